/*
 * Reads and writes boolean settings in the private "config" preferences file.
 */
package melratro.vison.com.gps.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved choices, kept across starts.
 */
public class SharePreferenceHelp {

    private final SharedPreferences preferences;

    private SharePreferenceHelp(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new helper, but every helper opens the same file through the application
     * context, so a value written by one is seen by the others.
     */
    public static SharePreferenceHelp getInstance(Context context) {
        return new SharePreferenceHelp(context);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }
}
