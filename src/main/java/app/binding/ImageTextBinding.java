/*
 * Abstract binding for a row with an icon and a text label. It holds the two views and the
 * CategoryItem last given to setItem, which subclasses implement.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.CategoryItem;

public abstract class ImageTextBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView label;

    protected CategoryItem mItem;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    public abstract void setItem(CategoryItem item);
}
