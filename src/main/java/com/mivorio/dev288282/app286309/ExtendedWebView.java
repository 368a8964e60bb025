/*
 * Gives WebViewPager a final method to ask whether the shown page can still scroll sideways in a
 * given direction.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that tells WebViewPager whether its page can still scroll sideways. */
public class ExtendedWebView extends WebView
{
	public ExtendedWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Negative direction: towards the left edge; positive: towards the right edge. */
	public final boolean canScrollContent(int direction)
	{
		// Delegates to View.canScrollHorizontally, which reports whether further scrolling that
		// way is possible.
		return canScrollHorizontally(direction);
	}
}
