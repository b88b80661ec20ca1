/*
 * Plays a live stream with closed-caption text in a playback fragment driven by two lazily built
 * view models. x builds the LivePlayer, its LivePlayerAdapter and a LivePlaybackGlue, registers
 * the back and result callbacks, and adds playerLifecycleObserver to b0. y puts the player and a
 * CcInformationView into the root view. K feeds the player state, player events and selected
 * language into PlayerCollector instances. applyPlayerState turns a ReadyState into playback,
 * analytics hits and caption text. The observer's i callback undoes that, its j callback reapplies
 * it, and A unlinks the glue and stops its player.
 */
package jp.or.evnedor.nhkworld.tv.ui.player.live;

import analytics.AnalyticsTracker;
import analytics.ScreenTracking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.a0_2;
import androidx.fragment.app.j1_2;
import androidx.fragment.app.k1_2;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.app.f1_2;
import androidx.leanback.app.h1_2;
import androidx.leanback.widget.a2_2;
import androidx.leanback.widget.i3_2;
import androidx.leanback.widget.s3;
import androidx.lifecycle.f_2;
import androidx.lifecycle.g1_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.z0_2;
import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.FragmentCallback;

import delegates.CreationExtrasProducer;
import delegates.OwnerInitializer;
import delegates.ViewModelStoreProducer;

import factory.ActivityFactoryProducer;

import flows.FlowCollectors;

import jp.or.evnedor.nhkworld.tv.R;
import jp.or.evnedor.nhkworld.tv.view.CcInformationView;
import jp.or.evnedor.nhkworld.tv.view.LivePlayer;

import lazy.LazyMode;
import lazy.LazyValue;

import lazyinit.Lazies;

import playback.LivePlaybackGlue;
import playback.LivePlayerAdapter;
import playback.LivePlayerViewModel;
import playback.PlayerCollector;
import playback.PlayerState;
import playback.ReadyState;

import reflect.KotlinClasses;

import shared.ActivityExtrasProducer;
import shared.BasePlayerAdapter;
import shared.LanguageViewModel;
import shared.PlayerCallback;

import support.TextBinding;
import support.ViewModelLazies;

import util.Checks;

import video.VideoPlayer;

public final class LiveMultilingualPlayerFragment extends f1_2 {
    public static final int DEFAULT_TAB_ID = 0;

    /**
     * Lazy holder built in the constructor; getPlayerViewModel calls getValue on it each time, so
     * the view model is made on first use rather than at construction.
     */
    public final g1_2 playerViewModel;
    /**
     * Built from different store, extras and factory producers than playerViewModel.
     */
    public final g1_2 languageViewModel;
    public LivePlayer livePlayer;
    public LivePlaybackGlue tabController;
    public RowsSupportFragment rowsFragment;
    public CcInformationView ccInformationView;
    /**
     * Set in x just before it calls X(false), so that first call skips the live-player screen hit;
     * X clears it afterwards.
     */
    public boolean pendingScreenTracking;
    public final a0_2 onBackPressedCallback;

    public final FragmentCallback fragmentResultListener;

    public final f_2 playerLifecycleObserver;

    public LiveMultilingualPlayerFragment() {
        super();

        // The numeric first arguments select a behaviour inside the shared producer classes; the
        // same classes appear with other numbers below.
        z0_2 factoryProducer = new z0_2(29, this);
        k1_2 ownerProducer = new k1_2(23, this);
        LazyValue owner = Lazies.create(LazyMode.NONE, new OwnerInitializer(ownerProducer, 10));
        this.playerViewModel = ViewModelLazies.createViewModelLazy(this, KotlinClasses.classOf(LivePlayerViewModel.class),
                new ViewModelStoreProducer(owner, 10),
                new CreationExtrasProducer(owner, 10),
                factoryProducer
        );
        this.languageViewModel = ViewModelLazies.createViewModelLazy(this, KotlinClasses.classOf(LanguageViewModel.class),
                new k1_2(21, this),
                new ActivityExtrasProducer(this, 5),
                ActivityFactoryProducer.INSTANCE
        );
        this.onBackPressedCallback = new a0_2(6, this);
        this.fragmentResultListener = new FragmentCallback(2, this);

        // Both callbacks reach the fragment's current fields, so they see whatever player and
        // caption view x and y have set.
        this.playerLifecycleObserver = new f_2() {
            @Override
            public final void i(z_2 owner) {
                CcInformationView ccInformationView = LiveMultilingualPlayerFragment.this.ccInformationView;
                boolean visible = false;
                if (ccInformationView != null) {
                    TextBinding binding = ccInformationView.binding;
                    // 0 is View.VISIBLE and 8 is View.GONE. Only a visible caption view is hidden,
                    // and its pending hideRunnable is removed so it cannot fire later.
                    if (((TextView) binding.textView).getVisibility() == 0) {
                        visible = true;
                    }
                    if (visible) {
                        ((TextView) binding.textView).setVisibility(8);
                        ccInformationView.handler.removeCallbacks(ccInformationView.hideRunnable);
                    }
                }
                LivePlayer livePlayer = LiveMultilingualPlayerFragment.this.livePlayer;
                if (livePlayer != null) {
                    livePlayer.stop();
                }
                // Runs even when livePlayer is null, so playback is always marked inactive.
                Checks.setPlaybackActive(LiveMultilingualPlayerFragment.this, false);
            }

            @Override
            public final void j(z_2 owner) {
                applyPlayerState(LiveMultilingualPlayerFragment.this);
            }
        };
    }

