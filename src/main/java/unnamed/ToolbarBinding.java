/*
 * Wraps the main app bar so screens can set its title, show the notification badge and hook up the
 * notification and search buttons, each view found once by id.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import faqarat.upbeat.digital.R;

/**
 * Binding of layout toolbar_layout, written by hand.
 */
public class ToolbarBinding extends ViewBindingBase {
    public final AppBarLayout appBar;
    public final Toolbar toolbar;
    public final TextView title;
    public final TextView notificationBadge;
    public final Button notificationButton;
    public final Button searchButton;

    public ToolbarBinding(View root) {
        super(root);
        // The root must be the AppBarLayout itself, not a parent of it, or this cast throws
        // ClassCastException.
        appBar = (AppBarLayout) root;
        toolbar = root.findViewById(R.id.toolbar);
        title = root.findViewById(R.id.title);
        notificationBadge = root.findViewById(R.id.notification_badge);
        notificationButton = root.findViewById(R.id.notification_button);
        searchButton = root.findViewById(R.id.search_button);
    }
}
