/*
 * Updates the playback position display once, then reposts the radio's progressRunnable one second
 * later while the service is playing. It posts to the seek bar when there is one, otherwise to the
 * current-time view. Nothing happens without an audio service.
 */
package com.mivorio.dev288282.app286309;

final class ProgressUpdater implements Runnable
{
   final Radio39702 radio;

   ProgressUpdater(Radio39702 radio)
   {
      this.radio = radio;
   }

   @Override
   public final void run()
   {
      if (null != this.radio.audioService)
      {
         if (null != this.radio.seekBar)
         {
            final int position = this.radio.audioService.getPosition();
            // A position of -1 means the service has none. The seek bar still receives it, but the
            // label shows 0:00.
            if (position != -1)
            {
               this.radio.seekBar.setProgress(position);
               Radio39702.showTime(this.radio, Radio39702.formatTime(position));
            }
            else
            {
               this.radio.seekBar.setProgress(position);
               Radio39702.showTime(this.radio, "0:00");
            }

            // Once playback stops, nothing reposts the runnable, so the loop ends until it is
            // posted again.
            if (this.radio.audioService.isPlaying())
            {
               this.radio.seekBar.postDelayed(this.radio.progressRunnable, 1000);
            }
         }
         else
         {
            // Without a seek bar, the radio's syncProgress runs in place of setting progress
            // directly.
            this.radio.syncProgress();
            final int position = this.radio.audioService.getPosition();
            if (position != -1)
            {
               Radio39702.showTime(this.radio, Radio39702.formatTime(position));
            }
            else
            {
               Radio39702.showTime(this.radio, "0:00");
            }

            if (this.radio.audioService.isPlaying())
            {
               this.radio.currentTimeView.postDelayed(this.radio.progressRunnable, 1000);
            }
         }
      }
   }
}
