/*
 * Plays the videos of one on-demand playlist in an embedded player above a list of its items and
 * suggestions. A VodPlaylistPresenter, given the playlist ID, loads the items and feeds them back
 * through showItems, playStream, showCastMedia and onPlayError. The player's event listener
 * advances to the next item when one completes, reports playback, prepares cast media and toggles
 * the screen lock. Choosing an item, by a tap or by auto-advance, goes through showVideo, which
 * moves the selection, plays the detail and updates the share action. The host activity must
 * implement FullScreenHost, which is asked to go full screen when a video is chosen.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.adapter.PlaylistDetailAdapter;
import app.adapter.StickyHeaderDecoration;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.material.appbar.AppBarLayout;

import app.binding.BaseOnDemandBinding;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.ondemand.VodPlaylist;
import jp.telreno.android.model.ondemand.VodPlaylistDetail;
import jp.telreno.android.player.OnDemandVideoPlayer;
import jp.or.evnedor.nhkworld.tv.R;

import app.media.VodPlaylistPresenter;

import app.repository.CategoryFilter;
import app.repository.ConfigStorage;
import app.repository.UserSettings;
import app.repository.LangSetRepository;

import app.binding2.ScreenLock;

import app.model.ItemViewModel;
import app.model.PlaylistItem;
import app.model.SectionListState;

import app.binding2.PlayServicesChecker;
import app.binding2.UrlLauncher;

import app.dialog.MessageDialogFragment;

import app.widget.OptionsPopup;

import app.view.FragmentHost;
import app.ui.PlaylistListener;

/*
 * Shows playlist detail screen.
 */
