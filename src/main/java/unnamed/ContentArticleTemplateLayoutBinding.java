/*
 * Looks up the content section's views once, under the root passed in by the article layout's
 * binding, and keeps them as final fields. The slider, category and post areas each get their own
 * loader binding, so their spinners work separately.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout content_article_template_layout, written by hand.
 */
public class ContentArticleTemplateLayoutBinding extends ViewBindingBase {
    public final ViewPager slider;
    public final LoaderBinding sliderLoader;
    public final LoaderBinding categoriesLoader;
    public final FrameLayout categoriesLayout;
    public final RecyclerView categoriesRecycler;
    public final LoaderBinding postsLoader;
    public final FrameLayout emptyContainer;
    public final RecyclerView postsRecycler;
    public final ProgressBar loadMoreProgress;

    public ContentArticleTemplateLayoutBinding(View root) {
        super(root);
        // Each id is searched for under this content root only, not in the whole activity.
        slider = root.findViewById(R.id.slider);
        sliderLoader = new LoaderBinding(root.findViewById(R.id.slider_loader));
        categoriesLoader = new LoaderBinding(root.findViewById(R.id.categories_loader));
        categoriesLayout = root.findViewById(R.id.categories_layout);
        categoriesRecycler = root.findViewById(R.id.categories_recycler);
        postsLoader = new LoaderBinding(root.findViewById(R.id.posts_loader));
        emptyContainer = root.findViewById(R.id.empty_container);
        postsRecycler = root.findViewById(R.id.posts_recycler);
        loadMoreProgress = root.findViewById(R.id.load_more_progress);
    }
}
