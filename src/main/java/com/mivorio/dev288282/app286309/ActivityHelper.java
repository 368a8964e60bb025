/*
 * Shared static helpers for the screens: reading the app label and accent colour, configuring and
 * tinting an ActionBarSherlock action bar, and answering the About and Up menu items.
 * handleOptionsItem relies on getUpTarget, which asks NavUtils for the parent intent declared for
 * the activity; when there is none, the activity is finished instead.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * Static helpers the screens share: app name, action bar set-up and tint, the default options
 * menu (About, Up) and intents.
 */
public final class ActivityHelper {

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private ActivityHelper() {
    }

    /**
     * The app's label. The int (the callers pass their accent colour) plays no part in it.
     */
    public static String getAppName(Context context, int unused) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The action bar's tint; -1 means none.
     */
    public static int getAccentColor(Activity activity) {
        return activity.getResources().getColor(R.color.ads_accent_color);
    }

    /**
     * The middle flag's meaning is not shown by the code; it is not used.
     */
    public static void setupActionBar(ActionBar ab, boolean unused, boolean homeAsUp) {
        // Both flags follow homeAsUp, so the Up arrow and the clickable home button are always on
        // or off together.
        ab.setDisplayHomeAsUpEnabled(homeAsUp);
        ab.setHomeButtonEnabled(homeAsUp);
    }

    public static void setActionBarColor(ActionBar ab, int color) {
        // A colour of -1 leaves the theme background in place; any other int, including 0, becomes
        // a solid ColorDrawable.
        if (color != -1)
            ab.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Same as setActionBarColor, but a null bar is ignored.
     */
    public static void applyActionBarColor(ActionBar ab, int color) {
        if (ab != null)
            setActionBarColor(ab, color);
    }

    /**
     * Handles the items of default_options_menu: About opens dialog 0; Up goes to the parent
     * screen, or finishes the activity when it has none. Returns whether the item was handled.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.about) {
            activity.showDialog(0);
            return true;
        }
        if (id == android.R.id.home) {
            Intent upIntent = getUpTarget(activity);
            // navigateUpTo returns to the parent screen; without a parent intent there is nowhere
            // to go, so the screen just closes.
            if (upIntent != null)
                NavUtils.navigateUpTo(activity, upIntent);
            else
                activity.finish();
            return true;
        }
        // Any other item is left for the caller's own menu handling.
        return false;
    }

    public static Intent createIntent(Context context, Class cls) {
        return new Intent(context, cls);
    }

    /**
     * The parent activity's intent, or null when the activity names no parent.
     */
    public static Intent getUpTarget(Activity activity) {
        return NavUtils.getParentActivityIntent(activity);
    }
}
