/*
 * A CoordinatorLayout that also acts as a nested scrolling child, so it can sit inside another
 * nested scrolling parent. Scroll events from its own children first reach its behaviours through
 * the superclass. They are then re-dispatched upward through a NestedScrollingChildHelper. The
 * dispatch and state methods ask the helper first and fall back to the superclass.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild {

    /**
     * Tracks the outer nested scrolling parent and sends scroll and fling events on to it.
     */
    private final NestedScrollingChildHelper nestedHelper;

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nestedHelper = new NestedScrollingChildHelper(this);
        // Runs after the helper is assigned, because the overridden setNestedScrollingEnabled also
        // updates the helper. Enabling it lets startNestedScroll in onStartNestedScroll find an
        // outer parent.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // The || short-circuits, so the superclass dispatch runs only when the helper reports that
        // nothing was consumed.
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed) || super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY) || super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow) || super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
                || super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent() || super.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled() || super.isNestedScrollingEnabled();
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // A fling is offered to the outer parent first. The superclass handling runs only if the
        // outer parent did not consume it.
        return dispatchNestedFling(velocityX, velocityY, consumed) || super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY) || super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The behaviours and the outer parent are each offered the full dx and dy, and what they
        // consume is summed. If the behaviours take 30 of dy 100 and the outer parent takes 50,
        // the reported consumed value is 80.
        int[] total = new int[2];
        int[] self = new int[2];
        super.onNestedPreScroll(target, dx, dy, total);
        dispatchNestedPreScroll(dx, dy, self, null);
        consumed[0] = total[0] + self[0];
        consumed[1] = total[1] + self[1];
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // The outer parent gets the target's own consumed and unconsumed values, not what the
        // behaviours used. No window offset is collected.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        boolean ret = super.onStartNestedScroll(child, target, axes);
        // startNestedScroll sits before the ||, so the outer scroll starts even when the
        // behaviours already accepted. The scroll is accepted if either side accepts.
        ret = startNestedScroll(axes) || ret;
        return ret;
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Ends both the behaviours' scroll and the outer nested scroll started in
        // onStartNestedScroll.
        super.onStopNestedScroll(target);
        stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes) || super.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
        nestedHelper.stopNestedScroll();
    }
}
