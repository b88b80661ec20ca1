/*
 * Binds a single TextView inside a root LinearLayout to a title string. With no id table, mapping
 * fills both slots from the layout's binding tags: slot 0 is the root and slot 1 is the title
 * text. Calling setTitle sets bit 0x1, and invalidateAll sets bit 0x2. Either bit makes
 * executeBindings write mTitle into the TextView. For example, invalidateAll in the constructor
 * followed by setTitle gives 0x3, so the next pass writes the text once.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * テキスト専用
 *
 */
public class SingleTextBinding extends TitleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes =null;
  /**
   * Null means no views are mapped by id; only tagged views reach the slots.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds =null;

  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public SingleTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: 0 is the root LinearLayout and 1 is the TextView handed to TitleBinding.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private SingleTextBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
    );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clears the tags left from mapping on both views before setRootTag stores this binding on the
    // root.
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    // mTitle is read after the flags are cleared, so a setTitle call during this pass sets a new
    // flag and triggers another pass.
    String textString1 = mTitle;

    // Mask 0x3 covers invalidateAll's bit 0x2 and setTitle's bit 0x1. The first pass after construction
    // therefore writes the text even while the title is still null.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, textString1);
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
          // Assigns 0x2 rather than OR-ing, which replaces the initial -1L and discards any
          // pending 0x1.
          dirtyFlags = 0x2L;
      }
      requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  /**
   テキスト文字列
   */
  @Override
  public void setTitle(@Nullable String title) {
    this.mTitle = title;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Property id 13 matches the variable id that setVariable accepts.
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only id 13 is handled, and the value is cast to String; any other id returns false.
    if (13 == variableId) {
      setTitle((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
