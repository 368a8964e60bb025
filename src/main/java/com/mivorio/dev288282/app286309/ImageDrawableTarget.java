/*
 * Sets a drawable on a softly held ImageView, but only while the view's tag still equals the
 * Integer given at construction.
 */
package com.mivorio.dev288282.app286309;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageDrawableTarget
implements DrawableTarget {

    private final SoftReference view;
    private final int tag;

    public ImageDrawableTarget(ImageView view, int tag) {
        this.view = new SoftReference(view);
        this.tag = tag;
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        ImageView imageView = (ImageView)this.view.get();
        if (imageView != null) {
            Object object = imageView.getTag();
            // The tag is cleared on delivery, so a second drawable for the same tag is ignored.
            // Likewise, a view re-tagged to 7 rejects a target built with 3.
            if (object != null && object instanceof Integer && (Integer)object == this.tag) {
                imageView.setTag(null);
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
