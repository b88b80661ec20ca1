/*
 * Binds the main playback screen and routes two click sources to a ClickHandler view model.
 * Mapping fills 15 slots: slots 3 to 14 come from the id table, and the constructor reads slot 0
 * as the root layout, slot 1 as the toolbar and slot 2 as the content layout. The constructor
 * creates two CallbackListener instances with source ids 2 and 1 and then calls invalidateAll. On
 * the first executeBindings, bit 0x2 attaches them to the content layout and the toolbar's
 * navigation button. A click comes back through handleClick, which calls the view model current at
 * that moment, or does nothing when none is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.click.ClickHandler;
import jp.or.evnedor.nhkworld.tv.R;

public class NewsPlaybackBinding extends MainBinding implements CallbackListener.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes =null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;


  static {
    // Slots 3 to 14 are listed here; the constructor's casts must use the same numbers for each
    // view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar,3);
    sViewsWithIds.put(R.id.content_container, 4);
    sViewsWithIds.put(R.id.detail_container, 5);
    sViewsWithIds.put(R.id.news_playback_layout, 6);
    sViewsWithIds.put(R.id.audio_icon, 7);
    sViewsWithIds.put(R.id.audio_label, 8);
    sViewsWithIds.put(R.id.controller_container, 9);
    sViewsWithIds.put(R.id.audio_controller_container, 10);
    sViewsWithIds.put(R.id.cast_controller_container, 11);
    sViewsWithIds.put(R.id.navigation_view, 12);
    sViewsWithIds.put(R.id.video_full_screen_container, 13);
    sViewsWithIds.put(R.id.splash_container, 14);
}

  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  private final View.OnClickListener primaryClickListener;
  @NonNull
  private final View.OnClickListener secondaryClickListener;

  private long dirtyFlags = -1L;

  public NewsPlaybackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 slots cover indices 0 to 14; slots 0 to 2 are not in the id table, but the constructor
    // still reads them.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private NewsPlaybackBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes the views in its own parameter order rather than slot order, so each
    // cast's index must match the view it stands for.
    super(bindingComponent, root, 0
    , (com.google.android.material.appbar.AppBarLayout) bindings[3]
    , (android.widget.FrameLayout) bindings[10]
    , (android.widget.ImageView) bindings[7]
    , (android.widget.TextView) bindings[8]
    , (android.widget.FrameLayout) bindings[11]
    , (android.widget.FrameLayout) bindings[4]
    , (android.widget.FrameLayout) bindings[9]
    , (android.widget.FrameLayout) bindings[5]
    , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[12]
    , (android.widget.RelativeLayout) bindings[2]
    , (android.widget.LinearLayout) bindings[6]
    , (android.widget.FrameLayout) bindings[14]
    , (androidx.appcompat.widget.Toolbar) bindings[1]
    , (android.widget.FrameLayout) bindings[13]
    );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Clears the tags left from mapping on the three views read from slots 0 to 2, before
    // setRootTag stores this binding on the root.
    this.rootLayout.setTag(null);
    this.contentLayout.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    // listeners
    primaryClickListener = new CallbackListener(this, 2);
    secondaryClickListener = new CallbackListener(this, 1);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    // Only bit 0x2, set by invalidateAll, wires the listeners. Bit 0x1 from setViewModel does not, because
    // onClick reads mViewModel at click time anyway.
    if ((dirtyFlags & 0x2L) != 0) {
      this.contentLayout.setOnClickListener(this.primaryClickListener);
      app.binding2.ViewBindings.setNavigationClick(this.toolbar, this.secondaryClickListener);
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
          // Assigns 0x2 rather than OR-ing, replacing the initial -1L so the next pass attaches
          // the listeners.
          dirtyFlags = 0x2L;
      }
      requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
  }

  /**
   UIのイベント
   */
  @Override
  public void setViewModel(@Nullable ClickHandler viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Bit 0x1 marks a new view model; executeBindings never tests it.
      dirtyFlags |= 0x1L;
    }
    // Property id 18 matches the variable id that setVariable accepts.
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  /**
   クリックアクションの定義
   @param sourceId id値
   */
  @Override
  public final void handleClick(int sourceId, @NonNull View view) {
    boolean viewModelJavaLangObjectNull = false;
    // Reads the field once, so both the null test and the call use the same view model even if
    // setViewModel runs in between.
    ClickHandler viewModel = mViewModel;

    // Any source id other than 1 or 2 falls through the switch and does nothing.
    switch(sourceId) {
      case 1: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.openSettings();
        }
        break;
      }
      case 2: {
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.onPrimaryClick();
        }
        break;
      }
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 18 is accepted, and it is cast to ClickHandler; any other id returns false
    // and changes nothing.
    if (18 == variableId) {
      setViewModel((ClickHandler) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
