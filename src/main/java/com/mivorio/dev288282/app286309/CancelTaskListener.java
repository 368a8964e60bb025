/*
 * When the dialog is cancelled while a track-info task is pending, this cancels the task with
 * interruption, clears the radio's stored task and item, and removes dialog 3. Without a task it
 * does nothing.
 */
package com.mivorio.dev288282.app286309;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener
{
   final Radio39702 radio;

   CancelTaskListener(Radio39702 radio)
   {
      this.radio = radio;
   }

   @Override
   public final void onCancel(DialogInterface dialog)
   {
      if (this.radio.trackInfoTask != null)
      {
         this.radio.trackInfoTask.cancel(true);
         Radio39702.clearTrackInfoTask(this.radio);
         Radio39702.clearTrackInfoItem(this.radio);
         this.radio.removeDialog(3);
      }
   }
}
