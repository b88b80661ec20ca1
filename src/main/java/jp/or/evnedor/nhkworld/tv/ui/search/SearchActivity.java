/*
 * Shows the search screen by inflating search_activity and setting its FrameLayout root as the
 * content view, but only if it contains the search_fragment_view container; otherwise onCreate
 * throws a NullPointerException naming the missing resource.
 */
package jp.or.evnedor.nhkworld.tv.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;

import jp.or.evnedor.nhkworld.tv.R;

import p3.a_2;

public final class SearchActivity extends FragmentActivity {

    public static final int $stable = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent so that the root can be checked for the container before it
        // becomes the content view.
        View inflate = getLayoutInflater().inflate(R.layout.search_activity, null, false);
        if (((FragmentContainerView) a_2.b(inflate, R.id.search_fragment_view)) != null) {
            setContentView((FrameLayout) inflate);
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.search_fragment_view)));
    }
}
