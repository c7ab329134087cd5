/*
 * Holds the progress bar of layout_loader, found once by id when the binding is built;
 * findViewById leaves it null if the layout lacks that id.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout layout_loader, written by hand.
 */
public class LoaderBinding extends ViewBindingBase {
    public final ProgressBar progress;

    public LoaderBinding(View root) {
        super(root);
        progress = root.findViewById(R.id.progress);
    }
}
