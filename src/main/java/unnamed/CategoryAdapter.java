/*
 * Shows each category name as one tappable row and reports taps through a listener that is set
 * after construction. The adapter keeps the caller's list by reference, so the caller changes the
 * list and then calls notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import faqarat.upbeat.digital.R;

/**
 * Rows of category names over a list that the caller fills in place.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final List<Category> categories;
    private OnCategoryClickListener listener;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Names are decoded from HTML, so News &amp; Events shows as News & Events.
        holder.name.setText(Html.fromHtml(categories.get(position).getName()));
        holder.name.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at tap time, so it reflects the row's current place even if
                // the list changed after binding.
                listener.onItemClick(holder.getAdapterPosition(), view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of the row layout must be a TextView, or this cast throws.
            name = (TextView) itemView;
        }
    }
}
