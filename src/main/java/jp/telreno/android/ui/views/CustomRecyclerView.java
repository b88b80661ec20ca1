/*
 * A recycler view that sets up its item animator from every constructor so that items skip change
 * animations and move instantly.
 */
package jp.telreno.android.ui.views;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {
  public CustomRecyclerView(Context context) {
    super(context);
    configureAnimator();
  }

  public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    configureAnimator();
  }

  public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    configureAnimator();
  }

  /**
   * Change animations are turned off only when the animator is the default type. The zero move
   * duration is applied to whatever animator is present.
   */
  private void configureAnimator() {
    ItemAnimator animator = getItemAnimator();
    if (animator instanceof DefaultItemAnimator) {
      ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
    }
    getItemAnimator().setMoveDuration(0);
  }

}
