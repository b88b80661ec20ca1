/*
 * Pads the bottom of a FrameLayout inside a CoordinatorLayout so its content stays clear of the
 * controller container. layoutDependsOn registers that container as a dependency.
 * CoordinatorLayout then calls onDependentViewChanged whenever the container changes, and that
 * method copies the container's current height into the child's bottom padding.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import jp.or.evnedor.nhkworld.tv.R;

public class DetailContentsBehavior extends CoordinatorLayout.Behavior<FrameLayout> {

    public DetailContentsBehavior() {
        super();
    }

    public DetailContentsBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isControllerContainer(final View dependency) {
        return dependency instanceof FrameLayout && dependency.getId() == R.id.controller_container;
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final FrameLayout child, final View dependency) {
        if (isControllerContainer(dependency)) {
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final FrameLayout child, final View dependency) {
        boolean ret = super.onDependentViewChanged(parent, child, dependency);
        // Padding is set on the bottom only, with the other sides zeroed: a controller of height
        // 120 gives bottom padding 120, and a controller of height 0 clears it.
        if (isControllerContainer(dependency)) {
            if (dependency.getHeight() > 0) {
                child.setPadding(0, 0, 0, dependency.getHeight());
            } else {
                child.setPadding(0, 0, 0, 0);
            }
            // Returning true tells CoordinatorLayout that the child's layout changed.
            ret = true;
        }
        return ret;
    }
}
