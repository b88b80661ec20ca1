/*
 * A WebView that passes vertical touch scrolling to an outer nested scrolling parent and restores
 * its layout height across custom views and pause/resume. onTouchEvent offers each move to the
 * parent through a NestedScrollingChildHelper, then passes on whatever remains when the page
 * cannot scroll that way. A wrapping WebChromeClient saves the height when a custom view is shown
 * and writes it back when the view is hidden. onPause and onResume do the same.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedWebView extends WebView implements NestedScrollingChild {
    private NestedScrollingChildHelper nestedHelper;
    /**
     * The minimum movement in pixels that the system treats as a drag, read once in init.
     */
    private int touchSlop;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * The view's position change in the window as reported by the parent during pre-scroll. It is
     * reset to zero on each down event.
     */
    private final int[] windowOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * The height recorded by saveHeight. A value of 0 means there is nothing to restore.
     */
    private int heightBeforeCustomView;
    /**
     * The client set by callers. The WebView itself is given chromeClient, which forwards to this
     * one.
     */
    private WebChromeClient customChromeClient;

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    private void restoreHeight() {
        // The guard uses > 0, so a height of zero at save time is never restored. Clearing the
        // value afterwards keeps a later call from applying it again.
        if (heightBeforeCustomView > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = heightBeforeCustomView;
            setLayoutParams(layoutParams);
            heightBeforeCustomView = 0;
        }
    }

    private void saveHeight() {
        heightBeforeCustomView = getHeight();
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Always reports enabled, whatever state was set on the helper through
        // setNestedScrollingEnabled.
        return true;
    }

    @Override
    public void onPause() {
        // The height is captured before pausing and written back in onResume after the superclass
        // resumes.
        saveHeight();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            windowOffset[1] = 0;
            windowOffset[0] = 0;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int)event.getX();
                lastTouchY = (int)event.getY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int)event.getX();
                int y = (int)event.getY();
                int dx = lastTouchX - x;
                int dy = lastTouchY - y;

                // When the parent consumes nothing, the shared scrollConsumed array is zeroed so
                // values from an earlier move are not passed to dispatchNestedScroll.
                if (dispatchNestedPreScroll(dx, dy, scrollConsumed, windowOffset)) {
                    dx -= scrollConsumed[0];
                    dy -= scrollConsumed[1];
                } else {
                    scrollConsumed[1] = 0;
                    scrollConsumed[0] = 0;
                }

                // The remainder is passed on only when the page cannot scroll further vertically
                // and the horizontal part stays within the touch slop. With a slop of 8, a move
                // with dx 12 is not passed on.
                if (!canScrollVertically(dy)) {
                    if (Math.abs(dx) > touchSlop) {
                        // horizontal moves beyond the touch slop are not passed on
                    } else {
                        dispatchNestedScroll(scrollConsumed[0], scrollConsumed[1],
                                dx, dy, null);
                    }
                }

                lastTouchY = y;
                lastTouchX = x;
                // These assignments replace the two just above. Subtracting the window offset
                // measures the next delta against where this view now sits.
                lastTouchX = x - windowOffset[0];
                lastTouchY = y - windowOffset[1];
                break;
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        // The WebView's own touch handling runs for every event as well.
        return super.onTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        customChromeClient = client;
        // The wrapper is installed in place of the given client, so custom view show and hide pass
        // through saveHeight and restoreHeight. Only those two callbacks are forwarded to the
        // given client.
        super.setWebChromeClient(chromeClient);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onHideCustomView() {
            // The height is restored before the caller's client is told that the custom view is
            // hidden.
            restoreHeight();
            if (customChromeClient != null) {
                customChromeClient.onHideCustomView();
            }
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            saveHeight();
            if (customChromeClient != null) {
                customChromeClient.onShowCustomView(view, callback);
            }
            super.onShowCustomView(view, callback);
        }
    };
}
