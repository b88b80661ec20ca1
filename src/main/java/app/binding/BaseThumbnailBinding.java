/*
 * Abstract data binding base holding one ImageView and the EpgItem it shows; ThumbnailBinding
 * supplies the setter that loads the item's image into it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.model.EpgItem;

public abstract class BaseThumbnailBinding extends ViewDataBinding {
    protected EpgItem mItem;
    public final ImageView thumbnail;

    public abstract void setItem(EpgItem epgItem);

    protected BaseThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView thumbnail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
    }
}
