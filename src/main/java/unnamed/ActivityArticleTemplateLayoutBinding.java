/*
 * Looks up every view of the article home layout once, at construction, and keeps them as final
 * fields. The toolbar and the content section each get their own nested binding, built on the root
 * of their included view.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout activity_article_template_layout, written by hand.
 */
public class ActivityArticleTemplateLayoutBinding extends ViewBindingBase {
    public final DrawerLayout drawerLayout;
    public final NavigationView navigationView;
    public final ToolbarBinding toolbarBinding;
    public final SwipeRefreshLayout swipeRefresh;
    public final NestedScrollView scrollView;
    public final ContentArticleTemplateLayoutBinding content;

    public ActivityArticleTemplateLayoutBinding(View root) {
        super(root);
        // The layout's root must itself be the DrawerLayout, or this cast throws.
        drawerLayout = (DrawerLayout) root;
        navigationView = root.findViewById(R.id.navigation_view);
        // This layout's toolbar include has the id toolbar_binding, not toolbar_layout as in the
        // other layouts.
        toolbarBinding = new ToolbarBinding(root.findViewById(R.id.toolbar_binding));
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        scrollView = root.findViewById(R.id.scroll_view);
        content = new ContentArticleTemplateLayoutBinding(root.findViewById(R.id.content));
    }
}
