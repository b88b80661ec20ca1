/*
 * Abstract holder for an episode row: a root ConstraintLayout, several title, subtitle,
 * description and duration text views, a tags view and a thumbnail, plus the EpisodeItem being
 * shown. The views are set once by the subclass constructor and are public. The item lives in
 * mViewModel, which a subclass sets through setViewModel and reads when it binds; the shown
 * subclass treats a null item as empty values.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.model.EpisodeItem;
import jp.telreno.android.views.custom.TagsView;

public abstract class TagsItemBindingBase extends ViewDataBinding {

    // views
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TagsView tagsView;
    public final ImageView thumbnailView;
    public final TextView descriptionText;
    public final TextView durationText;
    public final TextView secondarySubtitleText;
    public final TextView secondaryTitleText;
    // variables
    protected EpisodeItem mViewModel;

    protected TagsItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  ConstraintLayout rootLayout, TextView titleText, TextView subtitleText,
                                  TagsView tagsView, ImageView thumbnailView, TextView descriptionText,
                                  TextView durationText, TextView secondarySubtitleText,
                                  TextView secondaryTitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tagsView = tagsView;
        this.thumbnailView = thumbnailView;
        this.descriptionText = descriptionText;
        this.durationText = durationText;
        this.secondarySubtitleText = secondarySubtitleText;
        this.secondaryTitleText = secondaryTitleText;
    }

    public abstract void setViewModel(EpisodeItem viewModel);

}
