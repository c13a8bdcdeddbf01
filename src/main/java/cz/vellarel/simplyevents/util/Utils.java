/*
 * Reads the saved user token from default shared preferences.
 */
package cz.vellarel.simplyevents.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {

    public static String getUserToken(Context context) {
        // Returns null when no token has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_token", null);
    }
}
