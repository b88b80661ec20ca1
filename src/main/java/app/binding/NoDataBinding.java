/*
 * View binding for the no-data layout: a ConstraintLayout root containing an included no-content
 * view. inflate() inflates the layout and delegates to bind(), which finds the included view and
 * wraps it with NoContentBinding.bind().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import jp.or.evnedor.nhkworld.tv.R;

public final class NoDataBinding {
    private final ConstraintLayout rootView;

    public final NoContentBinding noContent;

    private NoDataBinding(ConstraintLayout rootView, NoContentBinding noContent) {
        this.rootView = rootView;
        this.noContent = noContent;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoDataBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; when attachToParent is true, parent must be non-null and the
        // view is added here.
        View view = layoutInflater.inflate(R.layout.fragment_ondemand_no_data, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NoDataBinding bind(@NonNull View view) {
        // Held in a variable so the exception below can name the view that was not found.
        int id = R.id.no_content_view;
        View noContentBindingView = ViewBindings.findChildViewById(view, R.id.no_content_view);
        if (noContentBindingView != null) {
            NoContentBinding noContentBinding = NoContentBinding.bind(noContentBindingView);
            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new NoDataBinding((ConstraintLayout) view, noContentBinding);
        } else {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

}
