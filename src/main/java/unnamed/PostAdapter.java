/*
 * Binds each Post of a caller-owned list to an item_post row and reports taps on the row and on
 * its menu button to listeners set after construction. The adapter keeps the list reference, not a
 * copy, so the caller changes that list and then calls a notify method; getItemCount reads its
 * current size each time. Either listener may stay unset, and its taps then do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import faqarat.upbeat.digital.R;

/**
 * Rows of posts (title, date and a menu to share or save) over a list that the caller fills in
 * place. A tap on a row reports its parent_view.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {
    private final Context context;
    private final List<Post> posts;
    private OnCategoryClickListener itemListener;
    private OnPostMenuListener menuListener;

    public PostAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.itemListener = listener;
    }

    public void setOnPostMenuListener(OnPostMenuListener listener) {
        this.menuListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Post post = posts.get(position);
        // Html.fromHtml turns the title's tags and entities into styled text, so an encoded
        // ampersand shows as one character.
        holder.title.setText(Html.fromHtml(post.getTitle().getRendered()));
        // Only the T between date and time is swapped, so yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd
        // HH:mm:ss; no time zone or format change is made.
        holder.date.setText(post.getDate().replace('T', ' '));
        holder.itemView.setOnClickListener(view -> {
            if (itemListener != null) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays right after rows move without a rebind.
                itemListener.onItemClick(holder.getAdapterPosition(), view);
            }
        });
        holder.menuButton.setOnClickListener(view -> {
            // A fresh popup is built on every tap, anchored to the menu button.
            PopupMenu menu = new PopupMenu(context, view);
            menu.inflate(R.menu.menu_post);
            menu.setOnMenuItemClickListener(item -> {
                if (menuListener != null) {
                    menuListener.onMenuItemClick(holder.getAdapterPosition(), item);
                }
                // The choice counts as handled even when no menu listener is set.
                return true;
            });
            menu.show();
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final View menuButton;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.post_title);
            date = itemView.findViewById(R.id.post_date);
            menuButton = itemView.findViewById(R.id.menu_button);
        }
    }
}
