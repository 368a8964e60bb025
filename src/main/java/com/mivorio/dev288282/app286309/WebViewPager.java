/*
 * A ViewPager that, for ExtendedWebView children, lets the web view decide whether a horizontal
 * drag scrolls its content instead of turning the page.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WebViewPager extends ViewPager {

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // dx is the finger movement, so it is negated into a content scroll direction: a rightward
        // drag with dx of 20 asks canScrollContent(-20); other views use ViewPager's own check.
        return v instanceof ExtendedWebView ? ((ExtendedWebView) v).canScrollContent(-dx) : 
        	super.canScroll(v, checkV, dx, x, y);
    }
}
