package app.binding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Base of the language setting binding: the app bar and toolbar, the annotation text and the
 * radio group the language options are added to. It declares no variables.
 */
public abstract class SettingLanguageBaseBinding extends ViewDataBinding {

    // views
    public final AppBarLayout appBarLayout;
    public final RadioGroup languageRadioGroup;
    public final TextView languageAnnotation;
    public final Toolbar toolbar;

    protected SettingLanguageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         AppBarLayout appBarLayout, RadioGroup languageRadioGroup,
                                         TextView languageAnnotation, Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.languageRadioGroup = languageRadioGroup;
        this.languageAnnotation = languageAnnotation;
        this.toolbar = toolbar;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
