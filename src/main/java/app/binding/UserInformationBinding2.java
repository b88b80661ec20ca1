/*
 * View binding for the user information activity layout, whose root is itself the FrameLayout
 * exposed as layout. inflate() inflates without attaching, optionally adds the view to a parent,
 * then bind() wraps the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import jp.or.evnedor.nhkworld.tv.R;

public final class UserInformationBinding2 {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout layout;

    private UserInformationBinding2(
        @NonNull FrameLayout rootView,
        @NonNull FrameLayout layout) {
        this.rootView = rootView;
        this.layout = layout;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserInformationBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Shorthand overload that passes no parent and never attaches.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserInformationBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_user_information, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static UserInformationBinding2 bind(@NonNull View view) {
        // A null view throws NullPointerException with the message rootView; a root that is not a
        // FrameLayout fails the cast with ClassCastException.
        Objects.requireNonNull(view, "rootView");
        FrameLayout layout = (FrameLayout) view;
        // rootView and layout are the same object.
        return new UserInformationBinding2(layout, layout);
    }
}
