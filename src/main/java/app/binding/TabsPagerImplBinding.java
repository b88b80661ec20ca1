/*
 * Maps a FrameLayout-rooted layout onto TabsPagerBinding2, finding all six child views by id.
 * setViewModel only stores the reference, and property changes reported through onFieldChange set
 * bit 0x1. invalidateAll sets bit 0x2. executeBindings writes nothing to the views and only clears
 * the bits.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ToggleState;

import jp.or.evnedor.nhkworld.tv.R;

public class TabsPagerImplBinding extends TabsPagerBinding2 {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 must match the indices the private constructor casts. For example, slot 3 is
    // the audio button and slot 2 the video button, and the base constructor receives them in that
    // order.
    sViewsWithIds.put(R.id.toggle_button, 1);
    sViewsWithIds.put(R.id.button_video, 2);
    sViewsWithIds.put(R.id.button_audio, 3);
    sViewsWithIds.put(R.id.tabs, 4);
    sViewsWithIds.put(R.id.pager, 5);
    sViewsWithIds.put(R.id.ondemand_secondary_detail_container, 6);
  }

  private final FrameLayout rootLayout;

  private long dirtyFlags = -1L;

  public TabsPagerImplBinding(DataBindingComponent bindingComponent, View root) {
    // A count of 7 covers the root at slot 0 plus the six mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private TabsPagerImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 gives the binding one observable slot, the one that onFieldChange
    // checks as localFieldId 0.
    super(bindingComponent, root, 1, (android.widget.Button) bindings[3], (android.widget.Button) bindings[2], (android.widget.FrameLayout) bindings[6], (androidx.viewpager2.widget.ViewPager2) bindings[5], (com.google.android.material.tabs.TabLayout) bindings[4], (com.google.android.material.button.MaterialButtonToggleGroup) bindings[1]);
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          if (dirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public void invalidateAll() {
      synchronized (this) {
          dirtyFlags = 0x2L;
      }
      requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((app.model.ToggleState) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable ToggleState ViewModel) {
    this.mViewModel = ViewModel;
  }
  private boolean onChangeViewModel(ToggleState ViewModel, int fieldId) {
    // Field id 0 marks a change of all properties; any other id is ignored and returns false.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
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
    boolean variableSet = true;
    // 36 is the only variable id accepted; any other returns false, so the caller knows the value
    // was not applied.
    if (36 == variableId) {
      setViewModel((ToggleState) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
