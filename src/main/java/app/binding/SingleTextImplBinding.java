/*
 * Binds a LinearLayout-rooted layout that has a single text view found by id and no variables. A
 * binding pass only toggles a one-bit dirty flag, so hasPendingBindings shows whether
 * invalidateAll has yet been followed by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.or.evnedor.nhkworld.tv.R;

public class SingleTextImplBinding extends SingleTextBinding2{
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The text view's id maps to slot 1, which the private constructor hands to the base class;
    // slot 0 is the root.
    sViewsWithIds.put(R.id.live_cc_information_text_view, 1);
  }

  private long dirtyFlags = -1L;

  private final LinearLayout root;

  public SingleTextImplBinding(DataBindingComponent bindingComponent, View root) {
    // A count of 2 sizes the array for slots 0 and 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private SingleTextImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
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
          dirtyFlags = 0x1L;
      }
      requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is written to views; zeroing the flag is all a binding pass does here.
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
