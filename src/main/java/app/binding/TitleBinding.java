/*
 * Abstract base exposing one title TextView and an mTitle field. Subclasses supply the view
 * through the constructor and implement setTitle.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding
{
    public final TextView titleText;
    protected String mTitle;

    protected TitleBinding(final Object o, final View view, final int n, final TextView titleText) {
        super(o, view, n);
        this.titleText = titleText;
    }

    public abstract void setTitle(@Nullable final String p0);
}
