/*
 * Abstract data-binding base that adds no views or variables and only forwards its constructor
 * arguments to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBaseBinding extends ViewDataBinding {

    protected ViewBaseBinding(Object label, View root, int localFieldCount) {
        super(label, root, localFieldCount);
    }
}
