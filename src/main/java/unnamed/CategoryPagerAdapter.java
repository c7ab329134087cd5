/*
 * Builds a new post list fragment for a category whenever the pager asks for that page. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed. Pages far
 * from the visible one have their state saved and their fragments removed.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per category, titled with its name, listing that category's posts.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Category> categories;

    public CategoryPagerAdapter(FragmentManager manager, List<Category> categories) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every category page lists its posts in the linear layout.
        return PostListFragment.newInstance(RequestParams.categoryPostsParams(categories.get(position).getId()), LayoutType.LINEAR, false);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
