package com.lorlanor.enewz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The site the tests point the app at: a MockWebServer on 127.0.0.1 whose answers each test sets.
 */
public class Site {
    public static final MockWebServer server = new MockWebServer();
    /** Path and query of each request the site has had since the last answer(). */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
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
                requests.add(request.getPath());
                return answers.apply(request);
            }
        });
        System.setProperty("site.url", server.url("/").toString());
    }

    public static void answer(Function<RecordedRequest, MockResponse> function) {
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
            return json(url.queryParameter("parent") != null ? "[" + category(3, "Football", 2) + "]"
                    : "[" + category(1, "News", 0) + "," + category(2, "Sport", 0) + "," + category(3, "Football", 2) + "]");
        }
        if (path.endsWith("/posts/7")) {
            return json(post(7, "Rain today", "2026-12-01T10:00:00"));
        }
        if (!path.endsWith("/posts") || "3".equals(url.queryParameter("page"))) {
            return new MockResponse().setResponseCode(path.endsWith("/posts") ? 400 : 404).setBody("{\"code\":\"rest_error\"}");
        }
        return json(posts("2".equals(url.queryParameter("page")) ? 2 : 10));
    }

    /** Whether some request held all these parts of a path and query. */
    public static boolean asked(String... parts) {
        return requests.stream().anyMatch(request -> java.util.Arrays.stream(parts).allMatch(request::contains));
    }

    public static String posts(int count) {
        StringBuilder list = new StringBuilder("[");
        for (int id = 1; id <= count; id++) {
            list.append(id > 1 ? "," : "").append(post(id, "Post " + id, "2026-11-" + (10 + id) + "T09:00:00"));
        }
        return list.append("]").toString();
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    public static String post(int id, String title, String date) {
        return "{\"id\":" + id + ",\"date\":\"" + date + "\",\"link\":\"http://127.0.0.1/?p=" + id
                + "\",\"title\":{\"rendered\":\"" + title + "\"},\"content\":{\"rendered\":\"<p>About " + title + "</p>\"}}";
    }

    public static String category(int id, String name, int parent) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"parent\":" + parent + "}";
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void await(BooleanSupplier condition) {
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
