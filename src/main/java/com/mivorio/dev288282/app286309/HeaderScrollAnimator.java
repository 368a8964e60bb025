/*
 * Animates a pull-to-refresh header's scroll from fromY to toY by posting itself to a Handler
 * every 16 ms. The first run only records the start time. Later runs map elapsed time over a 190
 * ms span through an accelerate-decelerate curve and set the header scroll. It reposts until stop
 * is called or the end scroll is reached.
 */
package com.mivorio.dev288282.app286309;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class HeaderScrollAnimator implements Runnable
{
	public HeaderScrollAnimator(PullToRefreshBase refreshView, Handler handler, int fromY, int toY)
	{
		this.refreshView = refreshView;
		running = true;
		startTime = -1;
		currentScroll = -1;
		this.handler = handler;
		startScroll = fromY;
		endScroll = toY;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	public final void stop()
	{
		running = false;
		handler.removeCallbacks(this);
	}

	public final void run()
	{
		if (startTime != -1L)
		{
			long currentTime = System.currentTimeMillis();
			long elapsed = currentTime - startTime;
			// Scales elapsed time to 0..1000 over 190 ms, so 95 ms gives 500, then clamps it.
			long normalizedTime = 1000L * elapsed / 190L;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);
			int delta = Math.round((startScroll - endScroll) * interpolator.getInterpolation(normalizedTime / 1000F));
			currentScroll = startScroll - delta;
			refreshView.setHeaderScroll(currentScroll);
		} else
		{
			startTime = System.currentTimeMillis();
		}
		if (running && endScroll != currentScroll)
			handler.postDelayed(this, 16L);
	}

	private boolean running;
	private long startTime;
	private int currentScroll;
	private final Handler handler;
	private final int startScroll;
	private final int endScroll;
	private final Interpolator interpolator;
	final PullToRefreshBase refreshView;
}
