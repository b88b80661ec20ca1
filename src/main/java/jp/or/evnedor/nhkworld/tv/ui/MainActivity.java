/*
 * Main screen that hosts the browse fragment, error screens and media-key routing, backed by a
 * lazily created MainViewModel. onCreate inflates the layout, then observes the view model's
 * state, refresh, refresh interval and index-event count flows and starts three collectors.
 * showBrowseFragment adds the browse fragment once and then calls handleIntent. handleIntent, also
 * called from onNewIntent, starts the player for a "VodId" or "VideoEpisodeId" extra and then
 * clears those extras. Key presses go either to the event bus as media keys or to the topmost
 * visible content fragment.
 */
package jp.or.evnedor.nhkworld.tv.ui;

import E.d_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.J_2;
import androidx.fragment.app.r_2;
import androidx.fragment.app.u_2;
import androidx.lifecycle.Q_2;

import browse.BrowseMainFragment;

import core.LivePlayerBinding;

import events.EventBus;
import events.MediaKeyEvent;

import flowutil.FlowObserve;

import g6.i_2;
import g6.p_2;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import logging.AppLog;

import main.BrowseCollector;
import main.BrowseCoroutine;
import main.ErrorCollector;
import main.ErrorFragment;
import main.FinishCoroutine;
import main.KeyDownHandler;
import main.MainObserver;
import main.MainViewModel;
import main.ServiceErrorCollector;
import main.ViewModelOwnerLambda;

import navigation.PlayerIntents;

import service.ServiceErrorFragment;

import topshelf.TopShelfContainer;

import topshelfui.TopShelfUiState;

import viewmodels.FactoryLambdas;

import w6.D_2;

public final class MainActivity extends u_2 {
    public static final int $stable;
    public final LivePlayerBinding backStackTracker;
    public String vodId;
    public final d_2 viewModelLazy;

    static {
        $stable = 0;
    }

    public MainActivity() {
        FactoryLambdas factoryProducer = new FactoryLambdas(16);
        // getViewModel casts this holder's value to MainViewModel, so the view model is created on
        // first access, not here.
        viewModelLazy = new d_2(p_2.a(MainViewModel.class), new ViewModelOwnerLambda(this, 0), factoryProducer, new ViewModelOwnerLambda(this, 1));
        backStackTracker = new LivePlayerBinding();
    }

    public static final void removePrivacyPolicy(MainActivity activity) {
        r_2 fragment = activity.k().B("PrivacyPolicy");
        // When no fragment is found under "PrivacyPolicy", nothing is committed.
        if (fragment != null) {
            J_2 fragmentManager = activity.k();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.h(fragment);
            transaction.e(false);
        }
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModelLazy.getValue();
    }

    public final void showBrowseFragment() {
        // Checking the "browse_main" tag first prevents a second browse fragment on repeated
        // calls, though the coroutine and intent handling below still run every time.
        if (this.k().B("browse_main") == null) {
            J_2 fragmentManager = this.k();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.j(android.R.id.content, new BrowseMainFragment(), "browse_main");
            transaction.e(false);
        }
        MainViewModel viewModel = this.getViewModel();
        D_2.r(Q_2.e(viewModel), null, new BrowseCoroutine(viewModel, null), 3);
        this.handleIntent();
    }

    public final void showServiceError(String title, String errorMessage) {
        J_2 fragmentManager = this.k();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);

        ServiceErrorFragment fragment = new ServiceErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("error_message", errorMessage);
        bundle.putString("title", title);
        fragment.T(bundle);

