/*
 * Runs a post search against the API as the user types and shows the results in a paged list
 * inside a scroll view. A text watcher waits until typing has paused for one second, then empties
 * the shared posts list, resets the page counter and calls loadPage for page 1. The scroll
 * listener asks for the next page when the scroll view reaches its bottom, guarded by the loading
 * and hasMore flags. The loadPage callback appends results, switches between the progress, empty
 * and list views, and calls pageNotLoaded to roll the counter back when a page fails. onCreate
 * must create the list before bindLayout, because setupRecycler hands that same list to the
 * adapter, and setListeners needs both the binding and the adapter.
 */
package com.lorlanor.enewz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorlanor.enewz.app.BaseActivity;

import faqarat.upbeat.digital.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppUtil;
import unnamed.ApiClient;
import unnamed.NetworkUtil;
import unnamed.OnCategoryClickListener;
import unnamed.OnPostMenuListener;
import unnamed.Post;
import unnamed.PostAdapter;
import unnamed.RequestParams;
import unnamed.SearchPostBinding;

public class SearchPostActivity extends BaseActivity {
    private PostAdapter adapter;
    /**
     * The adapter is given this same list, so positions it reports index straight into it; a new
     * search clears it and each loaded page is appended.
     */
    private List<Post> posts;
    /**
     * The last page requested: the scroll listener raises it before loading, a new search resets
     * it to 1, and pageNotLoaded steps it back.
     */
    private int page = 1;
    /**
     * hasMore only turns true once a page returns items, so reaching the bottom loads nothing
     * until a search has produced results; an empty page or HTTP 400 turns it off again.
     */
    private Boolean loading = false, hasMore = false;
    private SearchPostBinding binding;
    /**
     * The current search text; responses whose "search" parameter differs from it are ignored.
     */
    private String query = "";

    private NestedScrollView.OnScrollChangeListener createScrollListener(){
        return (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // scrollY above 0 with no further downward scroll possible means the bottom has been
            // reached after an actual scroll.
            if (scrollY > 0) {
                if (!v.canScrollVertically(View.FOCUS_DOWN)) {
                    if (hasMore) {
                        if (!loading) {
                            // Setting loading before the request stops repeated scroll events at
                            // the bottom from sending duplicates; for example, with page at 2 the
                            // next bottom reach requests page 3 once.
                            loading = true;
                            binding.loadMoreProgress.setVisibility(View.VISIBLE);
                            page++;
                            loadPage(page);
                        }
                    }
                }
            }
        };
    }

