/*
 * Scrolls the given ScrollView to x 0 and the radio's trackInfoScrollY, reading that value when
 * run rather than when the runnable is built.
 */
package com.mivorio.dev288282.app286309;

import android.widget.ScrollView;

final class ScrollToPositionRunnable implements Runnable
{
   final Radio39702 radio;
   final ScrollView scrollView;

   ScrollToPositionRunnable(Radio39702 radio, ScrollView view)
   {
      this.radio = radio;
      this.scrollView = view;
   }

   @Override
   public final void run()
   {
      this.scrollView.scrollTo(0, this.radio.trackInfoScrollY);
   }
}