        // Tagged "service", so the fragment manager can find it later under that tag.
        transaction.j(android.R.id.content, fragment, "service");
        transaction.e(false);
    }

    public final void showErrorFragment() {
        J_2 fragmentManager = this.k();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);

        // Numeric resource id for the message; the fragment shows it with title and icon enabled,
        // and the activity_finish flag is set.
        String rstring = this.getString(2131886133);

        ErrorFragment fragment = new ErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("error_message", rstring);
        bundle.putBoolean("enable_error_title", true);
        bundle.putBoolean("enable_error_icon", true);
        bundle.putBoolean("activity_finish", true);
        fragment.T(bundle);

        transaction.j(android.R.id.content, fragment, null);
        transaction.e(false);
    }

    public final void handleIntent() {
        // Both extras read as null when there is no intent, which makes empty true, so getIntent()
        // below is only reached with a non-null intent.
        this.vodId = (this.getIntent() != null ? this.getIntent().getStringExtra("VodId") : null);
        String contentID = (this.getIntent() != null ? this.getIntent().getStringExtra("VideoEpisodeId") : null);

        String videoId = this.vodId;
        // The player starts if either id is non-empty; for example, an empty VodId with
        // VideoEpisodeId "abc" still launches it.
        boolean empty = (videoId == null || videoId.length() == 0) && (contentID == null || contentID.length() == 0);

        if (!empty) {
            String vodToPlayId = this.vodId;
            TopShelfContainer topShelfContainer = this.getViewModel().topShelfContainer;

            if (topShelfContainer != null) {
                // Passes the top-shelf's current selection along with both ids.
                Intent mainActivityIntent = PlayerIntents.createIntent(this, contentID, vodToPlayId, null, ((TopShelfUiState) topShelfContainer.uiState.getValue()).selection, 8);
                this.startActivity(mainActivityIntent);

                // Clearing the field and both extras stops a later handleIntent, such as the one
                // from showBrowseFragment, from launching the same video again.
                this.vodId = null;
                this.getIntent().removeExtra("VodId");
                this.getIntent().removeExtra("VideoEpisodeId");
            } else {
                // A view model without a topShelfContainer ends here, and handleIntent does not
                // return normally.
                i_2.h("topShelfContainer");
                throw null;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = this.getLayoutInflater().inflate(2131623966, null, false);
        // A null inflation result throws a NullPointerException with message "rootView" before the
        // FrameLayout cast.
        Objects.requireNonNull(rootView, "rootView");
        this.setContentView((FrameLayout) rootView);

        MainViewModel viewModel = this.getViewModel();
        androidx.lifecycle.p_2 target = androidx.lifecycle.p_2.CREATED;
        // The integer picks which handler MainObserver runs; indexes 0 to 3 are used for the four
        // flows observed here.
        MainObserver stateObserver = new MainObserver(this, 0);
        FlowObserve.observe(viewModel.state, this, target, stateObserver);

        z6.D_2 eventFlow = EventBus.flow;
        // Each collector gets the activity twice and runs in a coroutine started with Q_2.c(this).
        D_2.r(Q_2.c(this), null, new BrowseCollector(this, null, this), 3);
        D_2.r(Q_2.c(this), null, new ErrorCollector(this, null, this), 3);
        D_2.r(Q_2.c(this), null, new ServiceErrorCollector(this, null, this), 3);

        MainObserver observer = new MainObserver(this, 1);
        FlowObserve.observe(this.getViewModel().refresh, this, target, observer);

        MainObserver intervalObserver = new MainObserver(this, 2);
        FlowObserve.observe(this.getViewModel().refreshInterval, this, target, intervalObserver);

        MainObserver indexEventCountObserver = new MainObserver(this, 3);
        FlowObserve.observe(this.getViewModel().indexEventCount, this, target, indexEventCountObserver);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be stored first, because handleIntent reads the extras from
        // getIntent().
        this.setIntent(intent);
        this.handleIntent();
    }

    @Override
    public final void finish() {
        super.finish();
        MainViewModel viewModel = this.getViewModel();
        // The finish coroutine is started after super.finish(), and the session id is reset at
        // once without waiting for it.
        D_2.r(Q_2.e(viewModel), null, new FinishCoroutine(viewModel, null), 3);
        viewModel.session.id = "";
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Media play/pause keys are forwarded as events
        if (event != null && event.getRepeatCount() == 0 && (keyCode == 85 || keyCode == 126 || keyCode == 127)) {
            MediaKeyEvent playPause = new MediaKeyEvent(keyCode);
            EventBus.post(playPause, this);
            return true;
        } else {
            J_2 fragmentManager = this.k();
            List fragments = fragmentManager.c.r();

            // Topmost visible fragment in the content container
            r_2 topFragment = null;
            // Walking from the end of the list finds the most recently listed fragment first, and
            // the loop stops at the first visible one placed in android.R.id.content.
            ListIterator iterator = fragments.listIterator(fragments.size());
            while (iterator.hasPrevious()) {
                r_2 fragment = (r_2) iterator.previous();
                if (fragment != null && fragment.u() && fragment.C == android.R.id.content) {

                    String message = fragment.toString();

                    AppLog.log(2, message);

                    topFragment = fragment;
                    break;
                }
            }

            // The fragment's handler runs only for a KeyDownHandler; when it returns false, or no
            // such fragment exists, the key goes to the default activity handling.
            return (topFragment instanceof KeyDownHandler && ((KeyDownHandler) topFragment).onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
        }
    }
}
