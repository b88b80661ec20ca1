/*
 * Builds a leanback search screen on top of BaseSearchFragment. x creates the rows adapter, stores
 * this fragment in h0 (reposting the d0 runnable on b0 when h0 changes), installs SearchListeners
 * as k0 and j0, and launches a SearchStateCollector in the fragment's lifecycle scope.
 * onCreateView places an AgreementBinding layout, with its action button hidden, into the speech
 * orb frame, and z drops that binding again. onViewCreated sets the search badge icon and title
 * and attaches a listener to the search bar found in the view. G reports event 18 to the view
 * model's tracker.
 */
package jp.or.evnedor.nhkworld.tv.ui.search;

import E.d_2;

import searching.BaseSearchFragment;
import searching.FragmentOwnerProducer;
import searching.SearchListeners;
import searching.SearchStateCollector;
import searching.SearchViewModel;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.app.e0_2;
import androidx.leanback.widget.D0_2;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.i_2;
import androidx.lifecycle.LifecycleOwnerKt;

import bindings.AgreementBinding;

import g6.p_2;

import jp.or.evnedor.nhkworld.tv.R;

import logging.Logger;

import producers.IndexedProducer;

import w6.D_2;

import y.m_2;

public final class SearchFragment extends BaseSearchFragment {

    public static final int $stable = 0;
    public i_2 rowsAdapter;
    public SearchBar searchBarView;
    /**
     * getViewModel reads the view model through this delegate on every call, so all users of the
     * view model in this class go through one delegate.
     */
    public final d_2 viewModel$delegate = b_2.s(this, p_2.a(SearchViewModel.class), new FragmentOwnerProducer(this, 0), new FragmentOwnerProducer(this, 1), new IndexedProducer(19));
    public AgreementBinding orbBinding;

    @Override
    public final void G() {
        super.G();
        getViewModel().tracker.track(18);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        g6.i_2.e(view, "view");
        Resources resources = getResources();
        ThreadLocal threadLocal = m_2.a;
        Drawable badgeDrawable = y.i_2.a(resources, R.drawable.lb_ic_in_app_search, null);
        // Kept in n0 and applied to g0 only when g0 exists, so a null g0 does not lose the value;
        // the title below follows the same pattern.
        n0 = badgeDrawable;
        SearchBar searchBar2 = this.g0;
        if (searchBar2 != null) {
            searchBar2.setBadgeDrawable(badgeDrawable);
        }
        String title = getString(R.string.search_activity_title);
        m0 = title;
        SearchBar searchBar3 = this.g0;
        if (searchBar3 != null) {
            searchBar3.setTitle(title);
        }
        // searchBarView is looked up separately from g0 and must exist. A layout without
        // lb_search_bar ends in i_2.h and a throw, before any listener is attached.
        searchBarView = (SearchBar) view.findViewById(R.id.lb_search_bar);
        if (searchBarView == null) {
            g6.i_2.h("searchBarView");
            throw null;
        }
        searchBarView.setSearchBarListener(new SearchListeners(this));
    }

    public final SearchViewModel getViewModel() {
        return (SearchViewModel) viewModel$delegate.getValue();
    }

    @Override
    public final void x(Bundle bundle) {
        super.x(bundle);
        D0_2 presenter = new D0_2(2);
        this.rowsAdapter = new i_2(presenter);
        // The identity check avoids reposting when h0 already holds this fragment. Otherwise any
        // pending d0 post is removed before a new one is posted, so this code leaves at most one
        // queued on b0.
        if (h0 != this) {
            h0 = this;
            Handler handler = this.b0;
            e0_2 providerRunnable = this.d0;
            handler.removeCallbacks(providerRunnable);
            handler.post(providerRunnable);
        }
        Logger.log(2, "setSpeechRecognition for android");
        SearchListeners listener = new SearchListeners(this);
        // listener is a freshly created object, so it can never be the same reference as k0 and
        // this branch always runs.
        if (k0 != listener) {
            k0 = listener;
            RowsSupportFragment rowsSupportFragment = this.f0;
            if (rowsSupportFragment != null) {
                // If f0 is still null at this point, only k0 is updated.
                rowsSupportFragment.j0(listener);
            }
        }
        j0 = new SearchListeners(this);
        D_2.r(LifecycleOwnerKt.getLifecycleScope(this), null, new SearchStateCollector(this, null), 3);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        g6.i_2.e(layoutInflater, "inflater");
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        FrameLayout frameLayout = (FrameLayout) onCreateView.findViewById(R.id.lb_search_bar_speech_orb);
        // If the base layout has no orb frame, orbBinding stays null and nothing is added.
        if (frameLayout != null) {
            AgreementBinding binding = AgreementBinding.inflate(layoutInflater);
            this.orbBinding = binding;
            Button button = (Button) binding.actionButton;
            // 8 is View.GONE, so the action button is hidden and takes no space in the orb frame.
            button.setVisibility(8);
            AgreementBinding agreementBinding = this.orbBinding;
            g6.i_2.b(agreementBinding);
            frameLayout.addView((LinearLayout) agreementBinding.rootView);
        }
        Logger.log(2, "addOrbIcon for android");
        return onCreateView;
    }

    @Override
    public final void z() {
        super.z();
        // Released here; the next onCreateView call inflates a new binding.
        orbBinding = null;
    }
}
