/*
 * Abstract data-binding base with one TextView and a nullable EpgItem; a subclass implements
 * setViewState() and renders the item held in the protected field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.EpgItem;

public abstract class SingleTextBinding3 extends ViewDataBinding {

    public final TextView textView;

    @Nullable
    protected EpgItem viewState;

    protected SingleTextBinding3(Object component, View root, int localFieldCount, TextView textView) {
        super(component, root, localFieldCount);
        this.textView = textView;
    }

    public abstract void setViewState(@Nullable EpgItem item);
}
