/*
 * Fetches one post by id and shows its decoded title and content. onCreate wires the views and the
 * toolbar, then loadPost starts the request. The Retrofit callback runs on the main thread, so it
 * updates the views directly. The post is fetched again on every creation, including after a
 * rotation.
 */
package com.lorlanor.enewz.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlanor.enewz.app.BaseActivity;

import faqarat.upbeat.digital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.AppUtil;
import unnamed.NetworkUtil;
import unnamed.Post;

/**
 * One post, post_id, with its title and its content rendered from HTML. The toolbar shows
 * page_title until the post has loaded.
 */
public class PostDetailActivity extends BaseActivity {
    /**
     * The toolbar's title view is kept as a field so that the loaded post's title can replace
     * page_title in it.
     */
    private TextView toolbarTitle, titleView, contentView;
    private ProgressBar progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail_layout);
        toolbarTitle = findViewById(R.id.title);
        titleView = findViewById(R.id.post_title);
        contentView = findViewById(R.id.post_content);
        progress = findViewById(R.id.progress);
        setupToolbar(findViewById(R.id.toolbar), toolbarTitle, getIntent().getStringExtra("page_title"));
        // A missing post_id gives 0, and that id is still requested.
        loadPost(getIntent().getIntExtra("post_id", 0));
    }

    private void loadPost(int postId) {
        // When offline, no request is sent and the spinner never shows; the snackbar below is the
        // only feedback.
        if (NetworkUtil.isNetworkAvailable()) {
            progress.setVisibility(View.VISIBLE);
            ApiClient.getInstance().getService().getPost(postId).enqueue(new Callback<Post>() {
                @Override
                public void onResponse(@NonNull Call<Post> call, @NonNull Response<Post> response) {
                    progress.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // The title is decoded once and shared by the toolbar and the heading, so
                        // an entity such as &amp; shows as &.
                        CharSequence title = Html.fromHtml(response.body().getTitle().getRendered());
                        toolbarTitle.setText(title);
                        titleView.setText(title);
                        contentView.setText(Html.fromHtml(response.body().getContent().getRendered()));
                    } else {
                        // A non-2xx reply or an empty body ends the same way as a network failure:
                        // the spinner is hidden and a toast is shown.
                        AppUtil.showToast(activity, getString(R.string.failed_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Post> call, @NonNull Throwable t) {
                    progress.setVisibility(View.GONE);
                    AppUtil.showToast(activity, getString(R.string.failed_msg));
                }
            });
        }
        // This runs right after the request is enqueued, before any reply arrives, and it shows
        // something only when offline.
        AppUtil.showConnectionStatus(activity, findViewById(android.R.id.content));
    }
}
