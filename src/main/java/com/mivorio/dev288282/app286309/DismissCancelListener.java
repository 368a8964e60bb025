/*
 * Clears the radio's showingTrackInfo flag when the dialog this listener is attached to is
 * cancelled, such as by the back key.
 */
package com.mivorio.dev288282.app286309;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener
{
   final Radio39702 radio;

   DismissCancelListener(Radio39702 radio)
   {
      this.radio = radio;
   }

   @Override
   public final void onCancel(DialogInterface dialog)
   {
      this.radio.showingTrackInfo = false;
   }
}
