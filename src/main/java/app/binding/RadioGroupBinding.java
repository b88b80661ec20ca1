/*
 * Abstract data-binding base exposing a RadioGroup and three AppCompat radio buttons from its
 * layout. It declares no variables and only hands the views to a subclass that supplies the
 * binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class RadioGroupBinding extends ViewDataBinding {

    public final AppCompatRadioButton firstRadioButton;

    public final AppCompatRadioButton secondRadioButton;

    public final AppCompatRadioButton thirdRadioButton;

    public final RadioGroup radioGroup;

    /**
     * The int is passed to ViewDataBinding as the local field count.
     */
    protected RadioGroupBinding(Object bindingCompponent, View root, int i, AppCompatRadioButton firstRadioButton, AppCompatRadioButton secondRadioButton, AppCompatRadioButton thirdRadioButton, RadioGroup radioGroup) {
        super(bindingCompponent, root, i);
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.thirdRadioButton = thirdRadioButton;
        this.radioGroup = radioGroup;
    }
}
