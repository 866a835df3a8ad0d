package com.valdelix.baselibrary.utils;

import android.util.Log;

/**
 * Writes to the Android log; the arguments are joined with spaces, a Throwable as its stack trace.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void i(Object... msg) {
        Log.i(TAG, join(msg));
    }

    public static void d(Object... msg) {
        Log.d(TAG, join(msg));
    }

    public static void e(Object... msg) {
        Log.e(TAG, join(msg));
    }

    private static String join(Object... msg) {
        StringBuilder builder = new StringBuilder();
        for (Object o : msg) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        return builder.toString();
    }
}
