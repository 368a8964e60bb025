// Stand-in for an ad network SDK (the ninth network FallbackAdManager lists) that shows nothing and fetches nothing.
// No view, not configured, container ids 0; every show and set-up call returns false.
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class NinthListedNetwork extends AdNetwork {

    @Override
    public final View createView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public final boolean show(Activity activity) {
        return false;
    }

    @Override
    public final boolean showIn(Activity activity, ViewGroup parent, AdViewGroupHolder holder) {
        return false;
    }

    @Override
    protected final boolean setUp(View view) {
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
