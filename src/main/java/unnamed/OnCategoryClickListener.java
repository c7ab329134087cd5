/*
 * Callback from a list row, given the row's adapter position and the tapped view.
 */
package unnamed;

import android.view.View;

/**
 * Click on a row of a list; view is the clicked view of that row.
 */
public interface OnCategoryClickListener {
    void onItemClick(int position, View view);
}
