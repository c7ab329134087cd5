/*
 * Callback from a row's popup menu, given the row's position and the chosen item.
 */
package unnamed;

import android.view.MenuItem;

/**
 * Choice from the menu of a post's row.
 */
public interface OnPostMenuListener {
    void onMenuItemClick(int position, MenuItem item);
}
