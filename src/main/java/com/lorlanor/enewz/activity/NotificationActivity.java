/*
 * Hosts one linear post list whose request is built from the last-seen value stored in
 * preferences. BaseActivity.updateNotificationBadge builds the same request, so while that stored
 * value is unchanged, the badge counts the posts this screen lists.
 */
package com.lorlanor.enewz.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorlanor.enewz.app.BaseActivity;

import faqarat.upbeat.digital.R;

import unnamed.LayoutType;
import unnamed.PostListFragment;
import unnamed.PreferenceHelper;
import unnamed.RequestParams;

/**
 * The posts published since the user last opened this screen; showing them marks them seen.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_layout);
        setupToolbar(findViewById(R.id.toolbar), findViewById(R.id.title), getString(R.string.toolbar_notifications));
        if (savedInstanceState == null) {
            // The value is read once, at first creation. The fragment keeps its arguments across
            // recreation, so a restored screen still lists posts from the value read then.
            String lastSeen = PreferenceHelper.getInstance(this).getString(PreferenceHelper.LAST_SEEN);
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    PostListFragment.newInstance(RequestParams.notificationParams(lastSeen), LayoutType.LINEAR, true)).commit();
        }
    }
}
