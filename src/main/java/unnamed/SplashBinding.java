/*
 * Gives access to the splash layout's root only; no child views are bound.
 */
package unnamed;

import android.view.View;

/**
 * Binding of layout activity_splash_layout, written by hand.
 */
public class SplashBinding extends ViewBindingBase {

    public SplashBinding(View root) {
        super(root);
    }
}
