/*
 * Holds the settings layout's toolbar binding, which is built at construction on the included view
 * with id toolbar_layout.
 */
package unnamed;

import android.view.View;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout activity_app_settings_layout, written by hand.
 */
public class ActivityAppSettingsLayoutBinding extends ViewBindingBase {
    public final ToolbarBinding toolbarLayout;

    public ActivityAppSettingsLayoutBinding(View root) {
        super(root);
        toolbarLayout = new ToolbarBinding(root.findViewById(R.id.toolbar_layout));
    }
}
