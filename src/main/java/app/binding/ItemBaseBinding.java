/*
 * Abstract binding base for a row holding a thumbnail image and title and subtitle text views,
 * plus the EpgItem that subclasses store and render through setVideoInfo.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.EpgItem;

public abstract class ItemBaseBinding extends ViewDataBinding {

    public final ImageView thumbnail;
    public final TextView subtitle;
    public final TextView title;
    protected EpgItem videoInfo;

    protected ItemBaseBinding(Object label, View root, int localFieldCount, ImageView thumbnail, TextView title, TextView subtitle) {
        super(label, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void setVideoInfo(EpgItem value);
}
