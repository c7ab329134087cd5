/*
 * Builds one Retrofit service on first use and hands that same instance to every caller. Responses
 * are parsed with Gson, and callbacks are posted to the main looper, so callbacks may touch views.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the site. The site's address is the system property site.url, by default the
 * stand-in on this machine (stubs/). Callbacks run on the main thread.
 */
public class ApiClient {
    private static ApiClient instance;
    private final ApiService service;

    private ApiClient() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        // A value given for site.url must end in a slash, because Retrofit rejects a base URL
        // whose path does not.
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("site.url", "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
