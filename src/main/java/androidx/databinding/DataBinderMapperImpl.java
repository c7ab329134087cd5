/*
 * Turns a layout resource id into the binding object for that layout, built around the root view
 * that has already been inflated. DataBindingUtil calls getDataBinder after it inflates a layout
 * or sets it as content, and each binding then finds its own child views under that root. A layout
 * not listed here gets null, so a new bound layout needs both its binding class and a case below.
 */
package androidx.databinding;

import android.view.View;

import faqarat.upbeat.digital.R;

import unnamed.ActivityAppSettingsLayoutBinding;
import unnamed.ActivityArticleTemplateLayoutBinding;
import unnamed.BlogTemplateBinding;
import unnamed.CategoryBinding;
import unnamed.NavHeaderBinding;
import unnamed.SearchPostBinding;
import unnamed.SplashBinding;

/**
 * The mapper that DataBindingUtil loads by this name: one binding for each layout the app binds.
 * Written by hand, as the build runs no data binding compiler.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View root, int layoutId) {
        // Each case pairs one layout with the binding whose constructor looks up that layout's
        // view ids. A case that points at the wrong class would look up ids that are not there and
        // leave null views.
        switch (layoutId) {
            case R.layout.activity_splash_layout:
                return new SplashBinding(root);
            case R.layout.activity_app_settings_layout:
                return new ActivityAppSettingsLayoutBinding(root);
            case R.layout.activity_category_list_layout:
                return new CategoryBinding(root);
            case R.layout.activity_search_post_layout:
                return new SearchPostBinding(root);
            case R.layout.activity_blog_template_layout:
                return new BlogTemplateBinding(root);
            case R.layout.activity_article_template_layout:
                return new ActivityArticleTemplateLayoutBinding(root);
            case R.layout.nav_header_layout:
                return new NavHeaderBinding(root);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] roots, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
