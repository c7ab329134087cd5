/*
 * Builds the main blog screen: a drawer with a header, an auto-advancing pager of recent posts,
 * and a tab strip tied to a pager of top-level categories. The posts and categories lists are
 * created once, and the adapters are built around those same list objects. Later fetches fill the
 * lists in place and then call notifyDataSetChanged. Posts and categories are fetched at the same
 * time through ApiClient, and each callback reveals its pager only when items arrived. Tab colours
 * chosen in colorTabs are stored by tab position in tabBackgrounds, so the tab listeners can
 * switch between outlined and filled backgrounds.
 */
package com.lorlanor.enewz.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorlanor.enewz.app.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import faqarat.upbeat.digital.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.FeedPagerAdapter;
import unnamed.Post;
import unnamed.AppUtil;
import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.BlogTemplateBinding;
import unnamed.OnPagerItemClickListener;
import unnamed.NetworkUtil;
import unnamed.Category;
import unnamed.CategoryPagerAdapter;
import unnamed.NavHeaderBinding;

public class BlogTemplateActivity extends BaseActivity {
    BlogTemplateBinding binding;
    NavHeaderBinding navHeaderBinding;
    FeedPagerAdapter postAdapter;
    CategoryPagerAdapter categoryAdapter;
    private List<Post> posts;
    private List<Category> categories;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is still true
     * leaves the screen.
     */
    private boolean backPressedOnce = false;
    /**
     * Outlined drawable ids chosen by colorTabs, one per tab in tab order; the tab listeners index
     * it by tab position.
     */
    private ArrayList<Integer> tabBackgrounds = new ArrayList<>();
    /**
     * Set to true after the first successful category response and never set back to false, so the
     * tab listeners read tabBackgrounds only once colorTabs has had a chance to fill it.
     */
    boolean categoriesLoaded = false;
    /** Moves the post pager; started once in onCreate and cancelled in onDestroy. */
    private Timer swipeTimer;

