/*
 * Keeps the main scrolling content clear of bottom overlays by setting its bottom padding to the
 * space they take up. It extends the app bar scrolling behaviour and adds three dependencies: the
 * bottom navigation view, the controller container and the news playback layout. Whenever one of
 * these changes, and on each layout pass, it recomputes the inset with computeBottomInset and
 * applies it as bottom padding, zeroing the other sides.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.or.evnedor.nhkworld.tv.R;

public class MainContentsBehavior extends AppBarLayout.ScrollingViewBehavior {

    public MainContentsBehavior() {
        super();
    }

    public MainContentsBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the taller of the controller and the visible playback layout counts, and the navigation
     * height is added to it: a controller of 150 and a playback layout of 200 over a navigation
     * view of 56 give 256. A missing controller or playback view counts as 0. The navigation
     * lookup result is used without a check, so that view must exist in the parent.
     */
    private int computeBottomInset(CoordinatorLayout parent) {
        LinearLayout newsPlaybackLayout = parent.findViewById(R.id.news_playback_layout);
        FrameLayout controllerContainer = parent.findViewById(R.id.controller_container);
        BottomNavigationView navigationView = parent.findViewById(R.id.navigation_view);

        int newsPlaybackHeight = 0;
        // A playback layout that is found but hidden or gone adds nothing.
        if (newsPlaybackLayout != null && newsPlaybackLayout.getVisibility() == View.VISIBLE) {
            newsPlaybackHeight = newsPlaybackLayout.getHeight();
        }

        int controllerHeight = 0;
        if (controllerContainer != null) {
            controllerHeight = controllerContainer.getHeight();
        }

        int bottomHeight = Math.max(controllerHeight, newsPlaybackHeight);
        bottomHeight += navigationView.getHeight();
        return bottomHeight;
    }

    private boolean isBottomNavigation(final View dependency) {
        return dependency instanceof BottomNavigationView;
    }

    private boolean isControllerContainer(final View dependency) {
        return dependency instanceof FrameLayout && dependency.getId() == R.id.controller_container;
    }
    private boolean isNewsPlaybackLayout(final View dependency) {
        return dependency instanceof LinearLayout && dependency.getId() == R.id.news_playback_layout;
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final View child, final View dependency) {
        if (isControllerContainer(dependency) || isNewsPlaybackLayout(dependency)) {
            return true;
        }
        if (isBottomNavigation(dependency)) {
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final View child, final View dependency) {
        boolean ret = super.onDependentViewChanged(parent, child, dependency);
        if (isControllerContainer(dependency) || isNewsPlaybackLayout(dependency) || isBottomNavigation(dependency)) {
            child.setPadding(0, 0, 0, computeBottomInset(parent));
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onLayoutChild(final CoordinatorLayout parent, final View child, final int layoutDirection) {
        // The inset is also applied at layout time, not only on dependency changes. Returning true
        // after changing the padding tells CoordinatorLayout the child was handled, so the
        // superclass layout is skipped for that pass. The superclass lays the child out only when
        // the padding already matches.
        int bottomPadding = computeBottomInset(parent);
        if (child.getPaddingBottom() != bottomPadding) {
            child.setPadding(0, 0, 0, bottomPadding);
            return true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

}
