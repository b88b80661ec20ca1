package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Layout with a radio group of three options and no bound variables. Nothing is observed, and A
 * only clears the flags.
 */
public class EarthquakeSettingsBinding extends RadioGroupBinding {
    private static final ViewDataBinding.i_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final LinearLayout containerLayout;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.language_radio_group, 1);
        sViewsWithIds.put(R.id.earthquake_3_more, 2);
        sViewsWithIds.put(R.id.earthquake_5_more, 3);
        sViewsWithIds.put(R.id.earthquake_not_notify, 4);
    }

    public EarthquakeSettingsBinding(androidx.databinding.e_2 bindingComponent, View root) {
        this(bindingComponent, root, N(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private EarthquakeSettingsBinding(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which matches O never reporting a change.
        super(bindingComponent, root, 0, (AppCompatRadioButton) bindings[2], (AppCompatRadioButton) bindings[3], (AppCompatRadioButton) bindings[4], (RadioGroup) bindings[1]);
        this.dirtyFlags = -1;
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        U(root);
        K();
    }

    @Override
    public boolean J() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void K() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        S();
    }

    @Override
    protected boolean O(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void A() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
