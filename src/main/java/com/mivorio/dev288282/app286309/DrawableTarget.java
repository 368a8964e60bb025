package com.mivorio.dev288282.app286309;

import android.graphics.drawable.Drawable;

/**
 * Receives a loaded drawable.
 */
public interface DrawableTarget {
    /**
     * Invoked through IconLoader's handler, on the thread that created that loader.
     */
    public void setDrawable(Drawable loadedDrawable);
}
