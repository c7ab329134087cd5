/*
 * Static helpers shared by the activities: the login flag and connection checks, toasts, hiding
 * the keyboard, hiding the toolbar title and switching the language. Stored values are read
 * through PreferenceHelper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import faqarat.upbeat.digital.R;

public class AppUtil {

    public static boolean isLoggedIn(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean(PreferenceHelper.LOGGED_IN);
    }

    /** Shows the no-connection message on the given view when offline, nothing when online. */
    public static void showConnectionStatus(Context context, View root) {
        // Nothing is shown when online, so callers can run this after every load attempt.
        if (!NetworkUtil.isNetworkAvailable()) {
            Snackbar.make(root, context.getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The screen shows its own title view, not the action bar's. */
    public static void setupToolbar(AppCompatActivity activity) {
        // This must run after setSupportActionBar, because it dereferences the action bar
        // directly.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /** Applies the locale of the stored language index and recreates the activity in it. */
    public static void applyLanguage(Activity activity) {
        Resources resources = activity.getResources();
        // The stored value is an index into app_locality_codes and is used as it is, so it must
        // fall within that array.
        int index = PreferenceHelper.getInstance(activity).getInt(activity.getString(R.string.pref_language));
        Locale locale = new Locale(resources.getStringArray(R.array.app_locality_codes)[index]);
        // Both the default locale and the resources configuration change. recreate then rebuilds
        // the activity, so its strings load again in the new language.
        Locale.setDefault(locale);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        activity.recreate();
    }
}
