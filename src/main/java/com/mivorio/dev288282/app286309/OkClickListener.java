/*
 * Clears the radio's showingTrackInfo flag when a dialog button is clicked, whichever button it
 * is.
 */
package com.mivorio.dev288282.app286309;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener
{
   final Radio39702 radio;

   OkClickListener(Radio39702 radio)
   {
      this.radio = radio;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      this.radio.showingTrackInfo = false;
   }
}
