/*
 * Fetches the child categories of one parent and lists them; tapping a row opens
 * CategoryPostsActivity. The categories list is shared by reference with the adapter.
 * loadCategories clears and refills it in place and then notifies the adapter, so the adapter is
 * never replaced. The request callbacks run on the main thread, so they touch the views and the
 * list directly.
 */
package com.lorlanor.enewz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorlanor.enewz.app.BaseActivity;

import faqarat.upbeat.digital.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.AppUtil;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.CategoryBinding;
import unnamed.LayoutType;
import unnamed.NetworkUtil;
import unnamed.RequestParams;

/**
 * Lists the children of the category category_id under the title page_title. A tap opens that
 * child's posts.
 */
public class SubCategoryActivity extends BaseActivity {
    private CategoryBinding binding;
    /**
     * This activity owns the list, but the adapter and the click listener also read it. It should
     * change only on the main thread, with a notify call afterwards.
     */
    private final List<Category> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_category_list_layout);
        setupToolbar(binding.toolbarLayout.toolbar, binding.toolbarLayout.title, getIntent().getStringExtra("page_title"));
        categoryAdapter = new CategoryAdapter(this, categories);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(categoryAdapter);
        // The position comes from the adapter at tap time and indexes this same list, so the
        // extras describe the row that was tapped.
        categoryAdapter.setOnItemClickListener((position, view) -> {
            Bundle arguments = new Bundle();
            arguments.putString("page_title", categories.get(position).getName());
            arguments.putInt("category_id", categories.get(position).getId());
            // Sub-category posts are listed in the linear layout.
            arguments.putSerializable("layout_type", LayoutType.LINEAR);
            startActivity(new Intent(this, CategoryPostsActivity.class).putExtras(arguments));
        });
        loadCategories();
    }

    private void loadCategories() {
        if (NetworkUtil.isNetworkAvailable()) {
            binding.loader.progress.setVisibility(View.VISIBLE);
            // A missing category_id gives 0, which is passed to subCategoryParams as the parent
            // id.
            int parentId = getIntent().getIntExtra("category_id", 0);
            ApiClient.getInstance().getService().getCategories(RequestParams.subCategoryParams(parentId)).enqueue(new Callback<List<Category>>() {
                @Override
                public void onResponse(@NonNull Call<List<Category>> call, @NonNull Response<List<Category>> response) {
                    binding.loader.progress.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // Clearing before adding replaces the rows rather than appending to them,
                        // so a repeated load does not duplicate rows.
                        categories.clear();
                        categories.addAll(response.body());
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        AppUtil.showToast(activity, getString(R.string.failed_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Category>> call, @NonNull Throwable t) {
                    binding.loader.progress.setVisibility(View.GONE);
                    AppUtil.showToast(activity, getString(R.string.failed_msg));
                }
            });
        }
        // The status is shown on the binding root right after the request is enqueued, and it
        // appears only when offline.
        AppUtil.showConnectionStatus(activity, binding.getRoot());
    }
}
