/*
 * Gathers the views of the search screen, wrapping the included toolbar and progress layouts in
 * their own bindings, so callers reach the search input as toolbarLayout.searchInput. Each view is
 * found once, at construction.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout activity_search_post_layout, written by hand.
 */
public class SearchPostBinding extends ViewBindingBase {
    public final SearchToolbarBinding toolbarLayout;
    public final ProgressLayoutBinding progressLayout;
    public final FrameLayout emptyContainer;
    public final NestedScrollView scrollView;
    public final RecyclerView recyclerView;
    public final ProgressBar loadMoreProgress;

    public SearchPostBinding(View root) {
        super(root);
        // The nested bindings get the included layouts' root views, found by the include ids
        // toolbar_layout and progress_layout.
        toolbarLayout = new SearchToolbarBinding(root.findViewById(R.id.toolbar_layout));
        progressLayout = new ProgressLayoutBinding(root.findViewById(R.id.progress_layout));
        emptyContainer = root.findViewById(R.id.empty_container);
        scrollView = root.findViewById(R.id.scroll_view);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadMoreProgress = root.findViewById(R.id.load_more_progress);
    }
}
