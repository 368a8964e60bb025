/*
 * Runnable that shows or hides the current-time view according to the radio's showCurrentTime
 * flag, then inverts the flag, so repeated runs make it blink.
 */
package com.mivorio.dev288282.app286309;

import android.view.View;

final class VisibilityToggler
  implements Runnable
{
  final Radio39702 radio;

  VisibilityToggler(Radio39702 radio)
  {
	this.radio = radio;
  }

  @Override
  public final void run()
  {
    // With no view, neither the visibility nor the flag changes.
    if (radio.currentTimeView != null)
    {
      if (radio.showCurrentTime)
    	  radio.currentTimeView.setVisibility(View.VISIBLE);
      else
    	  radio.currentTimeView.setVisibility(View.INVISIBLE);
      radio.showCurrentTime = (!radio.showCurrentTime);
    }
  }
}
