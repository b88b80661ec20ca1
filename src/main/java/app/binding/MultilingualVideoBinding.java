/*
 * View binding for the multilingual video layout: a ConstraintLayout root with audio and video
 * text buttons. inflate() inflates the layout, optionally adds it to the parent, then bind() looks
 * up both buttons and either returns a binding or throws when one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import jp.or.evnedor.nhkworld.tv.R;

public final class MultilingualVideoBinding {

    private final ConstraintLayout rootView;

    public final TextView buttonAudio;
    public final TextView buttonVideo;

    private MultilingualVideoBinding(ConstraintLayout rootView, TextView buttonAudio, TextView buttonVideo) {
        this.rootView = rootView;
        this.buttonAudio = buttonAudio;
        this.buttonVideo = buttonVideo;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MultilingualVideoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so parent only supplies layout params; when attachToParent is
        // true, parent must be non-null and the view is added here.
        View view = layoutInflater.inflate(R.layout.fragment_ondemand_multilingual_video, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MultilingualVideoBinding bind(@NonNull View view) {
        // id is updated before each lookup, so on failure it holds the id not found: if
        // button_audio exists but button_video does not, the message names button_video.
        int id = R.id.button_audio;
        TextView buttonAudio = (TextView) ViewBindings.findChildViewById(view, R.id.button_audio);
        if (buttonAudio != null) {
            id = R.id.button_video;
            TextView buttonVideo = (TextView) ViewBindings.findChildViewById(view, R.id.button_video);
            if (buttonVideo != null) {
                // The root view itself must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                return new MultilingualVideoBinding((ConstraintLayout) view, buttonAudio, buttonVideo);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
