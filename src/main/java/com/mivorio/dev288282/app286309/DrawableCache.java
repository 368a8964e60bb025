package com.mivorio.dev288282.app286309;

import android.graphics.drawable.Drawable;

/**
 * Cache of drawables keyed by their icon index.
 */
public interface DrawableCache {

    // Get the cached drawable for the specified index
    public Drawable getDrawable(int resId);
    // Add a drawable to the cache under the specified index
    public void putDrawable(int resId, Drawable loadedDrawable);
    // Check if the specified index has been cached
    public boolean containsDrawable(int resId);

}
