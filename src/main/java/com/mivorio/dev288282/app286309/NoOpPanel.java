/*
 * An AdNetwork placeholder: showIn, show, setUp and isConfigured all return false, and both id
 * getters return 0.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpPanel extends AdNetwork {

    @Override
    public final boolean showIn(Activity activity, ViewGroup parent, AdViewGroupHolder holder) {
        return false;
    }

    @Override
    public final boolean show(Activity activity) {
        return false;
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // This returns null in place of a view, which callers of createView must allow for.
        return null;
    }

    @Override
    protected final boolean setUp(View panel) {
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
}