    /**
     * Does nothing unless the current state is ReadyState. For example, a ReadyState with
     * captionEnabled true and an empty ccText starts playback with captions and sends the screen
     * and caption hits, but leaves the caption view untouched.
     */
    public static final void applyPlayerState(LiveMultilingualPlayerFragment fragment) {
        PlayerState state = (PlayerState) fragment.getPlayerViewModel().state.getValue();
        if (state instanceof ReadyState) {
            ReadyState readyState = (ReadyState) state;
            Checks.setPlaybackActive(fragment, true);
            LivePlayerViewModel viewModel = fragment.getPlayerViewModel();
            ScreenTracking screenTrackingEnum = ScreenTracking.SCREEN_TRACKING_LIVE_PLAYER;
            ((AnalyticsTracker) viewModel.tracker).trackScreen(viewModel.trackingInfo, screenTrackingEnum);
            LivePlayer livePlayer = fragment.livePlayer;
            // If x has not built the player yet, both hits are still sent but nothing plays.
            if (livePlayer != null) {
                String uri = readyState.uri.toString();
                livePlayer.play(uri, readyState.captionEnabled);
            }
            LivePlayerViewModel trackingViewModel = fragment.getPlayerViewModel();
            ((AnalyticsTracker) trackingViewModel.tracker).trackCaption(readyState.captionEnabled, trackingViewModel.trackingInfo);
            String str = readyState.ccText;
            // Empty caption text leaves the caption view as it was. Non-empty text is set first
            // and shown second, and each step is skipped if y never built the view.
            if (str.length() > 0) {
                CcInformationView ccInformationView = fragment.ccInformationView;
                if (ccInformationView != null) {
                    ccInformationView.setText(str);
                }
                CcInformationView ccInformationView2 = fragment.ccInformationView;
                if (ccInformationView2 != null) {
                    ccInformationView2.show();
                }
            }
        }
    }

    @Override
    public final void A() {
        super.A();
        // Both null checks let A run safely when x never built the glue. The host link is cleared
        // before the adapter's player is stopped.
        LivePlaybackGlue tabController = this.tabController;
        if (tabController != null) {
            h1_2 host = (h1_2) tabController.q;
            if (host != null) {
                host.b.H0 = null;
            }
        }
        if (tabController != null) {
            // The adapter is reached through the glue's s field and stopped through the player
            // held by its BasePlayerAdapter type.
            BasePlayerAdapter tabSource = (LivePlayerAdapter) tabController.s;
            if (tabSource != null) {
                ((VideoPlayer) tabSource.player).stop();
            }
        }
    }

    @Override
    public final void K(View view, Bundle savedInstanceState) {
        super.K(view, savedInstanceState);
        LivePlayerViewModel viewModel = getPlayerViewModel();
        j1_2 lifecycleOwner = o();
        r_2 lifecycle_State = r_2.STARTED;
        PlayerCollector playerStateListener = new PlayerCollector(this, 0);
        // State is collected only while the view lifecycle is at least STARTED; events and the
        // selected language are collected without a state argument.
        FlowCollectors.collectAtLeast(viewModel.state, lifecycleOwner, lifecycle_State, playerStateListener);
        LivePlayerViewModel viewModel_2 = getPlayerViewModel();
        j1_2 lifecycleOwner_2 = o();
        PlayerCollector playerErrorListener = new PlayerCollector(this, 1);
        FlowCollectors.collect(viewModel_2.events, lifecycleOwner_2, playerErrorListener);
        LanguageViewModel languageViewModel = (LanguageViewModel) this.languageViewModel.getValue();
        j1_2 lifecycleOwner_3 = o();
        PlayerCollector languageListener = new PlayerCollector(this, 2);
        FlowCollectors.collect(languageViewModel.selectedLanguage, lifecycleOwner_3, languageListener);
    }

    @Override
    public final void X(boolean hidden) {
        // Sends the live-player screen hit only when K0 is set and this is not the first call made
        // from x. It then always passes hidden to h0 with false and clears the pending flag.
        if (K0 && !pendingScreenTracking) {
            LivePlayerViewModel viewModel = getPlayerViewModel();
            ScreenTracking setScreenFlagEnum = ScreenTracking.SCREEN_TRACKING_LIVE_PLAYER;
            ((AnalyticsTracker) viewModel.tracker).trackScreen(viewModel.trackingInfo, setScreenFlagEnum);
        }
        h0(false, hidden);
        pendingScreenTracking = false;
    }

