/*
 * Binds an InformationItem into a LinearLayout row. setInformation stores the item and sets bit
 * 0x1, and invalidateAll sets bit 0x2. executeBindings reads the title and the styled description
 * from the item, using the root view's Context, and writes them to the two text views. The divider
 * is only referenced and is never written.
 */
package app.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.InformationItem;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.or.evnedor.nhkworld.tv.R;

public class InformationItemImplBinding extends InformationItemBinding{
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the divider is listed by id, at slot 3. The title and description at slots 1 and 2 are
    // not listed here, so they are resolved from tags in the layout, and their tags are cleared
    // after lookup.
    sViewsWithIds.put(R.id.information_item_divider, 3);
  }

  private long dirtyFlags = -1L;

  private final LinearLayout container;

  public InformationItemImplBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private InformationItemImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.view.View) bindings[3], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.title.setTag(null);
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
          // Bit 0x2 is the full-rebind bit. The 0x3 mask in executeBindings treats it the same as
          // a new item, so a rebind rewrites both texts even if setInformation was never called.
          dirtyFlags = 0x2L;
      }
      requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setInformation(@Nullable InformationItem Information) {
    this.mInformation = Information;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    // 36 is the same variable id that setVariable handles.
    notifyPropertyChanged(36);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Spanned keeps the description's styling, because it is passed on as a CharSequence rather
    // than converted to a String.
    Spanned informationDescription = null;
    String informationTitle = null;
    InformationItem information = this.mInformation;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null item skips both reads, so null is written to both text views.
        if (information != null) {
            // read information.getDescription(getRoot().getContext())
            informationDescription = information.getDescription(getRoot().getContext());
            // read information.getTitle(getRoot().getContext())
            informationTitle = information.getTitle(getRoot().getContext());
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.title, informationTitle);
        TextViewBindingAdapter.setText(this.description, informationDescription);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (36 == variableId) {
      setInformation((InformationItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
