package app.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * How many times the app has been launched, kept in the default preferences.
 */
public class LaunchCounter {
    private static final String KEY = "launch_count";

    public static int getLaunchCount(Context context) {
        // 0 until countLaunch has run once.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, 0);
    }

    public static void countLaunch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes to disk later, but getLaunchCount sees the new count at once.
        prefs.edit().putInt(KEY, prefs.getInt(KEY, 0) + 1).apply();
    }
}