    /**
     * The layout is inflated first because every later step reads views from binding.
     * setupPostList starts the auto-scroll timer, and a second call would replace swipeTimer
     * without cancelling the first.
     */
    private void setupLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_blog_template_layout);
        setupDrawer(binding.drawerLayout, binding.navigationView, binding.toolbarLayout.toolbar);
        setupNavHeader();
        setupPostList();
        setupTabs();
    }

    private void setupNavHeader() {
        navHeaderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(this), R.layout.nav_header_layout, binding.navigationView, false);
        binding.navigationView.addHeaderView(navHeaderBinding.getRoot());
    }

    /**
     * Fetches categories and keeps only the top-level ones (parent 0) in the shared categories
     * list that the tab adapter reads. The tabs and pager stay hidden while loading and reappear
     * only if at least one top-level category came back, but any successful non-null body sets
     * categoriesLoaded. With no network nothing is requested, and the connection status is shown
     * in both cases.
     */
    private void loadCategories() {
        if (NetworkUtil.isNetworkAvailable()) {
            binding.tabLayout.setVisibility(View.GONE);
            binding.categoryPager.setVisibility(View.GONE);
            binding.categoryLoader.progress.setVisibility(View.VISIBLE);

            HashMap<String, String> params = RequestParams.categoryParams(true, 99);
            Call<List<Category>> request = ApiClient.getInstance().getService().getCategories(params);
            request.enqueue(new Callback<List<Category>>() {
                @Override
                public void onResponse(@NonNull Call<List<Category>> call, @NonNull Response<List<Category>> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The list is cleared first so a refresh replaces the tabs rather than
                            // appending to them. Example: a response with ids 3 (parent 0), 7
                            // (parent 3) and 9 (parent 0) leaves two tabs, 3 and 9.
                            categories.clear();
                            for (Category category : response.body()) {
                                if (category.getParent() == 0) {
                                    categories.add(category);
                                }
                            }
                            if (categories != null && categories.size() > 0) {
                                categoryAdapter.notifyDataSetChanged();
                                // colorTabs runs after notifyDataSetChanged because the TabLayout,
                                // set up with this pager, rebuilds its tabs from the adapter, so
                                // the strip then holds one view per category.
                                colorTabs();
                                binding.tabLayout.setVisibility(View.VISIBLE);
                                binding.categoryPager.setVisibility(View.VISIBLE);
                            }
                            categoriesLoaded = true;
                            binding.categoryLoader.progress.setVisibility(View.GONE);
                        }
                    } else {
                        binding.categoryLoader.progress.setVisibility(View.GONE);
                        AppUtil.showToast(activity, getString(R.string.failed_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Category>> call, @NonNull Throwable t) {
                    binding.categoryLoader.progress.setVisibility(View.GONE);
                    AppUtil.showToast(activity, getString(R.string.failed_msg));
                }
            });
        }
        AppUtil.showConnectionStatus(activity, binding.getRoot());
    }

    /**
     * Both requests are sent at once and finish independently, and their callbacks touch separate
     * views.
     */
    private void loadData() {
        loadPosts();
        loadCategories();
    }

    /**
     * Fetches posts into the shared posts list. The post pager stays hidden unless at least one
     * post arrives, and an error response or failed call hides the loader and shows a toast.
     */
    private void loadPosts() {
        if (NetworkUtil.isNetworkAvailable()) {
            binding.postPager.setVisibility(View.GONE);
            binding.postLoader.progress.setVisibility(View.VISIBLE);

            HashMap<String, String> params = RequestParams.postParams(true, 10);
            Call<List<Post>> request = ApiClient.getInstance().getService().getPosts(params);
            request.enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(@NonNull Call<List<Post>> call, @NonNull Response<List<Post>> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            posts.clear();
                            // posts is the same list that the pager adapter, the click handler and
                            // the auto-scroll task hold, so it is changed in place rather than
                            // replaced.
                            posts.addAll(response.body());
                            if (posts != null && posts.size() > 0) {
                                showPosts();
                            }
                            binding.postLoader.progress.setVisibility(View.GONE);
                        }
                    } else {
                        binding.postLoader.progress.setVisibility(View.GONE);
                        AppUtil.showToast(activity, getString(R.string.failed_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Post>> call, @NonNull Throwable t) {
                    binding.postLoader.progress.setVisibility(View.GONE);
                    AppUtil.showToast(activity, getString(R.string.failed_msg));
                }
            });
        }
        AppUtil.showConnectionStatus(activity, binding.getRoot());
    }

    /**
     * Detaches the category pager and builds a new adapter before reloading. The pull-to-refresh
     * spinner is dropped at once, because each section shows its own loader while its request
     * runs.
     */
    private void refreshData() {
        binding.categoryPager.setAdapter(null);
        setupTabs();
        loadPosts();
        loadCategories();
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    // Gives every tab a random outlined colour and remembers it; the first tab starts filled as selected.
    private void colorTabs() {
        // Child 0 of the TabLayout is cast to the strip that holds one view per tab.
        LinearLayout tabs = (LinearLayout) binding.tabLayout.getChildAt(0);
        tabBackgrounds.clear();

        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            // nextInt(7) returns 0 to 6, so num is 1 to 7 and every value reaches a case. Each tab
            // therefore adds exactly one entry, which keeps tabBackgrounds aligned with tab
            // positions.
            int num = new Random().nextInt(7) + 1;
            LinearLayout tab = (LinearLayout) tabs.getChildAt(i);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            // Layout params are in pixels, so this puts a 20 px gap to the left of each tab.
            marginLayoutParams.leftMargin = 20;

            switch (num) {
                case 1:
                    tab.setBackgroundResource(R.drawable.bg_blue_stroke);
                    tabBackgrounds.add(R.drawable.bg_blue_stroke);
                    // Tab 0 starts selected, so it shows the filled variant. The outlined id is
                    // still what gets stored, so unselecting the tab restores the outline.
                    if (i == 0) {
                        tab.setBackgroundResource(R.drawable.bg_blue);
                    }
                    break;

                case 2:
                    tab.setBackgroundResource(R.drawable.bg_teal_stroke);
                    tabBackgrounds.add(R.drawable.bg_teal_stroke);
                    if (i == 0) {
                        tab.setBackgroundResource(R.drawable.bg_teal);
                    }
                    break;

                case 3:
                    tab.setBackgroundResource(R.drawable.bg_red_stroke);
                    tabBackgrounds.add(R.drawable.bg_red_stroke);
                    if (i == 0) {
                        tab.setBackgroundResource(R.drawable.bg_red);
                    }
                    break;

                case 4:
                    tab.setBackgroundResource(R.drawable.bg_green_stroke);
                    tabBackgrounds.add(R.drawable.bg_green_stroke);
                    if (i == 0) {
                        tab.setBackgroundResource(R.drawable.bg_green);
                    }
                    break;

                case 5:
                    tab.setBackgroundResource(R.drawable.bg_yellow_stroke);
                    tabBackgrounds.add(R.drawable.bg_yellow_stroke);
                    if (i == 0) {
                        tab.setBackgroundResource(R.drawable.bg_yellow);
                    }
                    break;

                case 6:
                    tab.setBackgroundResource(R.drawable.bg_orange_stroke);
                    tabBackgrounds.add(R.drawable.bg_orange_stroke);
                    if (i == 0) {
                        tab.setBackgroundResource(R.drawable.bg_orange);
                    }
                    break;

                case 7:
                    tab.setBackgroundResource(R.drawable.bg_violet_stroke);
                    tabBackgrounds.add(R.drawable.bg_violet_stroke);
                    if (i == 0) {
                        tab.setBackgroundResource(R.drawable.bg_violet);
                    }
                    break;
            }
        }
    }

    /**
     * Called only when posts is non-empty; it refreshes the pager, hides the loader and reveals
     * the pager.
     */
    private void showPosts() {
        postAdapter.notifyDataSetChanged();
        binding.postLoader.progress.setVisibility(View.GONE);
        binding.postPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it takes two presses within 2000 ms to
        // leave: the first only shows a toast and sets backPressedOnce.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                this.backPressedOnce = true;
                AppUtil.showToast(this, "اضغط مرة اخرى للأغلاق");
                // Handler() binds to the current thread's looper, so the reset runs on the main
                // thread after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLists();
        setupLayout();
        setupListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground, so the badge is refreshed and the
        // first drawer item is checked again.
        updateNotificationBadge(binding.toolbarLayout.notificationBadge);
        binding.navigationView.getMenu().getItem(0).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread, which would otherwise keep posting page changes after
        // the activity is gone.
        swipeTimer.cancel();
        super.onDestroy();
    }

    private void setupListeners() {
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        binding.postPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is off while the pager is being swiped, so horizontal drags do not
                // start a refresh.
                enableSwipeRefresh(binding.swipeRefresh, state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
        binding.categoryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Same rule for the category pager: refresh is allowed only while it is idle.
                enableSwipeRefresh(binding.swipeRefresh, state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
        binding.toolbarLayout.notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BlogTemplateActivity.this, NotificationActivity.class));
            }
        });
        binding.toolbarLayout.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BlogTemplateActivity.this, SearchPostActivity.class));
            }
        });
    }

    /**
     * The click handler reads posts at click time, so it sees whatever the last fetch loaded. It
     * passes the post id and the rendered title to PostDetailActivity.
     */
    private void setupPostList() {
        postAdapter = new FeedPagerAdapter(this, posts, true);
        binding.postPager.setAdapter(postAdapter);
        postAdapter.setOnItemClickListener(new OnPagerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle args = new Bundle();
                args.putInt("post_id", posts.get(position).getId());
                args.putString("page_title", posts.get(position).getTitle().getRendered());
                startActivity(new Intent(BlogTemplateActivity.this,
                        PostDetailActivity.class).putExtras(args));
            }
        });
        // The timer starts while posts is still empty, and until posts arrive each tick just sets
        // item 0.
        startAutoScroll(binding.postPager, posts);
    }

    private void setupTabs() {
        // The adapter shares the categories list.
        categoryAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
        // The tab strip takes its tabs from this adapter's pages.
        binding.categoryPager.setAdapter(categoryAdapter);
        binding.tabLayout.setupWithViewPager(binding.categoryPager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ViewGroup tabs = (ViewGroup) binding.tabLayout.getChildAt(0);
                // The tab view is found by its position in the strip, and the cast expects the
                // title TextView at child index 1.
                LinearLayout selectedTab = (LinearLayout) tabs.getChildAt(tab.getPosition());
                TextView tabText = (TextView) selectedTab.getChildAt(1);
                // Passing the current typeface keeps its family and only adds bold.
                tabText.setTypeface(tabText.getTypeface(), Typeface.BOLD);
                // Before the first category response, tabBackgrounds may be empty, so backgrounds
                // are only swapped afterwards.
                if (categoriesLoaded) {
                    // Swap the tab's outlined background for the filled one of the same colour
                    switch (tabBackgrounds.get(tab.getPosition())) {
                        case R.drawable.bg_blue_stroke:
                            selectedTab.setBackgroundResource(R.drawable.bg_blue);
                            break;
                        case R.drawable.bg_teal_stroke:
                            selectedTab.setBackgroundResource(R.drawable.bg_teal);
                            break;
                        case R.drawable.bg_red_stroke:
                            selectedTab.setBackgroundResource(R.drawable.bg_red);
                            break;
                        case R.drawable.bg_green_stroke:
                            selectedTab.setBackgroundResource(R.drawable.bg_green);
                            break;
                        case R.drawable.bg_yellow_stroke:
                            selectedTab.setBackgroundResource(R.drawable.bg_yellow);
                            break;
                        case R.drawable.bg_orange_stroke:
                            selectedTab.setBackgroundResource(R.drawable.bg_orange);
                            break;
                        case R.drawable.bg_violet_stroke:
                            selectedTab.setBackgroundResource(R.drawable.bg_violet);
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup tabs = (ViewGroup) binding.tabLayout.getChildAt(0);
                LinearLayout selectedTab = (LinearLayout) tabs.getChildAt(tab.getPosition());
                TextView tabText = (TextView) selectedTab.getChildAt(1);
                // A null typeface goes back to the default, which drops the bold.
                tabText.setTypeface(null);
                if (categoriesLoaded) {
                    // Restores the outlined background stored for this position.
                    selectedTab.setBackgroundResource(tabBackgrounds.get(tab.getPosition()));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initLists() {
        // These exact list objects are kept by the adapters and the auto-scroll task, so they must
        // exist before setupLayout runs.
        posts = new ArrayList<Post>();
        categories = new ArrayList<Category>();
    }

    /**
     * Every 4000 ms, after a first wait of 4000 ms, moves the pager forward one page and wraps
     * back to 0 at the end. TimerTask runs on the timer's own thread, so the page change is posted
     * to the UI thread.
     */
    private void startAutoScroll(ViewPager pager, List<Post> pages) {
        class AutoScrollTask extends TimerTask {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example with 10 posts: items 0 to 8 move forward by one and item 9 wraps
                        // to 0. With no posts, size() - 1 is -1, so the pager always goes to 0.
                        if (pager.getCurrentItem() < pages.size() - 1) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        } else {
                            pager.setCurrentItem(0);
                        }
                    }
                });

            }
        }
        swipeTimer = new Timer();
        swipeTimer.scheduleAtFixedRate(new AutoScrollTask(), 4000, 4000);
    }
}
