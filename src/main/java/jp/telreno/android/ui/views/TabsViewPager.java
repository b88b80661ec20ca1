/*
 * A view pager that takes part in touch handling only in portrait, so swiping between pages does
 * nothing in landscape.
 */
package jp.telreno.android.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TabsViewPager extends ViewPager {
  public TabsViewPager(Context context) {
    super(context);
  }

  public TabsViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private boolean isPortrait() {
    int orientation = getContext().getResources().getConfiguration().orientation;
    // Any orientation other than landscape, including an undefined one, counts as portrait.
    return !(orientation == Configuration.ORIENTATION_LANDSCAPE);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning false in landscape leaves touch events to the child views and skips the pager's
    // own drag handling.
    return isPortrait() && super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return isPortrait() && super.onTouchEvent(event);
  }
}
