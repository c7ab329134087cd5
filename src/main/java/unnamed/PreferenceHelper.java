/*
 * Wraps one private SharedPreferences file with typed getters that return a fixed default for a
 * missing key and setters that write asynchronously. Each getInstance call builds a new wrapper,
 * but all of them read the same file, so a value written through one is seen by the others.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one SharedPreferences file.
 */
public class PreferenceHelper {
    /** Set by the sign-in, which is not part of this app; a signed-in user passes the splash. */
    public static final String LOGGED_IN = "logged_in";
    /** Date of the newest post the user has seen on the notifications screen. */
    public static final String LAST_SEEN = "last_seen";
    /** Prefix of the key under which a saved post is kept, followed by its id. */
    public static final String SAVED_POST = "saved_post_";

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("enewz", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public int getInt(String key) {
        // Missing keys read as 0 here, false in getBoolean and null in getString, so a stored 0
        // cannot be told apart from an absent key.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after returns the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
