/*
 * Looks up the blog home layout's views once, at construction, and keeps them as final fields. The
 * layout holds two pagers, one for posts and one for categories, and each pager is paired with its
 * own loader binding. The drawer, its menu and the toolbar are held as well.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout activity_blog_template_layout, written by hand.
 */
public class BlogTemplateBinding extends ViewBindingBase {
    public final DrawerLayout drawerLayout;
    public final NavigationView navigationView;
    public final ToolbarBinding toolbarLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final ViewPager postPager;
    public final LoaderBinding postLoader;
    public final TabLayout tabLayout;
    public final ViewPager categoryPager;
    public final LoaderBinding categoryLoader;

    public BlogTemplateBinding(View root) {
        super(root);
        // The layout's root must be the DrawerLayout, or this cast throws.
        drawerLayout = (DrawerLayout) root;
        navigationView = root.findViewById(R.id.navigation_view);
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        postPager = root.findViewById(R.id.post_pager);
        // The two loaders wrap different included views, so each pager's spinner can be shown on
        // its own.
        postLoader = new LoaderBinding(root.findViewById(R.id.post_loader));
        tabLayout = root.findViewById(R.id.tab_layout);
        categoryPager = root.findViewById(R.id.category_pager);
        categoryLoader = new LoaderBinding(root.findViewById(R.id.category_loader));
    }
}
