/*
 * Runs one MockWebServer for the whole test run, shared by every test through static state, and
 * answers each request with whatever function answer() last installed. The dispatcher logs each
 * request's path and query into requests before calling that function, so asked() can check what a
 * screen fetched. standard() builds the usual categories and posts from the small JSON helpers
 * below. secondPageFailsThenLoads() and await() drive a screen through the main looper until its
 * callbacks land.
 */
package com.lorlanor.enewz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.robolectric.RuntimeEnvironment;

import faqarat.upbeat.digital.R;

/**
 * The site the tests point the app at: a MockWebServer on 127.0.0.1 whose answers each test sets.
 */
public class Site {
    /**
     * Started once in the static block below on the loopback address; port 0 lets it take any free
     * port.
     */
    public static final MockWebServer server = new MockWebServer();
    /** Path and query of each request the site has had since the last answer(). */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Read on the server's thread for each request; it starts as the standard answers.
     */
    private static Function<RecordedRequest, MockResponse> answers = Site::standard;

    static {
        try {
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Logged before answering, so a request is recorded even when its answer fails or
                // drops the connection.
                requests.add(request.getPath());
                return answers.apply(request);
            }
        });
        // Publishes the server's root URL, with its chosen port, as the site.url system property.
        System.setProperty("site.url", server.url("/").toString());
    }

    public static void answer(Function<RecordedRequest, MockResponse> function) {
        // Clearing here means asked() sees only requests made after this answer was set, which is
        // why tests call this before opening a screen.
        requests.clear();
        answers = function;
    }

    /**
     * Categories News (1), Sport (2) and its child Football (3); post 7; ten posts a page, page 2
     * holding two and page 3 past the last (HTTP 400).
     */
    public static MockResponse standard(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.endsWith("/categories")) {
            // Any parent query is answered with Football alone, whatever parent is asked for;
            // without one all three categories come back.
            return json(url.queryParameter("parent") != null ? "[" + category(3, "Football", 2) + "]"
                    : "[" + category(1, "News", 0) + "," + category(2, "Sport", 0) + "," + category(3, "Football", 2) + "]");
        }
        if (path.endsWith("/posts/7")) {
            return json(post(7, "Rain today", "2026-12-01T10:00:00"));
        }
        // Every other path ends here: posts with page 3 get 400 and anything else 404, so a
        // request for post 8 gets 404.
        if (!path.endsWith("/posts") || "3".equals(url.queryParameter("page"))) {
            return new MockResponse().setResponseCode(path.endsWith("/posts") ? 400 : 404).setBody("{\"code\":\"rest_error\"}");
        }
        // Page 2 holds two posts, and any other page, including a request with no page, holds ten.
        return json(posts("2".equals(url.queryParameter("page")) ? 2 : 10));
    }

    /** Whether some request held all these parts of a path and query. */
    public static boolean asked(String... parts) {
        // All parts must be found in one request: asked("/posts?", "categories=1") needs a single
        // path holding both.
        return requests.stream().anyMatch(request -> java.util.Arrays.stream(parts).allMatch(request::contains));
    }

    public static String posts(int count) {
        StringBuilder list = new StringBuilder("[");
        // Ids run from 1 to count with a comma before every post but the first; a count of 0 gives
        // an empty array.
        for (int id = 1; id <= count; id++) {
            list.append(id > 1 ? "," : "").append(post(id, "Post " + id, "2026-11-" + (10 + id) + "T09:00:00"));
        }
        return list.append("]").toString();
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    public static String post(int id, String title, String date) {
        // The title is used both as the rendered title and, after About, inside a paragraph as the
        // content; the link ends with the id.
        return "{\"id\":" + id + ",\"date\":\"" + date + "\",\"link\":\"http://127.0.0.1/?p=" + id
                + "\",\"title\":{\"rendered\":\"" + title + "\"},\"content\":{\"rendered\":\"<p>About " + title + "</p>\"}}";
    }

    public static String category(int id, String name, int parent) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"parent\":" + parent + "}";
    }

    /**
     * Scrolls to the end of the screen's first page while the site answers page 2 with HTTP 500,
     * then drops the connection, then while offline: each time the load-more spinner must go and
     * the next scroll must ask for page 2 again, which the site at last serves.
     */
    public static void secondPageFailsThenLoads(Activity screen, RecyclerView list) {
        View scroll = screen.findViewById(R.id.scroll_view);
        View loadMore = screen.findViewById(R.id.load_more_progress);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Page 2 fails three ways in turn: HTTP 500, a connection dropped at start, and a null
        // entry that marks the offline round.
        MockResponse[] failures = {new MockResponse().setResponseCode(500), new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), null};
        for (MockResponse failure : failures) {
            answers = request -> "2".equals(request.getRequestUrl().queryParameter("page")) ? failure : standard(request);
            // The offline round clears the active network info; the other rounds keep the network
            // that was active on entry.
            shadowOf(connectivity).setActiveNetworkInfo(failure == null ? null : online);
            // Scrolling to 1 first makes the jump to the bottom a fresh scroll, so each round can
            // start load-more again.
            scroll.scrollTo(0, 1);
            scroll.scrollTo(0, 100000);
            await(() -> loadMore.getVisibility() == View.GONE);
        }
        // Back online with standard answers, page 2 adds two posts to the first ten, giving 12.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        answers = Site::standard;
        scroll.scrollTo(0, 1);
        scroll.scrollTo(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void await(BooleanSupplier condition) {
        // Up to 300 rounds of idling plus a 10 ms sleep, about three seconds, let real threads
        // hand work to the looper between idles; the condition is checked before each round, so
        // one already met costs nothing.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }
}
