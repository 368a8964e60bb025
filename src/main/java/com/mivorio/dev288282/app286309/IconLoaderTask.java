/*
 * Worker that drains IconLoader's request queue from the front, dropping invalid requests and
 * posting each delivery to the loader's handler so that targets are touched on the handler's
 * thread. A freshly loaded drawable is stored in the cache before its delivery is posted.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

// Works through the queued icon requests, serving cached drawables first
final class IconLoaderTask
implements Runnable {

    final IconLoader loader;

    private IconLoaderTask(IconLoader iconLoader) {
        this.loader = iconLoader;
    }

    IconLoaderTask(IconLoader iconLoader, byte b) {
        this(iconLoader);
    }

    @Override
    public final void run() {
        IconRequest iconRequest;
        // The whole drain holds this task's lock, so two threads running this same task cannot
        // interleave removals.
        synchronized (this) {
            while (this.loader.requests.size() > 0) {
                iconRequest = (IconRequest)this.loader.requests.remove(0);
                if (iconRequest == null) continue;
                // Both checks are needed because LruDrawableCache can report a key as present yet
                // return null from getDrawable once its context is gone.
                if (this.loader.cache.containsDrawable(iconRequest.resId) && this.loader.cache.getDrawable(iconRequest.resId) != null) {
                    this.loader.handler.post(new CachedDrawableDelivery(this, iconRequest));
                    continue;
                }
                Context context = null;
                if (this.loader.contextRef != null) {
                    context = (Context)this.loader.contextRef.get();
                }
                TypedArray typedArray = null;
                if (this.loader.typedArrayRef != null) {
                    typedArray = (TypedArray)this.loader.typedArrayRef.get();
                }
                // If the weakly held array has been collected, it is obtained again from the
                // context's resources before use.
                if (typedArray == null && context != null) {
                    this.loader.refreshResources(context.getResources());
                    if (this.loader.typedArrayRef != null) {
                        typedArray = (TypedArray)this.loader.typedArrayRef.get();
                    }
                }
                // Requests outside indexes 0 to 16777214, or past the array's length, are dropped
                // without any delivery; for example, resId 20 with a 20-entry array is skipped.
                if (context == null || typedArray == null || iconRequest == null || iconRequest.resId < 0 || iconRequest.resId >= 16777215) continue;
                if (iconRequest.resId >= typedArray.length()) continue;
                // A NotFoundException from getDrawable drops only this request, and the loop goes
                // on to the next one.
                try {
                    Drawable drawable = typedArray.getDrawable(iconRequest.resId);
                    if (drawable == null) continue;
                    this.loader.cache.putDrawable(iconRequest.resId, drawable);
                    this.loader.handler.post(new DrawableDelivery(this, iconRequest, drawable));
                    continue;
                }
                catch (Resources.NotFoundException notFoundException) {
                }
            }
        }
    }
}
