/*
 * Shows a list of top-level categories and sends a tap to one of two screens. If other loaded
 * categories name the tapped one as their parent, it opens SubCategoryActivity; otherwise it opens
 * CategoryPostsActivity with a linear layout. One fetch fills two lists: allCategories keeps every
 * returned category for the child lookup, while topCategories, shared with the adapter, holds only
 * those with parent 0. onCreate creates the lists before the adapter, and the adapter before the
 * listener that uses it.
 */
package com.lorlanor.enewz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorlanor.enewz.app.BaseActivity;

import faqarat.upbeat.digital.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.LayoutType;
import unnamed.AppUtil;
import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.CategoryAdapter;
import unnamed.NetworkUtil;
import unnamed.OnCategoryClickListener;
import unnamed.CategoryBinding;
import unnamed.Category;
import unnamed.ToolbarBinding;

public class CategoryActivity extends BaseActivity {
    private CategoryBinding binding;
    private CategoryAdapter categoryAdapter;
    /**
     * Categories with parent 0. This is the same list object the adapter displays, so it is always
     * filled in place.
     */
    private List<Category> topCategories;
    /**
     * Every category from the last successful response, used only to look up children.
     */
    private List<Category> allCategories;

    private void initLists() {
        topCategories = new ArrayList<Category>();
        allCategories = new ArrayList<Category>();
    }

    private void setupLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_category_list_layout);
        ToolbarBinding toolbarBinding = binding.toolbarLayout;
        setupToolbar(toolbarBinding.toolbar, toolbarBinding.title, getString(R.string.toolbar_categories));
    }

    /**
     * Keeps the recycler hidden while loading and shows it again only if the response held at
     * least one category. Example: ids 2 (parent 0) and 8 (parent 2) put only 2 in the list, yet
     * tapping it finds 8 in allCategories.
     */
    private void loadCategories() {
        if (NetworkUtil.isNetworkAvailable()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.loader.progress.setVisibility(View.VISIBLE);

            HashMap<String, String> params = RequestParams.categoryParams(true, 99);
            Call<List<Category>> request = ApiClient.getInstance().getService().getCategories(params);
            request.enqueue(new Callback<List<Category>>() {
                @Override
                public void onResponse(@NonNull Call<List<Category>> call, @NonNull Response<List<Category>> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            topCategories.clear();
                            allCategories.clear();
                            allCategories.addAll(response.body());
                            if (allCategories != null && allCategories.size() > 0) {
                                for (Category category : allCategories) {
                                    if (category.getParent() == 0) {
                                        topCategories.add(category);
                                    }
                                }
                                categoryAdapter.notifyDataSetChanged();
                                binding.recyclerView.setVisibility(View.VISIBLE);
                            }
                            binding.loader.progress.setVisibility(View.GONE);
                        }
                    } else {
                        binding.loader.progress.setVisibility(View.GONE);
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
        AppUtil.showConnectionStatus(activity, binding.getRoot());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLists();
        setupLayout();
        setupRecycler();
        setupListeners();
        loadCategories();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupListeners() {
        categoryAdapter.setOnItemClickListener(new OnCategoryClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Bundle arguments = new Bundle();
                // Both branches pass the title and the id; only the posts screen also gets a
                // layout type.
                if (hasSubCategories(topCategories.get(position).getId())) {
                    arguments.putString("page_title", topCategories.get(position).getName());
                    arguments.putInt("category_id", topCategories.get(position).getId());
                    startActivity(new Intent(CategoryActivity.this,
                            SubCategoryActivity.class).putExtras(arguments));
                } else {
                    arguments.putString("page_title", topCategories.get(position).getName());
                    arguments.putInt("category_id", topCategories.get(position).getId());
                    arguments.putSerializable("layout_type", LayoutType.LINEAR);
                    startActivity(new Intent(CategoryActivity.this,
                            CategoryPostsActivity.class).putExtras(arguments));
                }
            }
        });
    }

    private void setupRecycler() {
        categoryAdapter = new CategoryAdapter(this, topCategories);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        binding.recyclerView.setAdapter(categoryAdapter);
    }

    // A category has sub-categories when any loaded category names it as its parent
    private boolean hasSubCategories(int categoryId) {
        // Scans the whole list without stopping early. Ids of 0 or less never match, so entries
        // with parent 0 never make category 0 look like it has children.
        boolean hasSubCats = false;
        for (Category category : allCategories) {
            if (categoryId > 0 && category.getParent() == categoryId) {
                hasSubCats = true;
            }
        }
        return hasSubCats;
    }
}
