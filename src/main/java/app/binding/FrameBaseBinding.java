/*
 * Abstract data-binding base that exposes one FrameLayout, handed in by a subclass constructor, as
 * the public final container field.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBaseBinding extends ViewDataBinding {

    public final FrameLayout container;

    protected FrameBaseBinding(Object label, View root, int localFieldCount, FrameLayout container) {
        super(label, root, localFieldCount);
        this.container = container;
    }
}
