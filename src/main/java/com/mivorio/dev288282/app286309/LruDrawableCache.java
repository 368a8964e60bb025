/*
 * Stores icons as bitmaps in an LruCache under the decimal string of the index, so 12 becomes
 * "12". It turns them back into drawables using the resources of a weakly held context.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

/**
 * A simple implementation of the DrawableCache interface that stores images in an LRUCache
 */
public final class LruDrawableCache
implements DrawableCache {

    private WeakReference contextRef = null;
    private final LruCache cache;

    public LruDrawableCache(Context context) {
        this.cache = new LruCache(context);
        this.contextRef = new WeakReference(context);
    }

    // Get the cached drawable for the specified index
    @Override
    public final Drawable getDrawable(int resId) {
        Bitmap bitmap = this.cache.get(Integer.toString(resId));
        Resources resources = null;
        if (this.contextRef != null) {
            Context context = (Context)this.contextRef.get();
            if (context != null) {
                resources = context.getResources();
            }
        }
        // Null results when the bitmap is absent or the context has been collected; otherwise each
        // call makes a new BitmapDrawable that shares the cached bitmap.
        if (bitmap == null || resources == null) {
            return null;
        }
        return new BitmapDrawable(resources, bitmap);
    }

    // Add a drawable to the cache under the specified index
    @Override
    public final void putDrawable(int resId, Drawable loadedDrawable) {
        Bitmap bitmap;
        if (loadedDrawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)loadedDrawable).getBitmap();
        } else {
            // A drawable that is not a BitmapDrawable is drawn into a new ARGB_8888 bitmap of its
            // intrinsic size, with non-positive sizes raised to 1, so one reporting -1 by -1
            // becomes 1 by 1.
            int width = loadedDrawable.getIntrinsicWidth();
            if (width <= 0) {
                width = 1;
            }
            int height = loadedDrawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(width, height <= 0 ? 1 : height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This changes the bounds of the passed drawable as a side effect.
            loadedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            loadedDrawable.draw(canvas);
        }
        if (bitmap != null) {
            this.cache.set(Integer.toString(resId), bitmap);
        }
    }

    // Check if the specified index has been cached
    @Override
    public final boolean containsDrawable(int resId) {
        // Checks only for the bitmap, not the context, so this can be true while getDrawable
        // returns null.
        return this.cache.get(Integer.toString(resId)) != null;
    }

}
