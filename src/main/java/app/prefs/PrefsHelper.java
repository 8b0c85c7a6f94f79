package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: EVALUATION, LAST_TIME and the VIP flag, which nothing in the app sets.
 */
public class PrefsHelper {
    public static final PrefsHelper instance = new PrefsHelper();

    // The settings last asked for, which isPremium reads.
    public SharedPreferences prefs;

    public SharedPreferences getPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        return prefs;
    }

    public boolean isPremium() {
        return prefs != null && prefs.getBoolean("VIP", false);
    }
}
