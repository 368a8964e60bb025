/*
 * Runnable that starts an animation on a view when run, unless the view has been collected or is
 * GONE. The view is held only weakly, so a runnable still waiting to run does not keep the view
 * alive.
 */
package com.mivorio.dev288282.app286309;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter
implements Runnable {

    private final WeakReference view;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.view = new WeakReference(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = (View)this.view.get();
        Animation animation = this.animation;
        if (view != null && animation != null) {
            // A gone view is left unanimated.
            if (view.getVisibility() == View.GONE) {
                return;
            }
            view.startAnimation(animation);
        }
    }
}
