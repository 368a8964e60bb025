/*
 * Defines the contract for an ad action: a check whether it is enabled, a start tied to an
 * activity, and a stop.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;

/**
 * An ad action started and stopped with the activity by AdLifecycleHelper, when enabled.
 */
public abstract class BaseAction {

    protected abstract boolean isEnabled();

    protected abstract boolean start(Activity activity);

    protected abstract void stop();
}
