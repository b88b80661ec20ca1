/*
 * Abstract data-binding base for a program detail layout: a ConstraintLayout with an image, a tags
 * view and four text views, bound to one EpgItem. A subclass implements setViewState(), stores the
 * item in the protected field and fills the views from it in its binding pass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.model.EpgItem;
import jp.telreno.android.views.custom.TagsView;

public abstract class ProgramInfoBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public final ImageView imageView;

    public final TagsView tagsView;

    public final TextView titleText;

    public final TextView dateText;

    public final TextView durationText;

    public final TextView descriptionText;

    @Nullable
    protected EpgItem viewState;

    /**
     * Parameter order differs from field order, with tagsView before imageView, so subclasses must
     * pass the mapped views in this order.
     */
    protected ProgramInfoBinding(Object component, View root, int intValue, ConstraintLayout rootLayout, TagsView tagsView, ImageView imageView, TextView titleText, TextView dateText, TextView durationText, TextView descriptionText) {
        super(component, root, intValue);
        this.rootLayout = rootLayout;
        this.tagsView = tagsView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.dateText = dateText;
        this.durationText = durationText;
        this.descriptionText = descriptionText;
    }

    public abstract void setViewState(@Nullable EpgItem view);
}
