/*
 * Gives the language settings screen typed access to its app bar, toolbar, annotation text and
 * language radio group, with no values bound from data. Because there is nothing to bind, its
 * dirty-flag cycle only records that a pass is pending, and executeBindings merely clears that
 * record. Callers work with the view fields directly.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import jp.or.evnedor.nhkworld.tv.R;

public class SettingLanguageBinding extends SettingLanguageBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap;
    static {
        // Each of the four views is found by id and placed at indexes 1 to 4; index 0 is the root
        // layout.
        sViewIdMap = new SparseIntArray();
        sViewIdMap.put(R.id.app_bar_layout, 1);
        sViewIdMap.put(R.id.toolbar, 2);
        sViewIdMap.put(R.id.text_change_language_annotation, 3);
        sViewIdMap.put(R.id.settingLanguageRadioGroup, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public SettingLanguageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewIdMap));
    }
    private SettingLanguageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves zero observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (RadioGroup) bindings[4]
            , (TextView) bindings[3]
            , (Toolbar) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; it is what lets hasPendingBindings return false
        // after the first run.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single invalidate-all bit, then requests a rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can ever trigger a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
