/*
 * Screens call these static methods from their own lifecycle callbacks. The class keeps no
 * per-activity state, only a fixed pair of actions created once when the class loads.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;

/**
 * Hands the activity's lifecycle events on to the ad layer: destroy, pause, restart and resume go
 * to FallbackAdManager's dispatch methods, start and stop to the enabled actions. None of the
 * networks or actions shows or fetches anything.
 */
public final class AdLifecycleHelper {

    /**
     * Created once and shared by every activity; isEnabled is asked again on each start and stop,
     * so an action can be switched on or off between calls.
     */
    private static final BaseAction[] actions = { new HiddenAction(), new DisabledAction() };

    private AdLifecycleHelper() {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
        for (BaseAction action : actions) {
            if (action.isEnabled())
                action.start(activity);
        }
    }

    public static void onResume(Activity activity) {
        FallbackAdManager.dispatchResume(activity);
    }

    public static void beforePause() {
    }

    public static void onPause(Activity activity) {
        FallbackAdManager.dispatchPause(activity);
    }

    /**
     * Uses the same enabled check as onStart, so an action started there is stopped here if it
     * still reports enabled.
     */
    public static void onStop() {
        for (BaseAction action : actions) {
            if (action.isEnabled())
                action.stop();
        }
    }

    public static void onRestart() {
        FallbackAdManager.dispatchRestart();
    }

    public static void onDestroy(Activity activity) {
        FallbackAdManager.dispatchDestroy(activity);
    }

    public static void onBackPressed(Activity activity) {
    }
}
