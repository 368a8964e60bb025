/*
 * Removes dialog 3 and shows a long toast saying track info could not be fetched, using the radio
 * activity as context.
 */
package com.mivorio.dev288282.app286309;

import android.widget.Toast;

final class ShowTrackErrorRunnable implements Runnable
{
   final Radio39702 radio;

   ShowTrackErrorRunnable(Radio39702 radio)
   {
      this.radio = radio;
   }

   @Override
   public final void run()
   {
      this.radio.removeDialog(3);
      Toast.makeText(this.radio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG)
            .show();
   }
}
