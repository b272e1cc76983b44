/*
 * View helpers: a fresh view id from View.generateViewId, and dp to pixels by system density,
 * where density 2 turns 10 dp into 20.
 */
package com.mibetix.base.utils;

import android.content.res.Resources;
import android.view.View;

public class Utils {
    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Converts dp to pixels by the display density, rounded to the nearest pixel. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
