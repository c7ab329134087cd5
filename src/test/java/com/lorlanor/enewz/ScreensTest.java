/*
 * Drives the app's list, post and search screens under Robolectric against the Site mock server,
 * and each test swaps in its own answers. Each test opens a screen with an intent and waits with
 * Site.await until the main looper has delivered the network callbacks. It then taps rows or menu
 * items and checks the intent the screen started, what it asked the server and what it shows.
 * Site.answer is called before a screen opens, because it clears the request log that Site.asked
 * reads.
 */
package com.lorlanor.enewz;

import static com.lorlanor.enewz.Site.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanor.enewz.activity.CategoryActivity;
import com.lorlanor.enewz.activity.CategoryPostsActivity;
import com.lorlanor.enewz.activity.PostDetailActivity;
import com.lorlanor.enewz.activity.SearchPostActivity;
import com.lorlanor.enewz.activity.SubCategoryActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import faqarat.upbeat.digital.R;
import okhttp3.mockwebserver.MockResponse;
import unnamed.LayoutType;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs the activity through setup(), so it is created, started, resumed and visible, and
     * returns it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent tapRow(Activity screen, RecyclerView list, int position) {
        // Idles the main looper first so the RecyclerView has laid out its rows;
        // findViewHolderForAdapterPosition gives null for a row not laid out, and the click would
        // then throw.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the intent the click started, or null if it started none.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String emptyText(Activity screen) {
        // Reads the text of the first child put into the empty container, which the tests expect
        // to be a TextView holding the no-data message.
        return ((TextView) ((ViewGroup) screen.findViewById(R.id.empty_container)).getChildAt(0)).getText().toString();
    }

    @Test
    public void categoriesOpenChildrenOrPostsAndChildrenOpenTheirPosts() {
        // Standard answers give three categories, but Football has parent 2, so the top-level list
        // is expected to show two rows: News at 0 and Sport at 1.
        Site.answer(Site::standard);
        CategoryActivity categories = open(CategoryActivity.class, null);
        RecyclerView list = categories.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);

        // Sport has a child, so tapping it opens the child screen with its id, 2; News has none,
        // so it opens its posts directly in linear layout.
        Intent sport = tapRow(categories, list, 1);
        assertEquals(SubCategoryActivity.class.getName(), sport.getComponent().getClassName());
        assertEquals(2, sport.getIntExtra("category_id", 0));
        Intent news = tapRow(categories, list, 0);
        assertEquals(CategoryPostsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(LayoutType.LINEAR, news.getSerializableExtra("layout_type"));

        // The started intent is reused to open the child screen, which must take its title from it
        // and ask only for children of 2, getting Football back.
        SubCategoryActivity children = open(SubCategoryActivity.class, sport);
        assertEquals("Sport", ((TextView) children.findViewById(R.id.title)).getText().toString());
        RecyclerView childList = children.findViewById(R.id.recycler_view);
        await(() -> childList.getAdapter().getItemCount() == 1);
        assertTrue(Site.asked("/categories?", "parent=2"));
        Intent football = tapRow(children, childList, 0);
        assertEquals(CategoryPostsActivity.class.getName(), football.getComponent().getClassName());
        assertEquals(3, football.getIntExtra("category_id", 0));

        // With every request failing with HTTP 500, the spinner must still be hidden and the
        // failure message toasted.
        Site.answer(request -> new MockResponse().setResponseCode(500));
        CategoryActivity failed = open(CategoryActivity.class, null);
        await(() -> failed.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(failed.getString(R.string.failed_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryPostsListThePostsAndOpenOneOrShowTheEmptyView() {
        Site.answer(Site::standard);
        // The same intent serves both screens below: category 1 in linear layout.
        Intent intent = new Intent().putExtra("page_title", "News").putExtra("category_id", 1).putExtra("layout_type", LayoutType.LINEAR);
        CategoryPostsActivity posts = open(CategoryPostsActivity.class, intent);
        RecyclerView list = posts.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(Site.asked("/posts?", "categories=1"));
        // Posts in a page carry ids 1 to 10 in order, so row 2 holds post 3.
        Intent opened = tapRow(posts, list, 2);
        assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("post_id", 0));

        // An empty JSON array must put exactly one view, the no-data message, into the empty
        // container.
        Site.answer(request -> Site.json("[]"));
        CategoryPostsActivity empty = open(CategoryPostsActivity.class, intent);
        await(() -> ((ViewGroup) empty.findViewById(R.id.empty_container)).getChildCount() == 1);
        assertEquals(empty.getString(R.string.no_data), emptyText(empty));
    }

    @Test
    public void postShowsItsTitleAndContentOrTheFailureToast() {
        Site.answer(Site::standard);
        // Post 7 is served with title Rain today and content About Rain today inside a paragraph
        // tag; the shown title must come from that response, not from the Rain page title passed
        // in.
        PostDetailActivity post = open(PostDetailActivity.class, new Intent().putExtra("post_id", 7).putExtra("page_title", "Rain"));
        TextView content = post.findViewById(R.id.post_content);
        await(() -> content.getText().length() > 0);
        assertEquals("About Rain today", content.getText().toString().trim());
        assertEquals("Rain today", ((TextView) post.findViewById(R.id.post_title)).getText().toString());

        // Post 8 falls to the standard answer's 404 branch, so this second screen must toast the
        // failure; the first screen is used only to read the string resource.
        open(PostDetailActivity.class, new Intent().putExtra("post_id", 8));
        await(() -> post.getString(R.string.failed_msg).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchRunsASecondAfterTypingPagesAndClears() throws Exception {
        Site.answer(Site::standard);
        SearchPostActivity search = open(SearchPostActivity.class, null);
        EditText input = search.findViewById(R.id.search_input);
        View clear = search.findViewById(R.id.clear_button);
        // Typing shows the clear button at once, but the search is held back: at 900 ms no request
        // has gone out, and at 1000 ms the first page for rain is asked for.
        input.setText("rain");
        assertEquals(View.VISIBLE, clear.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(Site.requests.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(Site.asked("/posts?", "search=rain", "page=1"));
        // From here every answer is held back 500 ms on the server's own clock.
        Site.answer(request -> Site.standard(request).setHeadersDelay(500, TimeUnit.MILLISECONDS));
        // Scrolling to the bottom asks for page 2 of rain, and typing snow before that arrives
        // starts a new search; both requests are expected, and the list is expected to hold ten
        // posts.
        search.findViewById(R.id.scroll_view).scrollTo(0, 100000);
        input.setText("snow");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The header delay runs in real time on the server thread, which idling the looper does
        // not advance, so the thread sleeps to let the delayed answers be sent.
        Thread.sleep(1000);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(Site.asked("search=rain", "page=2") && Site.asked("search=snow", "page=1"));
        // Page 2 fails three ways before it loads, taking the list from 10 to 12.
        Site.secondPageFailsThenLoads(search, list);
        // Page 3 now comes back empty: the load-more spinner must go and, since the list already
        // has items, no empty view may appear.
        Site.answer(request -> Site.json("[]"));
        search.findViewById(R.id.scroll_view).scrollTo(0, 200000);
        await(() -> Site.asked("page=3") && search.findViewById(R.id.load_more_progress).getVisibility() == View.GONE);
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.empty_container)).getChildCount());

        // Clearing empties the input and hides the button again.
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // A fresh search that finds nothing shows the no-data message.
        Site.answer(request -> Site.json("[]"));
        input.setText("snow");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> ((ViewGroup) search.findViewById(R.id.empty_container)).getChildCount() == 1);
        assertEquals(search.getString(R.string.no_data), emptyText(search));
    }

    @Test
    public void aPostIsSharedWithItsTitleAndLinkOrSaved() {
        Site.answer(Site::standard);
        SearchPostActivity search = open(SearchPostActivity.class, null);
        ((EditText) search.findViewById(R.id.search_input)).setText("post");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // Searching post lists the standard first page; the extra idle lays out the rows before
        // the first row's menu button is looked up.
        await(() -> list.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_button).performClick();
        // Share must go through a chooser whose wrapped intent carries the title, a newline and
        // the post's link from the fixture.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Post 1\nhttp://127.0.0.1/?p=1", text);

        // Saving stores the post in the enewz preferences under SAVED_POST joined with the post
        // id, 1; the key is checked absent first so the later check proves the save wrote it.
        assertFalse(search.getSharedPreferences("enewz", 0).contains(PreferenceHelper.SAVED_POST + 1));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_save, 0);
        assertTrue(search.getSharedPreferences("enewz", 0).getString(PreferenceHelper.SAVED_POST + 1, "").contains("Post 1"));
        assertEquals(search.getString(R.string.post_saved), ShadowToast.getTextOfLatestToast());
    }
}
