/*
 * Lets an ad network report its outcome so the caller can reset or advance its fallback order.
 */
package com.mivorio.dev288282.app286309;

import android.view.View;

/**
 * Told by an ad network whether its ad loaded (reset) or failed (try the next network).
 */
public interface FallbackCallback {

    void resetFallbackIndex();

    void showNextFallback(View view);
}
