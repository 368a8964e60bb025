/*
 * Holds only a static hook that ignores its Activity argument; the private constructor prevents
 * instances.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;

/**
 * A plain no-op: the code shows no purpose for this call, so it does nothing.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    public static void init(Activity activity) {
    }
}
