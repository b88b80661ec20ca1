/*
 * Shows one on-demand episode: a video player above a list holding the episode's detail and then a
 * section of suggested episodes. The factory methods store a startup type. An Episode start plays
 * the parcelled episode at once and fills the detail in onViewCreated, while a VodId start asks
 * OnDemandDetailPresenter2 to load the episode by id. The presenter is created in onCreateView and
 * detached in onDestroyView, and it calls back through startPlayer, loadEpisode, showSuggestions,
 * showSubtitle, setCastMedia and onPlaybackError. Player events drive the caption and speed
 * popups, the screen lock and stream loading.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.material.appbar.AppBarLayout;

import app.adapter.ItemClickListener;
import app.adapter.ProgramDetailAdapter;
import app.adapter.StickyHeaderDecoration;
import app.binding.OnDemandPlayerBinding;
import app.binding2.PlayServicesChecker;
import app.binding2.ScreenLock;
import app.binding2.UrlLauncher;
import app.dialog.MessageDialogFragment;
import app.media.OnDemandDetailPresenter2;
import app.model.EpisodeItem;
import app.repository.ConfigStorage;
import app.repository.LangSetRepository;
import app.repository.RepositoryProvider;
import app.repository.UserSettings;
import app.view.EpisodeListener;
import app.view.FragmentHost;
import app.widget.OptionsPopup;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.ondemand.OnDemandContentType;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.telreno.android.player.OnDemandVideoPlayer;
import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandDetailFragment extends Fragment implements EpisodeListener, PlayerCallbacks, ContentVisibilityListener {
    private OnDemandPlayerBinding binding;
    private ConfigStorage config;
    private Context context;
    private FullScreenHost fullScreenHost;
    private VodEpisode episode;
    /**
     * Sticky header decoration for the list, kept so onDestroyView can remove it.
     */
    private StickyHeaderDecoration pageCallback;
    private String languageCode;
    private StartupType startupType;
    private UserSettings settings;
    /**
     * Id of the episode being shown; it is replaced when a suggestion is played, and
     * onPlaybackStarted uses it to load the stream path.
     */
    private String vodId;
    private ScreenLock screenLock;
    /**
     * Detail text of the current item, set only when the item has detail; the share action does
     * nothing while it is empty.
     */
    private String shareUrl;
    private OnDemandDetailPresenter2 presenter;
    private ProgramDetailAdapter playlistAdapter;
    /**
     * Bound once in the constructor, so the same listener instance is reused for every suggestions
     * section.
     */
    private final ItemClickListener suggestionsListener;
    private OnDemandContentType contentType;

    public OnDemandDetailFragment() {
        // Suggestion clicks are routed to onContentLoaded.
        suggestionsListener = this::onContentLoaded;
    }

    /**
     * The share item is consumed even when there is no URL; any other item returns false.
     */
    private boolean onShareMenuClick(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            if (!TextUtils.isEmpty(shareUrl)) {
                UrlLauncher.share(requireContext(), shareUrl);
            }
            return true;
        }
        return false;
    }

    private void onNavigationClick(View v) {
        if (context instanceof FragmentHost) {
            ((FragmentHost) context).navigateBack();
        }
    }

    /**
     * Suggestion clicks whose episode is not a VodEpisode are ignored. Otherwise the detail list,
     * share state and related episodes are reloaded before the new episode starts, and the app bar
     * offset is reset.
     */
    private void onContentLoaded(@NonNull EpisodeItem item) {
        if (item.getEpisode() instanceof VodEpisode) {
            episode = (VodEpisode) item.getEpisode();
            vodId = episode.getVodId();
            loadEpisode(item);
            playEpisode(episode);
            collapseAppBar();
        }
    }

    private void startPlayback() {
        fullScreenHost.setFullScreen(true);
    }

    /**
     * A VodId start always uses the Program content type and leaves vod_episode unset.
     */
    public static OnDemandDetailFragment newInstanceFromVodId(String vodId, String langCode) {
        OnDemandDetailFragment f = new OnDemandDetailFragment();
        Bundle args = new Bundle();
        args.putInt("content_type", OnDemandContentType.Program.ordinal());
        args.putInt("startup_type", StartupType.VodId.ordinal());
        args.putString("vod_id", vodId);
        args.putString("language_code", langCode);
        f.setArguments(args);
        return f;
    }

    /**
     * No language_code is stored, so onCreateView falls back to the user's language setting.
     */
    public static OnDemandDetailFragment newInstanceFromEpisode(OnDemandContentType type, VodEpisode episode) {
        OnDemandDetailFragment f = new OnDemandDetailFragment();
        Bundle args = new Bundle();
        args.putInt("startup_type", StartupType.Episode.ordinal());
        args.putInt("content_type", type.ordinal());
        args.putParcelable("vod_episode", episode);
        args.putString("vod_id", episode.getVodId());
        f.setArguments(args);
        return f;
    }

    public static OnDemandDetailFragment newInstanceFromEpisodeAndLanguage(OnDemandContentType type, VodEpisode episode, String langCode) {
        OnDemandDetailFragment f = new OnDemandDetailFragment();
        Bundle args = new Bundle();
        args.putInt("startup_type", StartupType.Episode.ordinal());
        args.putInt("content_type", type.ordinal());
        args.putParcelable("vod_episode", episode);
        args.putString("vod_id", episode.getVodId());
        args.putString("language_code", langCode);
        f.setArguments(args);
        return f;
    }

    /**
     * Sets the app bar behaviour's top and bottom offset to 0. The cast assumes the app bar sits
     * in a CoordinatorLayout, and nothing happens while no behaviour is attached.
     */
    private void collapseAppBar() {
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) binding.appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)  p.getBehavior();
        if (behavior != null) {
            behavior.setTopAndBottomOffset(0);
        }
    }

    /**
     * Share is shown only for items with detail; if the menu has no share item, shareUrl keeps its
     * previous value.
     */
    private void updateShareVisibility(EpisodeItem item) {
        final boolean visible = item.hasDetail();
        MenuItem share = binding.toolbar.getMenu().findItem(R.id.action_share);
        if (share != null) {
            share.setVisible(visible);
            shareUrl = visible ? item.getDetailText() : null;
        }
    }

    /**
     * Skipped when Play services are not ready, so no cast item is added then. The cast menu is
     * inflated before the route button is set up on its item.
     */
    private void addCastMenu(Menu menu) {
        if (!PlayServicesChecker.isReady(requireContext())) {
            return;
        }
        binding.toolbar.inflateMenu(R.menu.cast_menu);
        com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton(requireContext(), menu, R.id.media_route_menu_item);
    }

    /**
     * Captions are offered only when the presenter finds them for the episode, using the default
     * language's closed caption code.
     */
    private void playEpisode(VodEpisode episode) {
        startPlayer(episode,
                presenter.hasCaptionInLanguage(episode),
                presenter.getDefaultLanguage().getClosedCaptionCode());
    }

    private void setupToolbar() {
        //　Toolbar にアクションを追加する場合、 inflate を行う前に必ず 以前のメニューを clear() してから行う必要があります.
        binding.toolbar.getMenu().clear();
        // Cast items are added first, then the detail menu with share.
        addCastMenu(binding.toolbar.getMenu());
        binding.toolbar.inflateMenu(R.menu.ondemand_detail_menu);
        binding.toolbar.setOnMenuItemClickListener(this::onShareMenuClick);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    /**
     * Popups start from the stored setting; a choice is saved to settings first and then applied
     * to the running player.
     */
    private void showCaptionMenu(final View anchor) {
        boolean isClosedCaption = settings.isClosedCaption();
        OptionsPopup popup = OptionsPopup.forCaptions(context, isClosedCaption);
        popup.setOnOptionSelectedListener(id -> onCaptionSelected(popup, id));
        popup.showAsDropDown(anchor);
    }

    private void showSpeedMenu(View anchor) {
        float playbackSpeed = settings.getPlaybackSpeed();
        OptionsPopup popup = OptionsPopup.forSpeed(context, playbackSpeed);
        popup.setOnOptionSelectedListener(id -> onSpeedSelected(popup, id));
        popup.showAsDropDown(anchor);
    }

    private void onCaptionSelected(OptionsPopup popup, int id) {
        // Any option other than closed_captions_on turns captions off.
        boolean isEnabled = id == R.id.closed_captions_on;
        settings.setClosedCaption(isEnabled);
        binding.onDemandPlayer.setClosedCaption(isEnabled);
        popup.dismiss();
    }

    private void onSpeedSelected(OptionsPopup popup, int id) {
        // The chosen id is turned into a speed by OptionsPopup and saved; startPlayer reads it
        // again for later episodes, and the running player gets it now.
        float seletected = OptionsPopup.speedAt(context, id);
        settings.setPlaybackSpeed(seletected);
        binding.onDemandPlayer.setPlaybackSpeed(seletected);
        popup.dismiss();
    }

    private void showPlayError() {
        // Uses the parent fragment manager, unlike the news screen, which uses its child manager.
        MessageDialogFragment.newInstance(context.getResources().getString(R.string.error_play_contents_message))
                .show(getParentFragmentManager(), FragmentTag.ErrorDialog.name());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context without FullScreenHost throws ClassCastException, since startPlayback and
        // enterFullScreen call it without checking.
        if (context instanceof FullScreenHost) {
            fullScreenHost = (FullScreenHost) context;
        } else {
            throw new ClassCastException("context does not implement IFullScreen.");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        this.context = context;
        // The application object must be the app's own Application subclass, or this cast throws.
        RepositoryProvider userRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository();
        config = userRepository.getConfigStorage();
        settings = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_vod_detail, container, false);
        Bundle arguments = getArguments();
        // Arguments are required; every factory method sets them.
        if (arguments == null) {
            throw new IllegalArgumentException("no argument.");
        }

        // Created before the player listener that switches it on cast and full-screen events. The
        // toolbar menu is built here, before updateShareVisibility looks up the share item.
        screenLock = new ScreenLock(context);
        setupToolbar();
        // Enums are read back with values()[ordinal], so reordering StartupType or
        // OnDemandContentType constants changes what stored arguments mean.
        startupType = StartupType.values()[arguments.getInt("startup_type")];
        contentType = OnDemandContentType.values()[arguments.getInt("content_type")];
        // Falls back to the user's language when the arguments carry none.
        languageCode = arguments.getString("language_code", settings.getLanguage());
        vodId = arguments.getString("vod_id");
        // Null for a VodId start, because only the episode factories store it.
        episode = arguments.getParcelable("vod_episode");
        // The presenter must exist before playEpisode, which asks it about captions and the
        // default language.
        presenter = new OnDemandDetailPresenter2(requireContext(), languageCode, contentType);
        presenter.attach(this);
        playlistAdapter = new ProgramDetailAdapter(context);
        binding.recyclerView.setAdapter(playlistAdapter);
        pageCallback = new StickyHeaderDecoration(playlistAdapter);
        binding.recyclerView.addItemDecoration(pageCallback);

        // An Episode start plays at once; a VodId start hands the id to the presenter to load.
        if (startupType == StartupType.Episode) {
            playEpisode(episode);
        } else {
            presenter.loadEpisodeById(vodId);
        }
        binding.onDemandPlayer.setEventListener(new OnDemandVideoPlayer.OnDemandEventListener() {
            @Override
            public void onPlaybackCompleted() {
            }

            @Override
            public void onPlaybackError() {
                showPlayError();
            }

            @Override
            public void onClosedCaptionClick(View view) {
                showCaptionMenu(view);
            }

            @Override
            public void onCastConnectionChanged(boolean active) {
                screenLock.setActive(active);
            }

            @Override
            public void onFullScreenChanged(boolean isFullscreen) {
                if (isFullscreen) {
                    screenLock.enable();
                } else {
                    screenLock.disable();
                }
            }

            @Override
            public void onPlaybackStarted() {
                // The stream path is looked up by vodId, so it follows the episode chosen last
                // through onContentLoaded.
                presenter.loadStreamPath(vodId);
            }

            @Override
            public void onPlaybackSpeedClick(View view) {
                showSpeedMenu(view);
            }

            @Override
            public void onCastSessionStarted() {
                // Loads the cast stream for the list's first detail item, but only when it holds a
                // VodEpisode.
                EpisodeItem item = playlistAdapter.getFirstDetail();
                if (item.getEpisode() instanceof VodEpisode) {
                    presenter.loadStreamUrl((VodEpisode) item.getEpisode());
                }
            }
        });
        // Posted so full screen is requested after onCreateView returns rather than while the view
        // is being built.
        binding.getRoot().post(this::startPlayback);
        return binding.getRoot();
    }

    /**
     * Releases the screen lock and detaches the presenter, which is recreated with each view; the
     * decoration is removed before the binding is dropped.
     */
    @Override
    public void onDestroyView() {
        if (screenLock != null) {
            screenLock.release();
            screenLock = null;
        }
        presenter.detach();
        binding.recyclerView.removeItemDecoration(pageCallback);
        pageCallback = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        fullScreenHost = null;
        super.onDetach();
    }

    @Override
    public void setCastMedia(MediaInfo mediaInfo) {
        binding.onDemandPlayer.setCastMediaInfo(mediaInfo);
    }

    @Override
    public void showContent() {
        binding.toolbar.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Player state is saved here and restored by resumePlayback in onResume.
        binding.onDemandPlayer.pauseAndSaveState();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.onDemandPlayer.resumePlayback();
    }

    @Override
    public void enterFullScreen() {
        fullScreenHost.setFullScreen(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has already started the player, so for an Episode start the
        // detail, share action, related episodes and tracking follow the playback request.
        if (startupType == StartupType.Episode) {
            loadEpisode(presenter.buildEpisodeItem(episode));
        }
    }

    @Override
    public void onPlaybackReady() {
    }

    @Override
    public void showSuggestions(List<EpisodeItem> episodes) {
        // Each call appends another section, titled from the language set for this screen's
        // language code.
        String suggestionsLabel = LangSetRepository.getLangSet(context, languageCode).getVideoSuggestionsCaption();
        playlistAdapter.appendSection(episodes, suggestionsLabel);
        playlistAdapter.setListener(suggestionsListener);
    }

    @Override
    public void showSubtitle(String subtitleUrl) {
        binding.onDemandPlayer.startStream(subtitleUrl);
    }

    @Override
    public void onPlaybackError() {
        // The player is released before the error dialog is shown.
        binding.onDemandPlayer.releaseAll();
        showPlayError();
    }

    @Override
    public void startPlayer(VodEpisode episode, boolean hasCaption, String captionLang) {
        // The base URL comes from the stored config and the speed from settings, so a speed chosen
        // earlier carries over to each new episode.
        binding.onDemandPlayer.loadEpisode(episode, hasCaption, captionLang, config.getConfig().getUrl().getBase(), settings.getPlaybackSpeed());
    }


    @Override
    public void hideContent() {
        // GONE removes the toolbar and the list from layout so they take no space; showContent
        // makes both visible again.
        binding.toolbar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        collapseAppBar();
    }

    @Override
    public void loadEpisode(EpisodeItem item) {
        playlistAdapter.setDetail(item);
        updateShareVisibility(item);
        // The item's episode must be a VodEpisode or this cast throws ClassCastException; related
        // episodes are requested on every call.
        presenter.loadRelatedEpisodes((VodEpisode) item.getEpisode());
        presenter.trackDetailScreen();
    }

    private enum StartupType {
        VodId, Episode
    }
}
