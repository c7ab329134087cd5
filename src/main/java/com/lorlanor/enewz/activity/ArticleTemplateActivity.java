/*
 * Runs a home feed screen with a navigation drawer, an auto-advancing slider of posts, a
 * horizontal row of top-level categories and a vertically paged list of posts. onCreate creates
 * the lists, builds the views and adapters, attaches the listeners, then starts three independent
 * Retrofit requests whose callbacks refill the lists in place and toggle loaders, empty views and
 * toasts. Paging is driven by the outer scroll view: reaching the bottom raises page and calls
 * loadPosts. The shared fields page, loading and hasMore stop repeated requests, and pageNotLoaded
 * rolls them back when a page fails. A Timer advances the slider on the UI thread until onDestroy
 * cancels it.
 */
package com.lorlanor.enewz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorlanor.enewz.app.BaseActivity;

import faqarat.upbeat.digital.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ActivityArticleTemplateLayoutBinding;
import unnamed.ApiClient;
import unnamed.AppUtil;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.FeedPagerAdapter;
import unnamed.LayoutType;
import unnamed.NavHeaderBinding;
import unnamed.NetworkUtil;
import unnamed.OnCategoryClickListener;
import unnamed.OnPagerItemClickListener;
import unnamed.OnPostMenuListener;
import unnamed.Post;
import unnamed.PostAdapter;
import unnamed.RequestParams;

public class ArticleTemplateActivity extends BaseActivity {

    private ActivityArticleTemplateLayoutBinding binding;
    private NavHeaderBinding navHeaderBinding;

    private FeedPagerAdapter sliderAdapter;
    private PostAdapter postAdapter;
    /**
     * After initLists these lists are only cleared and refilled, never reassigned.
     */
    private List<Post> sliderPosts, posts;

    private CategoryAdapter categoryAdapter;
    private List<Category> categories;

    /**
     * Last requested post page, counted from 1; the scroll listener raises it, pageNotLoaded
     * lowers it and refresh resets it.
     */
    private int page = 1;

    /**
     * loading blocks a second page request while one is in flight. hasMore stays false until some
     * page returns posts, so paging cannot start before a first load succeeds. It turns false
     * again on an empty page or a 400 response.
     */
    private Boolean loading = false, hasMore = false;
    /** Moves the slider; started once in onCreate and cancelled in onDestroy. */
    private Timer timer;
    /**
     * Set by the first back press and cleared 2 seconds later; a second press while it is set
     * closes the screen.
     */
    private boolean exitPressed = false;

    /**
     * Must run before initViews, which hands these lists to the adapters.
     */
    private void initLists() {
        sliderPosts = new ArrayList<>();
        posts = new ArrayList<>();
        categories = new ArrayList<>();
    }

