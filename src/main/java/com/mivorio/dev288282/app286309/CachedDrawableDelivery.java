/*
 * Runnable posted for a cache hit. It reads the drawable from the loader's cache only when run,
 * and delivers nothing when the request has no target or the lookup returns null.
 */
package com.mivorio.dev288282.app286309;

import android.graphics.drawable.Drawable;

final class CachedDrawableDelivery
implements Runnable {

    final IconLoaderTask task;
    final IconRequest request;

    CachedDrawableDelivery(IconLoaderTask iconLoaderTask, IconRequest iconRequest) {
        this.task = iconLoaderTask;
        this.request = iconRequest;
    }

    @Override
    public final void run() {
        if (this.request.target != null) {
            Drawable drawable = this.task.loader.cache.getDrawable(this.request.resId);
            if (drawable != null) {
                this.request.target.setDrawable(drawable);
            }
            return;
        }
    }
}
