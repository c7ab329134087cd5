/*
 * Checks the splash screen's two outcomes under Robolectric while moving the main looper's clock
 * by hand. A stored signed-in flag sends it on to the blog home after 2.5 seconds and closes it.
 * Without the flag it stays, and the link it was opened with appears in the log.
 */
package com.lorlanor.enewz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lorlanor.enewz.activity.BlogTemplateActivity;
import com.lorlanor.enewz.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void signedInUserMovesOnToBlogHomeAfterTwoAndAHalfSeconds() {
        // The flag is written before the activity is built, so it is already stored when the
        // splash starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("enewz", 0).edit()
                .putBoolean(PreferenceHelper.LOGGED_IN, true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Nothing has started at 2400 ms and the blog home has by 2600 ms, which pins the delay
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(BlogTemplateActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anyoneElseStaysAndALinkIsLogged() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/?p=3"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();

        // Five seconds pass with no flag stored, and nothing starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The log must hold a message equal to the link's full text.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("http://127.0.0.1/?p=3")));
    }
}
