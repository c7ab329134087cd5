/*
 * Finds the category list layout's toolbar include, loader include and list once, at construction.
 * Each of the two includes gets a nested binding built on its own root.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout activity_category_list_layout, written by hand.
 */
public class CategoryBinding extends ViewBindingBase {
    public final ToolbarBinding toolbarLayout;
    public final LoaderBinding loader;
    public final RecyclerView recyclerView;

    public CategoryBinding(View root) {
        super(root);
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        loader = new LoaderBinding(root.findViewById(R.id.loader));
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
