/*
 * Binds an AlarmItem into a row with two text views and a delete icon. setItem stores the item and
 * sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings snapshots the bits under the lock
 * and rewrites both texts when either bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.AlarmItem;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.or.evnedor.nhkworld.tv.R;

public class ConstraintItemBinding extends ItemWithImageBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the delete icon is found by id, at slot 3. The text views in slots 1 and 2 are not
    // listed here, so they are resolved from the layout's binding tags, which is why the
    // constructor clears those tags.
    sViewsWithIds.put(R.id.delete_icon, 3);
  }

  private long dirtyFlags = -1L;

  private final ConstraintLayout root;

  public ConstraintItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ConstraintItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is passed as title and slot 1 as description, so the argument order differs from the
    // slot order.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[1]);
    this.title.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.description.setTag(null);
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
    return false;
  }

  @Override
  public void setItem(@Nullable AlarmItem Item) {
    this.mItem = Item;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    // The id 8 passed here is the same id that setVariable accepts for the item.
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are read and zeroed in one locked step, so a setItem that arrives mid-pass sets
      // fresh bits for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String itemAlarmTimeText = null;
    String itemDisplayTitle = null;
    AlarmItem item = this.mItem;

    // Example: right after construction the flags are 0x2, and setItem raises them to 0x3. Either
    // bit passes the 0x3 mask, so both texts are recomputed. A null item leaves both strings null,
    // and null is then written to the views.
    if ((dirtyFlags & 0x3L) != 0) {



        if (item != null) {
            // read item.getAlarmTimeText(getRoot().getContext())
            itemAlarmTimeText = item.getAlarmTimeText(getRoot().getContext());
            // read item.getDisplayTitle()
            itemDisplayTitle = item.getDisplayTitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.title, itemAlarmTimeText);
        TextViewBindingAdapter.setText(this.description, itemDisplayTitle);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (8 == variableId) {
      setItem((AlarmItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
