/*
 * Holds a Handler, an interval and a flag for a self-rescheduling tick. The caller toggles running
 * and posts or removes tickRunnable.
 */
package com.mivorio.dev288282.app286309;

import android.os.Handler;

/**
 * Runs an action every intervalMillis on the UI thread while running is true (the radio blinks
 * the paused time with it). Radio39702.startBlinking posts the first tick and sets running;
 * stopBlinking removes the tick and clears it.
 */
final class ProgressTicker {
    /**
     * The Handler binds to the constructing thread's Looper, so the ticker must be built on the UI
     * thread.
     */
    final Handler handler = new Handler();
    long intervalMillis = 500L;
    boolean running;
    final Runnable tickRunnable;

    ProgressTicker(final Runnable action) {
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing running ends the chain at the next tick, even when the posted runnable
                // was not removed.
                if (running) {
                    action.run();
                    handler.postDelayed(this, intervalMillis);
                }
            }
        };
    }
}
