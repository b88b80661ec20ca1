/*
 * Coordinates a FabMenuView with two kinds of sibling in a CoordinatorLayout: the FrameLayout with
 * id controller_container, and any AppBarLayout. The container's height is passed to the menu at
 * layout and whenever the container changes. App bar movement expands or collapses the
 * ExpandFabView inside the menu, and lastTop keeps the previous bar top between calls.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import jp.or.evnedor.nhkworld.tv.R;

public class FabMenuBehavior extends CoordinatorLayout.Behavior<FabMenuView> {

    /**
     * Starts at 0, so the first move of the bar below 0 collapses the button.
     */
    private int lastTop;

    public FabMenuBehavior() {
    }

    public FabMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isControllerContainer(View view) {
        return view instanceof FrameLayout && view.getId() == R.id.controller_container;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, FabMenuView child, int layoutDirection) {
        FrameLayout controllerContainer = parent.findViewById(R.id.controller_container);
        if (controllerContainer != null) {
            child.setControllerSpaceHeight(controllerContainer.getHeight());
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FabMenuView child, View dependency) {
        return isControllerContainer(dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FabMenuView child, View dependency) {
        boolean handled = super.onDependentViewChanged(parent, child, dependency);
        if (isControllerContainer(dependency)) {
            child.setControllerSpaceHeight(dependency.getHeight());
            handled = true;
        }
        ExpandFabView expandFab = child.findViewById(R.id.expand_fab_menu);
        if (dependency instanceof AppBarLayout && expandFab != null) {
            int top = dependency.getTop();
            // Acts only when the top crosses 0. For tops 0, -20, -40, 0 the button collapses at
            // -20 and expands at the final 0; moves between negative tops do nothing.
            if (top == 0 && lastTop < 0) {
                expandFab.setExpanded(true);
            } else if (lastTop == 0 && top < 0) {
                expandFab.setExpanded(false);
            }
            lastTop = top;
            handled = true;
        }
        return handled;
    }
}
