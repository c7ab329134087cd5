package com.lorlanor.enewz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The site the tests point the app at: a MockWebServer on 127.0.0.1 whose answers each test sets.
 */
public class Site {
    public static final MockWebServer server = new MockWebServer();
    private static Function<RecordedRequest, MockResponse> answers = request -> json("[]");

    static {
        try {
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answers.apply(request);
            }
        });
        System.setProperty("site.url", server.url("/").toString());
    }

    public static void answer(Function<RecordedRequest, MockResponse> function) {
        answers = function;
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
