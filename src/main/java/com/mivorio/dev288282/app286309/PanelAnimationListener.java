/*
 * Implements every AnimationListener callback as empty, so attaching it leaves a panel animation's
 * start, end and repeat without side effects.
 */
package com.mivorio.dev288282.app286309;

import android.view.animation.Animation;

/**
 * SlidingPanel's animation listener; the panel reacts to no animation event.
 */
final class PanelAnimationListener implements Animation.AnimationListener {

    /**
     * The panel this listener was created for, fixed at construction.
     */
    final SlidingPanel panel;

    PanelAnimationListener(SlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
