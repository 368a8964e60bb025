/*
 * Decides once whether home-as-up applies and caches the answer for every later call.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;

public final class HomeAsUpHelper {

    private boolean initialized;

    private boolean homeAsUp;

    public final boolean shouldUseHomeAsUp(Activity activity, String homeAsUpType) {
        if (!initialized) {
            // True unless the type is "none" and the activity has no up target. Arguments of later
            // calls are ignored.
            homeAsUp = !"none".equals(homeAsUpType) || ActivityHelper.getUpTarget(activity) != null;
            initialized = true;
        }
        return homeAsUp;
    }
}
