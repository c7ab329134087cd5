/*
 * Hosts one post list fragment for a category. It reads the category id, title and layout type
 * from the launching intent's extras, under the same keys that SubCategoryActivity puts them.
 */
package com.lorlanor.enewz.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorlanor.enewz.app.BaseActivity;

import faqarat.upbeat.digital.R;

import unnamed.LayoutType;
import unnamed.PostListFragment;
import unnamed.RequestParams;

/**
 * The posts of the category category_id under the title page_title, laid out by layout_type.
 */
public class CategoryPostsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_layout);
        setupToolbar(findViewById(R.id.toolbar), findViewById(R.id.title), getIntent().getStringExtra("page_title"));
        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, and replacing it again would throw away that fragment's state.
        if (savedInstanceState == null) {
            int categoryId = getIntent().getIntExtra("category_id", 0);
            LayoutType layoutType = (LayoutType) getIntent().getSerializableExtra("layout_type");
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    PostListFragment.newInstance(RequestParams.categoryPostsParams(categoryId), layoutType, false)).commit();
        }
    }
}
