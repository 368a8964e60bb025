/*
 * A BaseAction that is never enabled: start declines with false and stop does nothing.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;

public final class HiddenAction extends BaseAction {

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean start(Activity activity) {
        return false;
    }

    @Override
    protected final void stop() {
        // No-op
    }
}
