/*
 * Lets plain view holders pass as ViewDataBinding objects by giving every data-binding hook an
 * empty answer: no variables, no observed fields, nothing pending.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the hand-written bindings: views only, no variables or expressions to bind.
 */
public abstract class ViewBindingBase extends ViewDataBinding {

    protected ViewBindingBase(View root) {
        // The cast selects the overload taking an Object component; zero local fields leaves
        // onFieldChange nothing to watch.
        super((Object) null, root, 0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false tells callers that no variable id is accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
