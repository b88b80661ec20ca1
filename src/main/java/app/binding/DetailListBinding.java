/*
 * Binds a layout whose root LinearLayout fills slot 0 of the mapped array and whose list view
 * fills slot 1, and hands that list view to the RecyclerBinding superclass. It has no variables
 * and observes no fields. The binding pass therefore updates nothing and only clears the dirty
 * flags. The constructor's invalidateAll sets a flag and requests a rebind, and the next
 * executeBindings resets the flags to zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.or.evnedor.nhkworld.tv.R;

public class DetailListBinding extends RecyclerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes =null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The detail_list_view id maps to slot 1, which the private constructor casts to RecyclerView.
    sViewsWithIds.put(R.id.detail_list_view,1);
  }
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * -1L sets every bit, so hasPendingBindings reports pending work until executeBindings first clears the flags.
   */
  private long dirtyFlags = -1L;
  public DetailListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots are mapped, 0 for the root layout and 1 for the list view; sIncludes is null, so
    // no included layouts take part.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private DetailListBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag left on the root by mapping; setRootTag then stores this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
        // With no views to update, clearing the flags is the whole pass, and it makes
        // hasPendingBindings return false afterwards.
        this.dirtyFlags = 0;
    }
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
          // Assigns 0x1 rather than OR-ing, which replaces the initial -1L with a single bit that
          // still counts as pending work.
          dirtyFlags = 0x1L;
      }
      requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables to set.
    return false;
  }
}