    @Override
    public final void g0(boolean shown) {
        // Sends the detail-screen hit only when K0 is false. h0 gets true for both arguments, so
        // the shown parameter is not used.
        if (!K0) {
            LivePlayerViewModel viewModel = getPlayerViewModel();
            ScreenTracking setScreenFlagEnum = ScreenTracking.SCREEN_TRACKING_LIVE_TV_DETAIL;
            ((AnalyticsTracker) viewModel.tracker).trackScreen(viewModel.trackingInfo, setScreenFlagEnum);
        }
        h0(true, true);
    }

    public final LivePlayerViewModel getPlayerViewModel() {
        return (LivePlayerViewModel) this.playerViewModel.getValue();
    }

    /**
     * Reads the row view holder through position 0 of the rows fragment's RecyclerView and sets
     * four of its views to View.GONE. Every step is null-guarded, so nothing happens if the
     * fragment, list, holder or item view is absent.
     */
    public final void hidePlaybackControls() {
        androidx.leanback.app.l_2 rows = rowsFragment;
        RecyclerView recyclerView;
        a2_2 itemViewHolder;
        i3_2 rowViewHolder;
        // s3.m converts the item holder's v into the row holder whose item view is searched below.
        if (rows != null && (recyclerView = rows.k0) != null && (itemViewHolder = (a2_2) recyclerView.D(0)) != null) {
            rowViewHolder = s3.m(itemViewHolder.v);
        } else {
            rowViewHolder = null;
        }
        View itemView;
        View playbackProgress;
        if (rowViewHolder != null && (itemView = rowViewHolder.a_2) != null) {
            playbackProgress = itemView.findViewById(R.id.playback_progress);
        } else {
            playbackProgress = null;
        }
        if (playbackProgress != null) {
            playbackProgress.setVisibility(8);
        }
        View currentTime;
        if (rowViewHolder != null && (itemView = rowViewHolder.a_2) != null) {
            currentTime = itemView.findViewById(R.id.current_time);
        } else {
            currentTime = null;
        }
        if (currentTime != null) {
            currentTime.setVisibility(8);
        }
        View separateTime;
        if (rowViewHolder != null && (itemView = rowViewHolder.a_2) != null) {
            separateTime = itemView.findViewById(R.id.separate_time);
        } else {
            separateTime = null;
        }
        if (separateTime != null) {
            separateTime.setVisibility(8);
        }
        View totalTime = null;
        if (rowViewHolder != null) {
            itemView = rowViewHolder.a_2;
            if (itemView != null) {
                totalTime = itemView.findViewById(R.id.total_time);
            }
        }
        if (totalTime != null) {
            totalTime.setVisibility(8);
        }
    }

    @Override
    public final void x(Bundle savedInstanceState) {
        super.x(savedInstanceState);
        // Both callbacks take this fragment as an argument at construction, so they can be built
        // in the constructor but are only registered here.
        h().b(fragmentResultListener);
        N().m().a(this, this.onBackPressedCallback);

        // The player is made here, before y runs, so y can add it to the layout.
        LivePlayer livePlayer = new LivePlayer(P());
        this.livePlayer = livePlayer;
        LivePlayerAdapter tabSource = new LivePlayerAdapter(livePlayer);
        LivePlaybackGlue tabController = new LivePlaybackGlue(this, P(), tabSource);
        // The h1_2 built here is the host that A later unlinks by clearing its b.H0.
        tabController.l(new h1_2(this));
        tabController.b(new PlayerCallback(livePlayer, this, 1));
        tabController.w("");
        tabController.v("");
        this.tabController = tabController;

        Bundle arguments = O();
        // The language code is only checked here, not stored; the value the player uses arrives
        // through the selected-language flow.
        Checks.checkNotNull(arguments.getString("live_multilingual_lang_code"));
        b0(true);
        pendingScreenTracking = true;
        // Sends no screen hit on this first call because pendingScreenTracking was just set.
        X(false);
        // Added last, after the player and glue exist, because the observer's callbacks use them.
        b0.a(this.playerLifecycleObserver);
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Index 0 places the player beneath the views super.y created, and the caption view is
        // appended on top. If the root is not a ViewGroup or livePlayer is null, ccInformationView
        // stays null and every caption call is skipped.
        View rootView = super.y(inflater, container, savedInstanceState);
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            LivePlayer livePlayer = this.livePlayer;
            if (livePlayer != null) {
                if (viewGroup != null) {
                    viewGroup.addView(livePlayer, 0);
                }
                CcInformationView ccInformationView = new CcInformationView(P());
                this.ccInformationView = ccInformationView;
                if (viewGroup != null) {
                    viewGroup.addView(ccInformationView);
                }
            }
        }
        return rootView;
    }
}