    private TextWatcher createSearchWatcher(){
        return new TextWatcher() {

            // Created while onCreate builds the watcher, so the delayed search runs on the UI
            // thread and may touch views.
            Handler handler = new Handler();
            Runnable runnable;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit cancels the pending search, so only text left unchanged for 1000 ms
                // triggers a request.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void afterTextChanged(Editable s) {

                final String text = s.toString().trim();

                if (!text.isEmpty())
                    binding.toolbarLayout.clearButton.setVisibility(View.VISIBLE);
                else
                    binding.toolbarLayout.clearButton.setVisibility(View.GONE);

                // Search runs one second after typing stops
                runnable = new Runnable() {
                    @Override
                    public void run() {

                        // Emptied text keeps the shown results but clears query, so a response
                        // still in flight for the old text fails the query check and is dropped.
                        if (!text.isEmpty()) {
                            query = text;
                            posts.clear();
                            // Page is reset together with the list so the scroll listener
                            // continues from page 2 of the new query.
                            page = 1;
                            loadPage(1);
                            AppUtil.hideKeyboard(SearchPostActivity.this);
                        } else
                            query = "";
                    }
                };

                handler.postDelayed(runnable, 1000);
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before bindLayout passes it to the adapter in setupRecycler.
        initPosts();
        bindLayout();
        setListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtil.hideKeyboard(this);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setListeners() {
        binding.toolbarLayout.searchInput.addTextChangedListener(createSearchWatcher());
        binding.toolbarLayout.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button and schedules the
                // empty-text branch.
                binding.toolbarLayout.searchInput.getText().clear();
                // Emptying query at once also makes loadPage drop any response still pending for
                // the old search.
                if (posts.size() > 0)
                    query = "";
            }
        });
        adapter.setOnItemClickListener(new OnCategoryClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Only taps on parent_view open the detail screen, passing the post id and its
                // rendered title.
                switch (view.getId()) {
                    case R.id.parent_view:
                        Bundle bundle = new Bundle();
                        bundle.putInt("post_id", posts.get(position).getId());
                        bundle.putString("page_title", posts.get(position).getTitle().getRendered());
                        startActivity(new Intent(SearchPostActivity.this, PostDetailActivity.class).putExtras(bundle));
                        break;
                }
            }
        });
        adapter.setOnPostMenuListener(new OnPostMenuListener() {
            @Override
            public void onMenuItemClick(int position, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_save:
                        savePost(posts.get(position));
                        break;
                    case R.id.menu_share:
                        sharePost(posts.get(position));
                        break;
                }
            }
        });
    }

    private void setupRecycler() {
        adapter = new PostAdapter(SearchPostActivity.this, posts);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(SearchPostActivity.this));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With its own scrolling off, the list scrolls with the NestedScrollView, whose listener
        // drives paging.
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setAdapter(adapter);
        binding.scrollView.setOnScrollChangeListener(createScrollListener());
    }

    private void initPosts() {
        posts = new ArrayList<>();
    }

    private void bindLayout(){
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_post_layout);
        setSupportActionBar(binding.toolbarLayout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtil.setupToolbar(this);
        setupRecycler();
    }

    /**
     * Undoes what the scroll listener set for a page that isn't loaded (an error, a failure or no
     * network), so the next scroll asks for it again.
     */
    private void pageNotLoaded(int page) {
        // For example, if the scroll listener raised page to 3 and that request failed, page
        // returns to 2 and the next bottom reach asks for 3 again; page 1 is never lowered.
        if (page > 1) this.page = page - 1;
        loading = false;
        binding.loadMoreProgress.setVisibility(View.GONE);
    }

    /**
     * Sends nothing when offline. Page 1 swaps the list for the full-screen progress view, while
     * later pages rely on loadMoreProgress shown by the scroll listener.
     */
    private void loadPage(int page) {
        if (NetworkUtil.isNetworkAvailable()) {

            if (page == 1) {
                binding.recyclerView.setVisibility(View.GONE);
                binding.emptyContainer.setVisibility(View.GONE);
                binding.progressLayout.progressView.setVisibility(View.VISIBLE);
            }

            // The callback reads the "search" entry of this map to tell which query a response
            // belongs to.
            HashMap<String, String> request_params = RequestParams.getSearchParams(page, query);
            ApiClient.getInstance().getService().searchPosts(request_params).enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(@NonNull Call<List<Post>> call, @NonNull Response<List<Post>> response) {
                    // A page of a query that a newer search has replaced is dropped.
                    if (!query.equals(request_params.get("search")))
                        return;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // A non-empty page means more may follow, so paging stays on.
                            if (response.body().size() > 0) {
                                hasMore = true;
                                posts.addAll(response.body());
                                adapter.notifyDataSetChanged();
                                binding.recyclerView.setVisibility(View.VISIBLE);
                                binding.progressLayout.progressView.setVisibility(View.GONE);
                            } else {
                                // An empty page with nothing listed shows the no-data view; an
                                // empty page after earlier pages only ends paging and keeps the
                                // list.
                                if (posts.size() == 0) {
                                    binding.emptyContainer.removeAllViews();
                                    binding.emptyContainer.addView(createEmptyView(SearchPostActivity.this, getString(R.string.no_data)));
                                    binding.emptyContainer.setVisibility(View.VISIBLE);
                                    binding.progressLayout.progressView.setVisibility(View.GONE);
                                    binding.recyclerView.setVisibility(View.GONE);
                                }
                                hasMore = false;
                            }
                            loading = false;
                            binding.loadMoreProgress.setVisibility(View.GONE);
                        }
                    } else {
                        // HTTP 400 is treated as the end of the results: page is not rolled back,
                        // and although loading stays set, hasMore being false already stops the
                        // scroll listener.
                        if (response.code() == 400) {
                            hasMore = false;
                            binding.loadMoreProgress.setVisibility(View.GONE);
                        } else {
                            // Any other error rolls the page back and hides the full-screen
                            // progress so the user can retry by scrolling or searching.
                            pageNotLoaded(page);
                            binding.progressLayout.progressView.setVisibility(View.GONE);
                            AppUtil.showToast(activity, getString(R.string.failed_msg));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Post>> call, @NonNull Throwable t) {
                    pageNotLoaded(page);
                    binding.progressLayout.progressView.setVisibility(View.GONE);
                    AppUtil.showToast(activity, getString(R.string.failed_msg));
                }
            });
        } else {
            // Offline, nothing is sent; the counter and flags are restored so a later scroll can
            // retry.
            pageNotLoaded(page);
        }

        // Runs on every call, online or not, right after the request is queued.
        AppUtil.showConnectionStatus(activity, binding.getRoot());
    }
}
