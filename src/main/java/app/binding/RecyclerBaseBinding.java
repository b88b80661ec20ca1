/*
 * Abstract data-binding base that exposes one RecyclerView, passed in by a subclass constructor,
 * as a public final field and adds no bindings of its own.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected RecyclerBaseBinding(Object label, View root, int localFieldCount, RecyclerView recyclerView) {
        super(label, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
