/*
 * Keeps one process-wide Context in a static field; it is null until set, and each later set
 * replaces it.
 */
package com.mibetix.base.utils;

import android.content.Context;

/** Holds the application context that the app hands in at its start. */
public class ContextHolder {
    private static Context globalAppContext;

    public static Context getGlobalAppContext() {
        return globalAppContext;
    }

    public static void setGlobalAppContext(Context context) {
        globalAppContext = context;
    }
}
