/*
 * Abstract data-binding base with two TextViews and an EpgItem variable; MetaTextBinding
 * implements it, showing the subtitle in firstText and the title in secondText.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.EpgItem;

public abstract class TextPairBinding extends ViewDataBinding {

    public final TextView firstText;

    public final TextView secondText;

    protected EpgItem viewState;

    protected TextPairBinding(Object component, View view, int localFieldCount, TextView firstText, TextView secondText) {
        super(component, view, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public abstract void setViewState(@Nullable EpgItem item);
}
