/*
 * Subclasses supply view creation, showing and configuration. The three onActivity hooks are empty
 * by default, so a subclass overrides only the events it cares about.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every ad network. FallbackAdManager forwards activity events through the onActivity
 * methods and, on a fallback, sets the two fields before calling setUp.
 */
public abstract class AdNetwork {

    FallbackCallback fallbackCallback;
    boolean isFallback;

    void onActivityDestroy(Activity activity) {
    }

    void onActivityPause(Activity activity) {
    }

    void onActivityResume(Activity activity) {
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract boolean show(Activity activity);

    public abstract boolean showIn(Activity activity, ViewGroup parent, AdViewGroupHolder holder);

    protected abstract boolean setUp(View view);

    protected abstract boolean isConfigured();

    protected abstract int getContainerId();

    protected abstract int getSecondaryId();
}
