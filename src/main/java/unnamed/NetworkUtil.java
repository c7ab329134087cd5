/*
 * Reports whether the device has a connected active network, using the context that init keeps in
 * a static field.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online. BaseActivity hands it the application context.
 */
public class NetworkUtil {
    private static Context appContext;

    /**
     * Only the application context is kept, so the static field never holds an activity.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * init must run first, or appContext is null here; with no active network, info is null and
     * this returns false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
