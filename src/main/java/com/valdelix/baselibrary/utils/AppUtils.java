/*
 * Holds the Application handed to init and reports whether the default locale's language code
 * contains "zh" and whether the app is flagged debuggable.
 */
package com.valdelix.baselibrary.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.Locale;

public class AppUtils {

    /**
     * Set only by init; isDebug reads it, so init must run before isDebug is called.
     */
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static boolean isChinese() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        return lang.contains("zh");
    }

    public static boolean isDebug() {
        if (application.getApplicationInfo() != null &&
                (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        return false;
    }
}