public class OnDemandPlaylistFragment2 extends Fragment
        implements PlaylistListener, PlayerCallbacks, ContentVisibilityListener {

    private Context context;
    private BaseOnDemandBinding binding;
    private VodPlaylistPresenter presenter;
    private PlaylistDetailAdapter detailAdapter;
    private ConfigStorage configStorage;
    private UserSettings userSettings;
    private ScreenLock screenController;
    /**
     * Set in onAttach and cleared in onDetach. Every full-screen request relies on it being set
     * between those two calls.
     */
    private FullScreenHost fullScreenHost;
    private SectionListState sectionState;
    /**
     * Share link of the item being played, or null when that item cannot be shared. The share menu
     * action reads it.
     */
    private String shareUrl;

    private VodPlaylist playlist;

    private StickyHeaderDecoration headerDecoration;

    /**
     * The playlist is stored as Serializable under "VOD_PLAYLIST_KEY", the same key onCreate reads
     * back.
     */
    public static Fragment newInstance(VodPlaylist playlist) {
        Fragment fragment = new OnDemandPlaylistFragment2();

        Bundle bundle = new Bundle();
        bundle.putSerializable("VOD_PLAYLIST_KEY", playlist);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without FullScreenHost throws here, so a wrong host fails at attach rather than
        // at the first full-screen request.
        if (context instanceof FullScreenHost) {
            fullScreenHost = (FullScreenHost)context;
        } else {
            throw new ClassCastException("context does not implement IFullScreen.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        context = requireContext();
        configStorage = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        userSettings = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();

        // Read back under the same key that newInstance stores it with.
        playlist = (VodPlaylist)bundle.getSerializable("VOD_PLAYLIST_KEY");
        presenter = new VodPlaylistPresenter(requireContext());
        // The presenter is attached once per fragment and detached in onDestroy.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_playlist_video, container, false);
        // Created per view. It is released and cleared in onDestroyView.
        screenController = new ScreenLock(context);

        setupToolbar();

        sectionState = new SectionListState();
        // The presenter needs the playlist ID before load() is called at the end of this method.
        presenter.setPlaylistId(playlist.getPlaylistId());

        binding.setDetail(sectionState);

        // Header item built from the playlist and the base URL in the config.
        final PlaylistItem playlistItem = new PlaylistItem(playlist, configStorage.getConfig().getUrl().getBase());
        binding.setItem(playlistItem);

        detailAdapter = new PlaylistDetailAdapter();
        binding.setPage(detailAdapter);

        headerDecoration = new StickyHeaderDecoration(detailAdapter);
        // The same decoration instance must be removed from the recycler in onDestroyView.
        binding.recycler.addItemDecoration(headerDecoration);

        binding.player.setEventListener(new OnDemandVideoPlayer.EventListener() {
            @Override
            public void onPlaybackCompleted() {
                // Takes the item after the selected one. A null item means the last item has
                // finished, so nothing more is started.
                final ItemViewModel item = detailAdapter.getNextItem(detailAdapter.getSelectedItem());
                if (item == null) {
                    return;
                }

                // Auto-advance passes true, while selectVideo passes false for a user's choice.
                showVideo(item, true);
            }

            @Override
            public void onPlaybackStarted() {
                // Reports only when the selected item has a detail, and the ID sent is that
                // detail's VOD ID.
                final VodPlaylistDetail detail = detailAdapter.getSelectedItem().getDetail();
                if (detail != null) {
                    presenter.reportPlayback(detail.getVodId());
                }
            }

            @Override
            public void onPlaybackError() {
                showPlayError();
            }

            @Override
            public void onCastSessionStarted() {
                // Hands all adapter items to the presenter, which returns MediaInfo through
                // showCastMedia for the player.
                presenter.prepareCastMedia(detailAdapter.getItems());
            }

            @Override
            public void onCastConnectionChanged(boolean isCastConnected) {
                // The screen lock is active only while no cast device is connected.
                screenController.setActive(!isCastConnected);
            }

            @Override
            public void onClosedCaptionClick(View anchor) {
                showCaptionMenu(anchor);
            }

            @Override
            public void onFullScreenChanged(boolean shouldFullscreen) {
                // ScreenLock is enabled in full screen and disabled otherwise.
                if (shouldFullscreen) {
                    screenController.enable();
                } else {
                    screenController.disable();
                }
            }

            @Override
            public void onPlaybackSpeedClick(View anchor) {
                showSpeedMenu(anchor);
            }
        });

        // Loading starts last, after the state, adapter and player listener it delivers into have
        // been set up.
        presenter.load();

        return binding.getRoot();
    }

    private void setupToolbar() {
        // The menu is cleared first so each call starts from an empty menu. The cast button is
        // inflated before the detail menu, so it comes first.
        binding.toolbar.getMenu().clear();
        inflateCastMenu(binding.toolbar.getMenu());

        binding.toolbar.inflateMenu(R.menu.ondemand_detail_menu);

        binding.toolbar.setOnMenuItemClickListener(menuItem -> onMenuItemClicked(menuItem));
        binding.toolbar.setNavigationOnClickListener(view -> onNavigationClicked(view));
    }

    private boolean onMenuItemClicked(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_share) {
            // Share is reported as handled even with no URL, so a missing link just does nothing.
            if (!TextUtils.isEmpty(shareUrl)) {
                UrlLauncher.share(requireContext(), shareUrl);
            }

            return true;
        }

        return false;
    }

    private void onNavigationClicked(View view) {
        // Goes back only when the host implements FragmentHost.
        if (context instanceof FragmentHost) {
            ((FragmentHost)context).navigateBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        if (screenController != null) {
            screenController.release();
            screenController = null;
        }

        // Removes the same decoration instance that onCreateView added, before binding is dropped.
        binding.recycler.removeItemDecoration(headerDecoration);
        headerDecoration = null;

        binding = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        fullScreenHost = null;

        super.onDetach();
    }

    @Override
    public void onPause() {
        // Player state is saved before super.onPause, and onResume resumes it after
        // super.onResume.
        binding.player.pauseAndSaveState();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        binding.player.resumePlayer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The suggestions caption follows the current language set.
        final String caption = LangSetRepository.getCurrentLangSet(context).getVideoSuggestionsCaption();
        binding.setTitle(caption);

        detailAdapter.setOnItemClickListener((view1, item) -> onSuggestionClicked(view1, item));
    }

    private void onSuggestionClicked(View view, ItemViewModel item) {
        // A tapped suggestion plays through selectVideo, then the list and app bar go back to the
        // top.
        selectVideo(item);
        scrollToTop();
    }

    private void selectItem(ItemViewModel item) {
        ItemViewModel current = detailAdapter.getSelectedItem();
        // Picking the same item changes nothing. Otherwise the new item is marked before the old
        // one is cleared, and current is null on the first selection.
        if (item == current) {
            return;
        }

        item.setSelected(true);

        if (current != null) {
            current.setSelected(false);
        }
    }

    private void showVideo(ItemViewModel vodItem, boolean fromVodContent) {
        selectItem(vodItem);
        // The category label is worked out from the detail's categories each time the item is
        // shown.
        vodItem.setCategoryLabel(CategoryFilter.getCategoryLabel(requireContext(), vodItem.getDetail().getCategories()));
        detailAdapter.setSelectedItem(vodItem);
        playVideoDetail(vodItem.getDetail(), fromVodContent);
        updateShareItem(vodItem);
    }

    private void updateShareItem(ItemViewModel item) {
        final boolean shareAvailable = item.isShareable();

        // If the toolbar has no share item, neither visibility nor shareUrl changes, so the
        // previous link stays.
        final MenuItem menuItem = binding.toolbar.getMenu().findItem(R.id.action_share);
        if (menuItem != null) {
            menuItem.setVisible(shareAvailable);
            shareUrl = shareAvailable ? item.getShareUrl() : null;
        }
    }

    private void inflateCastMenu(Menu menu) {
        // Without Play services, no cast button is added.
        if (!PlayServicesChecker.isAvailable(requireContext())) {
            return;
        }

        binding.toolbar.inflateMenu(R.menu.cast_menu);
        // menu is the toolbar's own menu from setupToolbar, so the route button is wired into the
        // item just inflated.
        com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton(requireContext(), menu, R.id.media_route_menu_item);
    }

    private void playVideoDetail(VodPlaylistDetail vodDetail, boolean fromVodContent) {
        binding.player.setVisibility(View.VISIBLE);

        // Each load takes the presenter's options for this detail, the language set's caption
        // code, the config base URL and the saved speed, so a new item keeps the user's chosen
        // speed.
        binding.player.loadPlaylistDetail(vodDetail, fromVodContent,
                presenter.getPlaybackOptions(vodDetail),
                presenter.getLangSet().getClosedCaptionCode(),
                configStorage.getConfig().getUrl().getBase(),
                userSettings.getPlaybackSpeed());
    }

    private void showCaptionMenu(View anchor) {
        final boolean closedCaptionEnabled = userSettings.isClosedCaption();

        OptionsPopup popup = OptionsPopup.forCaptions(context, closedCaptionEnabled);
        popup.setOnOptionSelectedListener((optionId) -> onCaptionSelected(popup, optionId));
        popup.showAsDropDown(anchor);
    }

    private void onCaptionSelected(final OptionsPopup popup, final int optionId) {
        // Any option other than closed_captions_on turns captions off.
        final boolean enableClosedCaption = optionId == R.id.closed_captions_on;


        // The choice is saved first so later plays read it from userSettings, then applied to the
        // current player.
        userSettings.setClosedCaption(enableClosedCaption);
        binding.player.setClosedCaption(enableClosedCaption);

        popup.dismiss();
    }

    private void showSpeedMenu(View anchor) {
        final float playbackSpeed = userSettings.getPlaybackSpeed();

        OptionsPopup popup = OptionsPopup.forSpeed(context, playbackSpeed);
        popup.setOnOptionSelectedListener((optionId) -> onSpeedSelected(popup, optionId));
        popup.showAsDropDown(anchor);
    }

    private void onSpeedSelected(final OptionsPopup popup, final int optionId) {
        // OptionsPopup maps the option ID to a speed value. It is saved for later plays and
        // applied to the current one.
        final float playbackSpeed = OptionsPopup.speedAt(context, optionId);


        userSettings.setPlaybackSpeed(playbackSpeed);
        binding.player.applyPlaybackSpeed(playbackSpeed);

        popup.dismiss();
    }

    @Override
    public void showItems(List<ItemViewModel> items) {
        sectionState.setItems(items);
    }

    @Override
    public void playStream(String playlistUrl) {
        binding.player.startStream(playlistUrl);
    }

    @Override
    public void onPlayError() {
        // The player is released before the error dialog is shown.
        binding.player.releaseAll();
        showPlayError();
    }

    private void showPlayError() {
        final String message = context.getResources().getString(R.string.error_play_contents_message);

        MessageDialogFragment.newInstance(message).show(getParentFragmentManager(), FragmentTag.ErrorDialog.name());
    }

    /*
     * Called when selected.
     */
    @Override
    public void selectVideo(ItemViewModel item) {
        // Requests full screen, then plays with fromVodContent set to false.
        fullScreenHost.setFullScreen(true);
        showVideo(item, false);
    }

    @Override
    public void showCastMedia(List<MediaInfo> items) {
        binding.player.setCastMediaInfo(items);
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void requestFullScreen() {
        fullScreenHost.setFullScreen(true);
    }

    /**
     * Coming back to the top of the stack lets the player turn full screen again.
     */
    @Override
    public void enterFullScreen() {
        fullScreenHost.setFullScreen(true);
    }

    @Override
    public void onPlaybackReady() {
    }

    @Override
    public void showContent() {
        binding.toolbar.setVisibility(View.VISIBLE);
        binding.content.imageView.setVisibility(View.VISIBLE);
        binding.recycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContent() {
        binding.toolbar.setVisibility(View.GONE);
        binding.content.imageView.setVisibility(View.GONE);
        binding.recycler.setVisibility(View.GONE);
        // Hiding also resets the scroll, so the content shows from the top when it comes back.
        scrollToTop();
    }

    /*
     * Scrolls to top.
     */
    private void scrollToTop() {
        // scroll to top
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams();
        // The layout params cast needs appBar to sit in a CoordinatorLayout. With no behavior, the
        // app bar reset is skipped and only the list scrolls.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            // Offset 0 puts the app bar back at its fully expanded position.
            behavior.setTopAndBottomOffset(0);
        }

        binding.recycler.scrollToPosition(0);
    }
}
