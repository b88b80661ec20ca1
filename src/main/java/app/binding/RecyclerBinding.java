/*
 * Base binding that exposes one RecyclerView, stored once by the constructor for subclasses to
 * use.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding
{
    public final RecyclerView recyclerView;

    protected RecyclerBinding(final Object o, final View view, final int n, final RecyclerView recyclerView) {
        super(o, view, n);
        this.recyclerView = recyclerView;
    }
}