    private void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_article_template_layout);
        setupDrawer(binding.drawerLayout, binding.navigationView, binding.toolbarBinding.toolbar);
        setupNavHeader();
        setupSlider();
        setupRecyclerViews();
    }

    private void setupNavHeader() {
        // attachToRoot is false because addHeaderView attaches the header itself.
        navHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.nav_header_layout, binding.navigationView, false);
        binding.navigationView.addHeaderView(navHeaderBinding.getRoot());
    }

    private void setupSlider() {
        sliderAdapter = new FeedPagerAdapter(this, sliderPosts, true);
        binding.content.slider.setAdapter(sliderAdapter);
        sliderAdapter.setOnItemClickListener(new OnPagerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("post_id", sliderPosts.get(position).getId());
                bundle.putString("page_title", sliderPosts.get(position).getTitle().getRendered());
                startActivity(new Intent(ArticleTemplateActivity.this, PostDetailActivity.class).putExtras(bundle));
            }
        });
        // The timer starts while sliderPosts may still be empty; the task reads slides.size() on
        // every tick, so it picks up slides that arrive later.
        startAutoSlide(binding.content.slider, sliderPosts);
    }


    private void setupRecyclerViews() {

        categoryAdapter = new CategoryAdapter(this, categories);
        binding.content.categoriesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.content.categoriesRecycler.setNestedScrollingEnabled(false);
        binding.content.categoriesRecycler.setAdapter(categoryAdapter);

        postAdapter = new PostAdapter(this, posts);
        binding.content.postsRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.content.postsRecycler.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off on both lists because the outer scroll view scrolls them; that
        // view's listener is what triggers paging.
        binding.content.postsRecycler.setNestedScrollingEnabled(false);
        binding.content.postsRecycler.setAdapter(postAdapter);


        binding.scrollView.setOnScrollChangeListener(createScrollListener());
    }

    private NestedScrollView.OnScrollChangeListener createScrollListener() {
        return new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The bottom is reached when the view can no longer scroll down, and scrollY > 0
                // skips a layout that is already fully visible without scrolling. For example,
                // with page 2 shown and hasMore true, hitting the bottom sets loading, shows the
                // footer progress and requests page 3.
                if (scrollY > 0 && !v.canScrollVertically(View.FOCUS_DOWN) && hasMore && !loading) {
                    loading = true;
                    binding.content.loadMoreProgress.setVisibility(View.VISIBLE);
                    page++;
                    loadPosts(page);
                }

            }
        };
    }

    /**
     * The three requests run in parallel, and their callbacks may complete in any order.
     */
    private void loadInitialData() {
        loadSliderPosts();
        loadCategories();
        loadPosts(1);
    }


    private void refresh() {
        // page goes back to 1 before loadPosts(1) so later paging starts over. The pull indicator
        // is cleared right after the requests are enqueued, before any response, and each
        // section's own loader shows progress instead.
        page = 1;
        loadSliderPosts();
        loadCategories();
        loadPosts(1);
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    private void refreshSlider() {
        // Called only when at least one slide arrived; it reveals the slider that loadSliderPosts
        // hid.
        sliderAdapter.notifyDataSetChanged();
        binding.content.sliderLoader.progress.setVisibility(View.GONE);
        binding.content.slider.setVisibility(View.VISIBLE);
    }

    private void loadCategories() {
        // Without a network nothing is requested and the section keeps its current state; the
        // connection status is shown in both cases.
        if (NetworkUtil.isNetworkAvailable()) {

            binding.content.categoriesLayout.setVisibility(View.GONE);
            binding.content.categoriesLoader.progress.setVisibility(View.VISIBLE);
            HashMap<String, String> params = RequestParams.categoryParams(true, 99);
            Call<List<Category>> call = ApiClient.getInstance().getService().getCategories(params);
            call.enqueue(new Callback<List<Category>>() {
                @Override
                public void onResponse(@NonNull Call<List<Category>> call, @NonNull Response<List<Category>> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            categories.clear();

                            // Only top-level categories (parent 0) are kept; if there are none,
                            // the section stays hidden.
                            for (Category category : response.body()) {
                                if (category.getParent() == 0)
                                    categories.add(category);
                            }

                            if (categories != null && categories.size() > 0) {
                                categoryAdapter.notifyDataSetChanged();
                                binding.content.categoriesLayout.setVisibility(View.VISIBLE);
                            }
                            binding.content.categoriesLoader.progress.setVisibility(View.GONE);
                        }
                    } else {
                        binding.content.categoriesLoader.progress.setVisibility(View.GONE);
                        AppUtil.showToast(activity, getString(R.string.failed_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Category>> call, @NonNull Throwable t) {
                    binding.content.categoriesLoader.progress.setVisibility(View.GONE);
                    AppUtil.showToast(activity, getString(R.string.failed_msg));
                }
            });
        }
        AppUtil.showConnectionStatus(activity, binding.getRoot());
    }

    private void loadSliderPosts() {
        if (NetworkUtil.isNetworkAvailable()) {

            binding.content.slider.setVisibility(View.GONE);
            binding.content.sliderLoader.progress.setVisibility(View.VISIBLE);
            HashMap<String, String> params = RequestParams.sliderParams(true, 10);
            Call<List<Post>> call = ApiClient.getInstance().getService().getPosts(params);
            call.enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(@NonNull Call<List<Post>> call, @NonNull Response<List<Post>> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            // Slides are replaced as a whole; an empty response leaves the slider
                            // hidden with its loader removed.
                            sliderPosts.clear();
                            sliderPosts.addAll(response.body());

                            if (sliderPosts != null && sliderPosts.size() > 0) {
                                refreshSlider();
                            }
                            binding.content.sliderLoader.progress.setVisibility(View.GONE);
                        }
                    } else {
                        binding.content.sliderLoader.progress.setVisibility(View.GONE);
                        AppUtil.showToast(activity, getString(R.string.failed_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Post>> call, @NonNull Throwable t) {
                    binding.content.sliderLoader.progress.setVisibility(View.GONE);
                    AppUtil.showToast(activity, getString(R.string.failed_msg));
                }
            });
        }
        AppUtil.showConnectionStatus(activity, binding.getRoot());
    }

    private void startAutoSlide(final ViewPager viewPager, final List<Post> slides) {

        // Timer runs the task on its own background thread, so the page change is posted to the UI
        // thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With 3 slides the pager goes 0→1→2→0. With no slides the test 0 < -1
                        // fails and the pager is simply set to 0.
                        if (viewPager.getCurrentItem() < slides.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            }
        };
        timer = new Timer();
        // The first move comes 4000 ms after start, then one every 4000 ms.
        timer.scheduleAtFixedRate(task, 4000L, 4000L);
    }

    /**
     * Undoes what the scroll listener set for a page that isn't loaded (an error, a failure or no
     * network), so the next scroll asks for it again.
     */
    private void pageNotLoaded(int page) {
        // If page 3 fails, page goes back to 2, so the next bottom scroll raises it to 3 again.
        // Page 1 is left alone because the first load and refresh always pass 1.
        if (page > 1) this.page = page - 1;
        loading = false;
        binding.content.loadMoreProgress.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the field; the callbacks below use the parameter, which is the page
     * this request asked for.
     */
    private void loadPosts(int page) {
        if (NetworkUtil.isNetworkAvailable()) {

            // Only a first page hides the list and empty view and shows the main loader; later
            // pages rely on the footer progress set by the scroll listener.
            if (page == 1) {
                binding.content.postsRecycler.setVisibility(View.GONE);
                binding.content.emptyContainer.setVisibility(View.GONE);
                binding.content.postsLoader.progress.setVisibility(View.VISIBLE);
            }

            HashMap<String, String> params = RequestParams.postParams(page);
            Call<List<Post>> call = ApiClient.getInstance().getService().getPosts(params);
            call.enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(@NonNull Call<List<Post>> call, @NonNull Response<List<Post>> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // A first page replaces the list, and later pages append to it.
                            if (page == 1) {
                                posts.clear();
                            }
                            if (response.body().size() > 0) {
                                // Any non-empty page allows further paging, even a short one; the
                                // end is found when a page comes back empty.
                                hasMore = true;
                                posts.addAll(response.body());
                                postAdapter.notifyDataSetChanged();

                                binding.content.postsRecycler.setVisibility(View.VISIBLE);
                                binding.content.postsLoader.progress.setVisibility(View.GONE);

                            } else {
                                // The empty view appears only when nothing at all is loaded; an
                                // empty later page just ends paging and keeps the posts already
                                // shown.
                                if (posts.size() == 0) {
                                    binding.content.emptyContainer.removeAllViews();
                                    binding.content.emptyContainer.addView(createEmptyView(ArticleTemplateActivity.this, getString(R.string.no_data)));
                                    binding.content.emptyContainer.setVisibility(View.VISIBLE);
                                    binding.content.postsLoader.progress.setVisibility(View.GONE);
                                    binding.content.postsRecycler.setVisibility(View.GONE);
                                }
                                hasMore = false;
                            }
                            loading = false;
                            binding.content.loadMoreProgress.setVisibility(View.GONE);
                        }

                    } else if (response.code() == 400) {
                        hasMore = false;
                        binding.content.loadMoreProgress.setVisibility(View.GONE);
                    } else {
                        // Any other error rolls back the page counter and clears loading so the
                        // same page can be retried.
                        pageNotLoaded(page);
                        binding.content.postsLoader.progress.setVisibility(View.GONE);
                        AppUtil.showToast(activity, getString(R.string.failed_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Post>> call, @NonNull Throwable t) {
                    pageNotLoaded(page);
                    binding.content.postsLoader.progress.setVisibility(View.GONE);
                    AppUtil.showToast(activity, getString(R.string.failed_msg));
                }
            });
        } else {
            // With no network the page increment made by the scroll listener is undone, so the
            // same page is asked for on the next scroll.
            pageNotLoaded(page);
        }
        AppUtil.showConnectionStatus(activity, binding.getRoot());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does the double-press exit
        // logic apply.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (exitPressed) {
                super.onBackPressed(); // Backbutton will exit the application if pressed in quick succession.
            } else {
                exitPressed = true;
                AppUtil.showToast(this, "اضغط مرة اخرى للأغلاق");
                // The handler clears the flag after 2000 ms, which sets the window for the second
                // press.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPressed = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLists();
        // Views and adapters must exist before setListeners registers on them, and loading starts
        // last so the callbacks find everything in place.
        initViews();
        setListeners();
        loadInitialData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the badge is refreshed after visiting other
        // screens, and the third drawer item is marked as checked again.
        updateNotificationBadge(binding.toolbarBinding.notificationBadge);
        binding.navigationView.getMenu().getItem(2).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops the slider task; otherwise it would keep posting page changes
        // after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void setListeners() {
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        binding.content.slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is enabled only while the slider is idle, so a horizontal swipe
                // does not trigger a refresh.
                enableSwipeRefresh(binding.swipeRefresh, (state == ViewPager.SCROLL_STATE_IDLE));
            }
        });


        binding.toolbarBinding.notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ArticleTemplateActivity.this, NotificationActivity.class));
            }
        });

        binding.toolbarBinding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ArticleTemplateActivity.this, SearchPostActivity.class));
            }
        });

        categoryAdapter.setOnItemClickListener(new OnCategoryClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Bundle bundle = new Bundle();
                bundle.putString("page_title", categories.get(position).getName());
                // The category screen gets the name as its title, the id, and a linear layout
                // type.
                bundle.putInt("category_id", categories.get(position).getId());
                bundle.putSerializable("layout_type", LayoutType.LINEAR);
                startActivity(new Intent(ArticleTemplateActivity.this, CategoryPostsActivity.class).putExtras(bundle));
            }
        });

        postAdapter.setOnItemClickListener(new OnCategoryClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Only clicks on the row's parent view open the post; clicks reported for other
                // views are ignored here.
                if (view.getId() == R.id.parent_view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("post_id", posts.get(position).getId());
                    bundle.putString("page_title", posts.get(position).getTitle().getRendered());
                    startActivity(new Intent(ArticleTemplateActivity.this, PostDetailActivity.class).putExtras(bundle));
                }
            }
        });

        postAdapter.setOnPostMenuListener(new OnPostMenuListener() {
            @Override
            public void onMenuItemClick(int position, MenuItem menuItem) {
                // Menu ids other than share and save do nothing.
                switch (menuItem.getItemId()) {
                    case R.id.menu_share:
                        sharePost(posts.get(position));
                        break;
                    case R.id.menu_save:
                        savePost(posts.get(position));
                        break;
                }
            }
        });

    }

}
