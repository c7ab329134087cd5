/*
 * Runs Robolectric tests of the app's frame screens: settings, static pages, drawer navigation,
 * offline behaviour and the notification badge. Network replies come from Site, whose answer
 * method takes a function from each request to its reply, and the tests inspect the requests it
 * records. Preferences are seeded or checked directly in the file the app reads, and await waits
 * until a condition holds while asynchronous work finishes.
 */
package com.lorlanor.enewz;

import static com.lorlanor.enewz.Site.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;
import com.lorlanor.enewz.activity.AppSettingsActivity;
import com.lorlanor.enewz.activity.ArticleTemplateActivity;
import com.lorlanor.enewz.activity.BlogTemplateActivity;
import com.lorlanor.enewz.activity.CategoryActivity;
import com.lorlanor.enewz.activity.NotificationActivity;
import com.lorlanor.enewz.activity.StaticPagesActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import faqarat.upbeat.digital.R;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void settingsShowAndStoreTheThemeAndLanguage() {
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // commit writes synchronously, and a second activity is built afterwards so the screen
        // reads both values at creation; index 1 shows as Dark and as English.
        settings.getSharedPreferences("enewz", 0).edit().putInt("pref_theme", 1).putInt("pref_language", 1).commit();
        settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.preference_settings);
        ListPreference theme = fragment.findPreference("pref_theme");
        ListPreference language = fragment.findPreference("pref_language");
        assertEquals("Dark", theme.getSummary());
        assertEquals("English", language.getSummary());
        assertEquals("v1.0", fragment.findPreference("pref_app_version").getSummary());

        // Setting follow-system first means the next assertion passes only if the theme listener
        // itself changed the night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        theme.callChangeListener("1");
        // Sending the same value twice checks that repeating a choice leaves the mode at
        // MODE_NIGHT_YES.
        theme.callChangeListener("1");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        theme.callChangeListener("0");
        // The default of -1 keeps a missing key from passing as the expected 0.
        assertEquals(0, settings.getSharedPreferences("enewz", 0).getInt("pref_theme", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        language.callChangeListener("0");
        assertEquals(0, settings.getSharedPreferences("enewz", 0).getInt("pref_language", -1));
        // Choice 0 switches the default locale to Arabic, and choice 1 switches it back to
        // English.
        assertEquals("ar", Locale.getDefault().getLanguage());
        language.callChangeListener("1");
        assertEquals("en", Locale.getDefault().getLanguage());

        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void staticPagesShowTermsForTermsInAnyCaseElsePrivacy() {
        // TYPE is sent in mixed case to show that the check ignores case; the title comes from
        // TITLE unchanged.
        Intent terms = new Intent().putExtra("TITLE", "Terms").putExtra("TYPE", "TeRMs");
        StaticPagesActivity page = Robolectric.buildActivity(StaticPagesActivity.class, terms).setup().get();
        assertEquals("Terms", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(page.getString(R.string.terms_text), ((TextView) page.findViewById(R.id.staticText)).getText().toString());

        // putExtra replaces TYPE on the same intent, so only the page type differs in this second
        // launch.
        page = Robolectric.buildActivity(StaticPagesActivity.class, terms.putExtra("TYPE", "privacy")).setup().get();
        assertEquals(page.getString(R.string.privacy_text), ((TextView) page.findViewById(R.id.staticText)).getText().toString());
    }

    @Test
    public void drawerOpensItsScreensAndEachHomeChecksItsOwnItem() {
        Site.answer(Site::standard);
        BlogTemplateActivity blog = Robolectric.buildActivity(BlogTemplateActivity.class).setup().get();
        NavigationView navigation = blog.findViewById(R.id.navigation_view);
        assertTrue(navigation.getMenu().getItem(0).isChecked());
        ((DrawerLayout) blog.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Selecting by id runs the same handler that a tap on the item would.
        navigation.getMenu().performIdentifierAction(R.id.nav_categories, 0);
        assertEquals(CategoryActivity.class.getName(), shadowOf(blog).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.nav_terms, 0);
        Intent terms = shadowOf(blog).getNextStartedActivity();
        assertEquals(StaticPagesActivity.class.getName(), terms.getComponent().getClassName());
        // The drawer sends the type in lower case, which the case-insensitive check also accepts.
        assertEquals("terms", terms.getStringExtra("TYPE"));

        ArticleTemplateActivity article = Robolectric.buildActivity(ArticleTemplateActivity.class).setup().get();
        // The article home checks the third item, index 2, where the blog home checks the first.
        assertTrue(((NavigationView) article.findViewById(R.id.navigation_view)).getMenu().getItem(2).isChecked());
    }

    @Test
    public void offlineNoRequestIsSentAndTheConnectionMessageShows() {
        Site.answer(Site::standard);
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkUtil.isNetworkAvailable return false, so the screens
        // take their offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The snackbar is found by the Material library's own text id and may appear only after
        // layout, hence the wait.
        await(() -> categories.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(categories.getString(R.string.no_connection),
                ((TextView) categories.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // No request was recorded, so the offline path never called the API.
        assertTrue(Site.requests.isEmpty());
    }

    @Test
    public void badgeCountsPostsSinceTheLastVisitUntilNotificationsAreOpened() {
        String lastVisit = "2026-12-01T00:00:00", newPost = "2026-12-02T08:00:00";
        // Only a request whose after value equals the last visit gets the one new post; every
        // other request, including one after the new post's date, gets an empty array.
        Site.answer(request -> Site.json(lastVisit.equals(request.getRequestUrl().queryParameter("after"))
                ? "[" + Site.post(20, "New post", newPost) + "]" : "[]"));
        ActivityController<BlogTemplateActivity> home = Robolectric.buildActivity(BlogTemplateActivity.class);
        // Seeding through get() before setup means the home screen already sees the last-seen date
        // when it is created and asks for posts after it.
        home.get().getSharedPreferences("enewz", 0).edit().putString(PreferenceHelper.LAST_SEEN, lastVisit).commit();
        TextView badge = home.setup().get().findViewById(R.id.notification_badge);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Opening the notifications screen replaces the last-seen date with the shown post's date,
        // so later queries use that date as after.
        await(() -> newPost.equals(notifications.getSharedPreferences("enewz", 0).getString(PreferenceHelper.LAST_SEEN, null)));
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) notifications.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Resuming makes the home screen ask again; the new after value gets an empty answer, so
        // the badge hides.
        home.pause().resume();
        await(() -> badge.getVisibility() == View.GONE);
    }
}
