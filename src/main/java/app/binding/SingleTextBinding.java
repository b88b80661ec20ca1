package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * テキスト専用
 *
 */
public class SingleTextBinding extends TitleBinding {
  @Nullable
  private static final ViewDataBinding.i_2 sIncludes =null;
  /**
   * No ids are mapped. The title view takes slot 1 and the root slot 0, which matches the count of
   * 2 passed below.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds =null;

  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public SingleTextBinding(@NonNull androidx.databinding.e_2 bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.N(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private SingleTextBinding(androidx.databinding.e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
    );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    U(root);
    K();
  }

  @Override
  protected void A() {
    long dirtyFlags;
    synchronized (this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    // mTitle is read after the lock is released, so a title set during this pass may be written
    // now and again on the next pass.
    String textString1 = mTitle;

    // Mask 0x3 covers K's bit 0x2 and setTitle's bit 0x1. The first pass after construction
    // therefore writes the text even while the title is still null.
    if ((dirtyFlags & 0x3L) != 0) {
      app.bindingadapter.TextBindingAdapter.setText(this.titleText, textString1);
    }

  }

  @Override
  public boolean J() {
      synchronized (this) {
          if (dirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public void K() {
      synchronized (this) {
          dirtyFlags = 0x2L;
      }
      S();
  }
  @Override
  protected boolean O(int localFieldId, Object object, int fieldId) {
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
    j(13);
    super.S();
  }
}
