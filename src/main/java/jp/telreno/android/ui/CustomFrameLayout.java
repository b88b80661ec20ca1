/*
 * A frame layout that tells registered listeners whenever its size changes, after the base class
 * has handled the change. Listeners are kept in a plain list in registration order. A listener
 * added twice is called twice, and each removal drops only one entry.
 */
package jp.telreno.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomFrameLayout extends FrameLayout {

  private final List<SizeChangeListener> listeners = new ArrayList<SizeChangeListener>();

  public CustomFrameLayout(Context context) {
    super(context);
  }

  public CustomFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public interface SizeChangeListener {
    void onLayoutChanged();
  }

  private void notifyListeners() {
    for (SizeChangeListener listener : listeners) {
      listener.onLayoutChanged();
    }
  }

  public void addListener(SizeChangeListener listener) {
    listeners.add(listener);
  }

  public void removeListener(SizeChangeListener listener) {
    listeners.remove(listener);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Runs on every size change, including the first layout from zero size.
    notifyListeners();
  }
}
