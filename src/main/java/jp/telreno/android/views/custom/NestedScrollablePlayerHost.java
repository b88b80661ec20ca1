/*
 * Turns vertical finger drags on this FrameLayout into nested pre-scroll and scroll events for an
 * outer nested scrolling parent, while children still receive touches first. A down event records
 * the point and starts a vertical nested scroll. Each move first sends its delta upward, then
 * passes on the remainder when this view cannot scroll that way. Up or cancel stops the scroll.
 * lastX, lastY and scrollOffset carry state between these events.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * FrameLayout that passes its vertical touch scrolling on to a nested scrolling parent.
 */
public class NestedScrollablePlayerHost extends FrameLayout implements NestedScrollingChild, CoordinatorLayout.AttachedBehavior {
    private static final String TAG = NestedScrollablePlayerHost.class.getSimpleName();
    private float lastX;
    private float lastY;
    private int[] scrollOffset = new int[2];

    public NestedScrollablePlayerHost(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @Nullable
    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        // No behaviour is supplied through this interface.
        return null;
    }

    public class ScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
        @Override
        public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
            String tag = TAG;
            return super.layoutDependsOn(parent, child, dependency);
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because this view never intercepts, a child that handles a touch keeps the whole
        // gesture, and onTouchEvent here sees only touches no child consumed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = 0;
        float y = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollOffset[1] = 0;
                scrollOffset[0] = 0;
                lastX = event.getX();
                lastY = event.getY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                // The delta is the last position minus the current one, so dragging the finger up
                // by 40 pixels gives dy 40.
                float dx = lastX - x;
                float dy = lastY - y;
                int[] scrollConsumed = new int[2];
                if (dispatchNestedPreScroll((int) dx, (int) dy, scrollConsumed, scrollOffset)) {
                    dx = dx - scrollConsumed[0];
                    dy = dy - scrollConsumed[1];
                }
                // The leftover movement goes to the outer parent only when this view cannot scroll
                // further in that direction.
                if (!canScrollVertically((int)dy)) {
                    dispatchNestedScroll(scrollConsumed[0], scrollConsumed[1], (int) dx, (int) dy, null);
                }

                // Subtracting the offset reported by the parent keeps the next delta relative to
                // where this view now sits, so the parent's own movement is not counted as finger
                // movement.
                lastX = x - scrollOffset[0];
                lastY = y - scrollOffset[1];
                break;
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        return super.onTouchEvent(event);
    }



}
