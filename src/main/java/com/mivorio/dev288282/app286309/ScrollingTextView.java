/*
 * A TextView that always reports focus and passes focus changes to TextView only when focus is
 * gained, so state TextView ties to focus, such as marquee scrolling, is never switched off.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ScrollingTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        // Reports focus even when another view holds it.
        return true;
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus is swallowed so the base class never sees it.
        if (focused) {
        	// only need when gaining focus
        	super.onFocusChanged(true, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Window focus loss is swallowed in the same way.
        if (hasWindowFocus) {
        	// only need when gaining focus
        	super.onWindowFocusChanged(true);
        }
    }
}
