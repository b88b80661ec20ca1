/*
 * ViewPager whose touch handling is switched off while the device is in landscape. There the pager
 * neither intercepts nor consumes touches, and pages can still be changed from code.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TabsViewPager extends ViewPager {

    public TabsViewPager(Context context) {
        super(context);
    }

    public TabsViewPager(Context context,
                         AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Swiping between pages is disabled in landscape.
    private boolean isPortrait() {
        // Reads the application context's configuration. Any orientation other than landscape,
        // including undefined, counts as portrait.
        return Configuration.ORIENTATION_LANDSCAPE
                != getContext().getApplicationContext().getResources().getConfiguration().orientation;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // In landscape, && short-circuits before super, so the call returns false and the gesture
        // stays with child views.
        return isPortrait() && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The same check keeps the pager from consuming touches in landscape, so it never starts a
        // drag there.
        return isPortrait() && super.onTouchEvent(motionEvent);
    }

}
