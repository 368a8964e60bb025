/*
 * Runnable that hands an already loaded drawable to the request's target. It carries the drawable
 * itself, so it needs no further cache lookup; a request without a target is skipped.
 */
package com.mivorio.dev288282.app286309;

import android.graphics.drawable.Drawable;

final class DrawableDelivery
implements Runnable {

    final IconLoaderTask task;
    final IconRequest request;
    final Drawable drawable;

    DrawableDelivery(IconLoaderTask iconLoaderTask, IconRequest iconRequest, Drawable drawable) {
        this.task = iconLoaderTask;
        this.request = iconRequest;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        if (this.request.target != null) {
            this.request.target.setDrawable(this.drawable);
            return;
        }
    }
}
