/*
 * Exposes the search toolbar's input field and clear button along with the toolbar itself.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout search_toolbar_layout, written by hand.
 */
public class SearchToolbarBinding extends ViewBindingBase {
    public final Toolbar toolbar;
    public final EditText searchInput;
    public final Button clearButton;

    public SearchToolbarBinding(View root) {
        super(root);
        // The root passed in must itself be the Toolbar, or this cast throws ClassCastException.
        toolbar = (Toolbar) root;
        searchInput = root.findViewById(R.id.search_input);
        clearButton = root.findViewById(R.id.clear_button);
    }
}
