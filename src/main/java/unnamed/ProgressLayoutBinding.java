/*
 * Holds the progress_view bar of layout_progress; SearchPostBinding builds one over its included
 * progress_layout view.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout layout_progress, written by hand.
 */
public class ProgressLayoutBinding extends ViewBindingBase {
    public final ProgressBar progressView;

    public ProgressLayoutBinding(View root) {
        super(root);
        progressView = root.findViewById(R.id.progress_view);
    }
}
