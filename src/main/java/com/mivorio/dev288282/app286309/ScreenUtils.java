/*
 * Reports whether the screen counts as large by reading display metrics from an Activity's display
 * or a Context's resources and comparing pixel height to a threshold.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    public static boolean isLargeScreen(Context context) {
        DisplayMetrics dm;

        dm = new DisplayMetrics();
        if (context != null) {
            if (context instanceof Activity)
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            else {
                Resources res = context.getResources();
                // If resources are null, these empty metrics remain with zero height, giving
                // false.
                dm = new DisplayMetrics();
                if (res != null)
                    dm = res.getDisplayMetrics();
            }
        }

        // Without a context or metrics, assume a large screen
        if (context == null || dm == null)
            return true;

        // Uses raw pixels: 480 gives false, 501 gives true.
        return dm.heightPixels > 500;
    }

}
