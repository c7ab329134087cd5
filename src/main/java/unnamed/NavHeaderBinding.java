/*
 * Gives access to the header's root view only; no child views are bound.
 */
package unnamed;

import android.view.View;

/**
 * Binding of layout nav_header_layout, written by hand.
 */
public class NavHeaderBinding extends ViewBindingBase {

    public NavHeaderBinding(View root) {
        super(root);
    }
}
