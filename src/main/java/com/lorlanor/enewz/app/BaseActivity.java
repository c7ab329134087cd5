/*
 * Base for every screen in the app. It sets up the network helper on creation and offers toolbar,
 * drawer, sharing, saving and badge helpers, which subclasses call from their own onCreate.
 * Subclasses call super.onCreate first, so NetworkUtil is initialised before their first
 * isNetworkAvailable check. Request callbacks, here and in subclasses, run on the main thread and
 * reach the activity through the activity field.
 */
package com.lorlanor.enewz.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.lorlanor.enewz.activity.AppSettingsActivity;
import com.lorlanor.enewz.activity.ArticleTemplateActivity;
import com.lorlanor.enewz.activity.BlogTemplateActivity;
import com.lorlanor.enewz.activity.CategoryActivity;
import com.lorlanor.enewz.activity.StaticPagesActivity;

import java.util.List;

import faqarat.upbeat.digital.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ApiClient;
import unnamed.AppUtil;
import unnamed.NetworkUtil;
import unnamed.Post;
import unnamed.PreferenceHelper;
import unnamed.RequestParams;

/**
 * What every screen shares: the toolbar, the drawer of the home screens, empty views, sharing and
 * saving a post, and the notification badge.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Anonymous callbacks use this field to pass the activity as a Context, because inside a
     * callback this is the callback itself.
     */
    protected final BaseActivity activity = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any subclass code, because subclasses check the connection right after
        // calling super.onCreate.
        NetworkUtil.init(this);
    }

    /** The toolbar as action bar with the up arrow, and text in its title view. */
    protected void setupToolbar(Toolbar toolbar, TextView title, String text) {
        // The action bar exists only after this call. It must therefore come before
        // getSupportActionBar and AppUtil.setupToolbar, which both dereference the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtil.setupToolbar(this);
        title.setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow finishes the screen, which returns to whatever started it rather than to a
        // fixed parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The drawer of a home screen, whose toolbar shows the search and notification buttons. */
    protected void setupDrawer(DrawerLayout drawer, NavigationView navigationView, Toolbar toolbar) {
        // Unlike setupToolbar, this enables no up arrow; the toggle puts the drawer icon on the
        // toolbar instead.
        setSupportActionBar(toolbar);
        AppUtil.setupToolbar(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // This matches the icon to the drawer's current open or closed state, which matters when
        // the activity is recreated with the drawer open.
        toggle.syncState();
        toolbar.findViewById(R.id.search_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.notification_button).setVisibility(View.VISIBLE);
        navigationView.setNavigationItemSelectedListener(item -> {
            // The drawer closes before the chosen screen starts; an id with no branch below only
            // closes the drawer.
            drawer.closeDrawer(GravityCompat.START);
            int id = item.getItemId();
            if (id == R.id.nav_blog) {
                startActivity(new Intent(this, BlogTemplateActivity.class));
            } else if (id == R.id.nav_categories) {
                startActivity(new Intent(this, CategoryActivity.class));
            } else if (id == R.id.nav_article) {
                startActivity(new Intent(this, ArticleTemplateActivity.class));
            } else if (id == R.id.nav_settings) {
                startActivity(new Intent(this, AppSettingsActivity.class));
            } else if (id == R.id.nav_terms) {
                // Terms and privacy share one screen, which tells them apart by the TYPE extra and
                // uses TITLE as its heading.
                startActivity(new Intent(this, StaticPagesActivity.class).putExtra("TITLE", getString(R.string.terms)).putExtra("TYPE", "terms"));
            } else if (id == R.id.nav_privacy) {
                startActivity(new Intent(this, StaticPagesActivity.class).putExtra("TITLE", getString(R.string.privacy)).putExtra("TYPE", "privacy"));
            }
            // Returning true for every item marks the item as handled and selected.
            return true;
        });
    }

    protected void enableSwipeRefresh(SwipeRefreshLayout swipeRefresh, boolean enabled) {
        swipeRefresh.setEnabled(enabled);
    }

    public static View createEmptyView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, 48 above and 48 below, not in density-independent units.
        view.setPadding(0, 48, 0, 48);
        return view;
    }

    public void sharePost(Post post) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, Html.fromHtml(post.getTitle().getRendered()) + "\n" + post.getLink());
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }

    /** Keeps the post on this device under its id. */
    public void savePost(Post post) {
        // The key is SAVED_POST with the post id appended. Post 42 is stored under SAVED_POST
        // followed by 42, and saving that post again overwrites the earlier copy.
        PreferenceHelper.getInstance(this).putString(PreferenceHelper.SAVED_POST + post.getId(), new Gson().toJson(post));
        AppUtil.showToast(this, getString(R.string.post_saved));
    }

    /** Shows how many posts came out since the notifications were last seen; hidden at 0. */
    protected void updateNotificationBadge(TextView badge) {
        // When offline, or when the request fails, the badge keeps whatever it showed before.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        String lastSeen = PreferenceHelper.getInstance(this).getString(PreferenceHelper.LAST_SEEN);
        ApiClient.getInstance().getService().getPosts(RequestParams.notificationParams(lastSeen)).enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(@NonNull Call<List<Post>> call, @NonNull Response<List<Post>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The count is the number of posts in this one reply, not a total kept by the
                    // server.
                    int count = response.body().size();
                    badge.setText(String.valueOf(count));
                    badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Post>> call, @NonNull Throwable t) {
            }
        });
    }
}
