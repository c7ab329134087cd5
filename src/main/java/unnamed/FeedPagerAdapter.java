/*
 * Inflates one page for each post, shows the post's decoded title when showTitle is set, and
 * reports taps by position. The adapter works on the caller's list by reference, and the pager
 * keys each page by the page view itself.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import faqarat.upbeat.digital.R;

/**
 * One pager page per post, over a list that the caller fills in place.
 */
public class FeedPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Post> posts;
    private final boolean showTitle;
    private OnPagerItemClickListener listener;

    public FeedPagerAdapter(Context context, List<Post> posts, boolean showTitle) {
        this.context = context;
        this.posts = posts;
        this.showTitle = showTitle;
    }

    public void setOnItemClickListener(OnPagerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt when the list is refilled.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_feed_page, container, false);
        TextView title = page.findViewById(R.id.feed_title);
        title.setText(Html.fromHtml(posts.get(position).getTitle().getRendered()));
        // With showTitle false the title is gone rather than invisible, so it takes no space.
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // The position is captured when the page is built. It stays correct because any data
        // change rebuilds every page.
        page.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        // The pager expects instantiateItem to add the page to the container itself; destroyItem
        // removes it again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view, so an identity check is enough to
        // match the two.
        return view == object;
    }
}
