/*
 * Abstract base holding the four views of an open-in-browser row: a divider, an icon, the root
 * RelativeLayout and a label. A subclass finds the views and passes them to the constructor, which
 * stores each field once.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OpenInBrowserBinding extends ViewDataBinding
{
    public final View divider;
    public final ImageView openInBrowserImage;
    public final RelativeLayout rootLayout;
    public final TextView openInBrowserText;

    protected OpenInBrowserBinding(final Object o, final View view, final int n, final View divider, final ImageView openInBrowserImage, final RelativeLayout rootLayout, final TextView openInBrowserText) {
        super(o, view, n);
        this.divider = divider;
        this.openInBrowserImage = openInBrowserImage;
        this.rootLayout = rootLayout;
        this.openInBrowserText = openInBrowserText;
    }
}
