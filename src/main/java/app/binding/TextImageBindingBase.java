/*
 * Abstract holder for a title, a thumbnail, a time and a summary view, plus the ItemViewModel
 * whose values fill them. The views are assigned once by the subclass, and the model in mViewModel
 * is set through setViewModel, which each subclass implements.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ItemViewModel;

public abstract class TextImageBindingBase extends ViewDataBinding {

    // views
    public final TextView titleText;
    public final ImageView thumbnailView;
    public final TextView timeText;
    public final TextView summaryText;
    // variables
    protected ItemViewModel mViewModel;

    protected TextImageBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView titleText, ImageView thumbnailView, TextView timeText, TextView summaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.thumbnailView = thumbnailView;
        this.timeText = timeText;
        this.summaryText = summaryText;
    }

    public abstract void setViewModel(ItemViewModel viewModel);

}
