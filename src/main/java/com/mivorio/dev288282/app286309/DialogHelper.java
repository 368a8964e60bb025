/*
 * Builds the About dialog from the package info and string resources.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

public final class DialogHelper {

    /**
     * Static methods only; the private constructor prevents instances.
     */
    private DialogHelper() {
    }

    /**
     * The About dialog: the app's name as its title and its version as its message.
     */
    public static Dialog createAboutDialog(Activity activity) {
        // Stays empty when the lookup fails, so the message still formats, just without a version.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Leaves the version empty
        }
        // The OK button has no listener because AlertDialog dismisses the dialog by itself when a
        // button is pressed.
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.ads_about_title, ActivityHelper.getAppName(activity, -1)))
                .setMessage(activity.getString(R.string.ads_about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
