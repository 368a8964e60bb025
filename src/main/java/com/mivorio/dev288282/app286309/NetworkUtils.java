/*
 * Answers connectivity questions with static methods that query the active network on every call,
 * using an application context stored once by init.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from the ConnectivityManager's active network. The app hands it a Context at start
 * with init; until then it answers as a device with no network info does: not online, not
 * available.
 */
public final class NetworkUtils {

    private static Context appContext;

    private NetworkUtils() {
    }

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so the static field does not
        // keep an activity alive.
        appContext = context.getApplicationContext();
    }

    private static NetworkInfo activeNetwork() {
        if (appContext == null)
            return null;
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isOnline() {
        NetworkInfo info = activeNetwork();
        // isConnected means data can flow now, while isAvailable below only means a connection is
        // possible.
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }
}
