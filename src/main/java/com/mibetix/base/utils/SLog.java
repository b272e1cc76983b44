/*
 * Forwards error messages to android.util.Log under the caller's tag.
 */
package com.mibetix.base.utils;

import android.util.Log;

public class SLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
