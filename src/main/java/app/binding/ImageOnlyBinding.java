/*
 * Base binding that exposes one ImageView field, stored once by the constructor for subclasses
 * such as LogoBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageOnlyBinding extends ViewDataBinding
{
    public final ImageView imageView;

    protected ImageOnlyBinding(final Object o, final View view, final int n, final ImageView imageView) {
        super(o, view, n);
        this.imageView = imageView;
    }
}
