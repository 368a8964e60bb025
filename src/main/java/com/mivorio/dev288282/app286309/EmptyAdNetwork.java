/*
 * Every override returns null, false or 0, so this network reports itself unconfigured, has no
 * container id, and never shows or sets up anything. FallbackAdManager still forwards activity
 * events to it once it has been assigned.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad network that creates no view and shows nothing.
 */
public final class EmptyAdNetwork extends AdNetwork {

    @Override
    public final View createView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public final boolean show(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isConfigured() {
        return false;
    }

    @Override
    protected final int getContainerId() {
        return 0;
    }

    @Override
    protected final int getSecondaryId() {
        return 0;
    }

    @Override
    public final boolean showIn(Activity context, ViewGroup view, AdViewGroupHolder holder) {
        return false;
    }

    @Override
    protected final boolean setUp(View view) {
        return false;
    }

}
