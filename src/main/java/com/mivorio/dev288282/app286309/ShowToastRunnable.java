/*
 * Shows the stored message as a short toast, using the service as context. Because it is a
 * Runnable, it can be posted to a thread with a looper, such as the main thread.
 */
package com.mivorio.dev288282.app286309;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable
{
   final RssService service;
   String message;

   public ShowToastRunnable(final RssService service, final String message)
   {
      this.service = service;
      this.message = message;
   }

   @Override
   public final void run()
   {
      Toast.makeText(this.service, this.message, Toast.LENGTH_SHORT)
            .show();
   }
}
