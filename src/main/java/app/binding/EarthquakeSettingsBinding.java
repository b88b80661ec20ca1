/*
 * Data binding for a settings layout whose root container holds a radio group of three radio
 * buttons. The static id table places the group and the buttons at fixed indexes of the array that
 * mapBindings fills, and the private constructor hands those views to RadioGroupBinding. Since
 * there are no variables, the binding's only state is a dirty flag that invalidateAll raises and
 * executeBindings lowers.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Layout with a radio group of three options and no bound variables. Nothing is observed, and executeBindings
 * only clears the flags.
 */
public class EarthquakeSettingsBinding extends RadioGroupBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final LinearLayout containerLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 of the bindings array is taken by the root container, so the id-mapped views
        // start at index 1, and the array size of 5 passed to mapBindings must cover index 4.
        sViewsWithIds.put(R.id.language_radio_group, 1);
        sViewsWithIds.put(R.id.earthquake_3_more, 2);
        sViewsWithIds.put(R.id.earthquake_5_more, 3);
        sViewsWithIds.put(R.id.earthquake_not_notify, 4);
    }

    public EarthquakeSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private EarthquakeSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0, (AppCompatRadioButton) bindings[2], (AppCompatRadioButton) bindings[3], (AppCompatRadioButton) bindings[4], (RadioGroup) bindings[1]);
        // Any nonzero value makes hasPendingBindings true; invalidateAll right below replaces it
        // with 1.
        this.dirtyFlags = -1;
        this.containerLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view, now that the reference is held
        // directly.
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
