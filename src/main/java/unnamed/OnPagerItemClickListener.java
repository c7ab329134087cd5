/*
 * Callback from a pager, given the index of the tapped page.
 */
package unnamed;

/**
 * Click on a page of a pager.
 */
public interface OnPagerItemClickListener {
    void onItemClick(int position);
}
