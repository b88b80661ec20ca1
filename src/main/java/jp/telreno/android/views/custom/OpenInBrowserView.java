/*
 * A clickable row that shows the current language's open-in-browser text and opens a stored URL
 * when tapped. setUrl stores the address, and the click listener launches it through UrlLauncher
 * only when it is non-empty. The URL survives state saving by travelling in
 * OpenInBrowserSavedState alongside the superclass state.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.binding.OpenInBrowserBinding;

import jp.or.evnedor.nhkworld.tv.R;

import app.repository.LangSetRepository;

import app.binding2.UrlLauncher;

public class OpenInBrowserView extends RelativeLayout {

    /**
     * Null until setUrl or a state restore sets it.
     */
    private String url;

    public OpenInBrowserView(@NonNull final Context context, @NonNull final AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(@NonNull final Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        // The label is read once at construction, so an existing view keeps its text if the
        // language set changes later.
        final String openInBrowserText = LangSetRepository.getCurrentLangSet(context).getOpenInBrowserText();

        final OpenInBrowserBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_open_in_browser, this, true);
        binding.openInBrowserText.setText(openInBrowserText);
        binding.rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // TextUtils.isEmpty is true for both null and "", so a tap without a URL does
                // nothing.
                if (!TextUtils.isEmpty(url)) {
                    UrlLauncher.launch(getContext(), url);
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Any other state type goes straight to the superclass and leaves url unchanged.
        if (state instanceof OpenInBrowserView.OpenInBrowserSavedState) {
            OpenInBrowserSavedState openInBrowserSavedState = (OpenInBrowserSavedState) state;
            super.onRestoreInstanceState(openInBrowserSavedState.getSuperState());
            url = openInBrowserSavedState.url;
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable parcelable = super.onSaveInstanceState();
        // Wraps the superclass state so onRestoreInstanceState can unwrap it with getSuperState.
        OpenInBrowserSavedState openInBrowserSavedState = new OpenInBrowserSavedState(parcelable);
        openInBrowserSavedState.url = url;
        return openInBrowserSavedState;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * The parcel holds the superclass data first and then the URL string. The parcel constructor
     * and writeToParcel must keep this order.
     */
    protected static class OpenInBrowserSavedState extends BaseSavedState {
        public String url;

        OpenInBrowserSavedState(final Parcel source) {
            super(source);
            // Reads the string after super(source) has read the superclass data, matching
            // writeToParcel. A null url is written and read back as null.
            url = source.readString();
        }

        OpenInBrowserSavedState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeString(url);
        }

        /**
         * Both createFromParcel variants build the state the same way, and the given class loader
         * is not used.
         */
        public static final Creator<OpenInBrowserView.OpenInBrowserSavedState> CREATOR = new ClassLoaderCreator<OpenInBrowserView.OpenInBrowserSavedState>() {
            @Override
            public OpenInBrowserView.OpenInBrowserSavedState createFromParcel(final Parcel source) {
                return new OpenInBrowserView.OpenInBrowserSavedState(source);
            }

            @Override
            public OpenInBrowserView.OpenInBrowserSavedState createFromParcel(final Parcel source, final ClassLoader classLoader) {
                return new OpenInBrowserView.OpenInBrowserSavedState(source);
            }

            @Override
            public OpenInBrowserView.OpenInBrowserSavedState[] newArray(final int size) {
                return new OpenInBrowserView.OpenInBrowserSavedState[size];
            }
        };
    }

}
