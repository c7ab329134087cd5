/*
 * Runs Robolectric tests of the two home screens against replies from Site: the blog home with its
 * post pager, category tabs, refresh and double back press, and the article home with its slider,
 * paged post list, category strip and empty state. Real sleeps check the sliders' timers, both
 * that they advance and that they stop once the activity is destroyed.
 */
package com.lorlanor.enewz;

import static com.lorlanor.enewz.Site.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlanor.enewz.activity.ArticleTemplateActivity;
import com.lorlanor.enewz.activity.BlogTemplateActivity;
import com.lorlanor.enewz.activity.CategoryPostsActivity;
import com.lorlanor.enewz.activity.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import faqarat.upbeat.digital.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void blogHomePagesTheLatestPostsAndOpensOne() throws Exception {
        Site.answer(Site::standard);
        ActivityController<BlogTemplateActivity> screen = Robolectric.buildActivity(BlogTemplateActivity.class).setup();
        BlogTemplateActivity home = screen.get();
        ViewPager pager = home.findViewById(R.id.post_pager);
        // The pager fills once the standard reply arrives, ten pages in all, fetched with _embed=1
        // and per_page=10.
        await(() -> pager.getAdapter().getCount() == 10);
        assertTrue(Site.asked("/posts?", "_embed=1", "per_page=10"));

        pager.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("post_id", 0));
        assertEquals("Post 1", opened.getStringExtra("page_title"));

        // The real sleep of just over four seconds lets the slide timer fire once, moving the
        // pager from page 0 to 1.
        Thread.sleep(4100);
        await(() -> pager.getCurrentItem() == 1);
        stopsSlidingOnceDestroyed(screen, pager);
    }

    private static void stopsSlidingOnceDestroyed(ActivityController<?> screen, ViewPager pager) throws InterruptedException {
        // The looper is idled after destroy so anything already posted runs before the page is
        // recorded.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = pager.getCurrentItem();
        Thread.sleep(4100);
        shadowOf(Looper.getMainLooper()).idle();
        // After another full period the page is unchanged, so no slide ran after destroy.
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void blogHomeTabsAreTheTopLevelCategoriesAndRefreshReloads() throws Exception {
        Site.answer(Site::standard);
        BlogTemplateActivity home = Robolectric.buildActivity(BlogTemplateActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The tabs come from the top-level categories, in the order the reply gives them.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("News", tabs.getTabAt(0).getText().toString());
        assertEquals("Sport", tabs.getTabAt(1).getText().toString());
        RecyclerView tabPage = home.findViewById(R.id.recycler_view);
        await(() -> tabPage.getAdapter().getItemCount() == 10);
        assertTrue(Site.asked("/posts?", "categories=1"));

        SwipeRefreshLayout swipeRefresh = home.findViewById(R.id.swipe_refresh);
        // The refresh listener sits in the private field mListener, so reflection reads it and
        // onRefresh runs without a swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Clearing the record first means the count below covers only the requests made by the
        // refresh.
        Site.requests.clear();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
        await(() -> Site.requests.size() >= 2);

        home.onBackPressed();
        // The first back press only shows the toast; the second finishes the activity.
        assertEquals("اضغط مرة اخرى للأغلاق", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void articleHomePagesItsPostListUntilTheSiteAnswers400() throws Exception {
        Site.answer(Site::standard);
        ActivityController<ArticleTemplateActivity> screen = Robolectric.buildActivity(ArticleTemplateActivity.class).setup();
        ArticleTemplateActivity home = screen.get();
        RecyclerView posts = home.findViewById(R.id.posts_recycler);
        ViewPager slider = home.findViewById(R.id.slider);
        await(() -> posts.getAdapter().getItemCount() == 10 && slider.getAdapter().getCount() == 10);
        // The slider is filled from a separate request for sticky posts.
        assertTrue(Site.asked("/posts?", "sticky=true"));

        View scrollView = home.findViewById(R.id.scroll_view);
        // Idling the main looper finishes pending layout before Site.secondPageFailsThenLoads
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        Site.secondPageFailsThenLoads(home, posts);
        // The toast count is taken so the next load can be shown to raise no failure toast.
        int toasts = ShadowToast.shownToastCount();
        // Scrolling 200000 pixels, far past the end, reaches the bottom and starts loading page 3.
        scrollView.scrollTo(0, 200000);
        View loadMore = home.findViewById(R.id.load_more_progress);
        await(() -> loadMore.getVisibility() == View.GONE);
        assertTrue(Site.asked("/posts?", "page=3"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        stopsSlidingOnceDestroyed(screen, slider);
    }

    @Test
    public void articleHomeStripOpensACategoryAndAnEmptySiteShowsTheEmptyView() {
        // Categories get the standard reply, while every posts request gets an empty array.
        Site.answer(request -> request.getPath().contains("categories") ? Site.standard(request) : Site.json("[]"));
        ArticleTemplateActivity home = Robolectric.buildActivity(ArticleTemplateActivity.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.categories_recycler);
        await(() -> strip.getAdapter().getItemCount() == 2);
        // With no posts, the empty container's first child is the no_data message.
        TextView empty = (TextView) ((android.view.ViewGroup) home.findViewById(R.id.empty_container)).getChildAt(0);
        assertEquals(home.getString(R.string.no_data), empty.getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        // Idling above finishes layout so this view holder exists; the strip's second item opens
        // its category with category_id 2.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryPostsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("category_id", 0));
    }
}
