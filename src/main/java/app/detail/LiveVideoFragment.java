/*
 * Shows live TV: the stream plays on top, and the presenter, built once from the url given to
 * newInstance, feeds the program on air and the upcoming ones back through the TvEpgView methods.
 * The presenter is attached per view and detached before the binding is dropped. The player is
 * paused and resumed by the fragment's pause and resume, by the host being hidden or shown and by
 * the page being hidden. Playback events arrive as the live player's listener, and the content can
 * be hidden and shown again as a whole.
 */
package app.detail;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import app.adapter.LiveProgramAdapter;
import app.adapter.StickyHeaderDecoration;
import app.binding.LivePlayerListBinding;
import app.dialog.MessageDialogFragment;
import app.media.TvEpgPresenter;
import app.model.EpgItem;
import app.view.FragmentHost;

import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.epg.TvEpg;
import jp.telreno.android.player.LiveVideoPlayer;
import jp.or.evnedor.nhkworld.tv.R;

import ui.TvEpgView;

/**
 * The live TV tab: the live stream on top, the program on air under it and the programs after it
 * in a list. Tapping a program opens its detail. The EPG url comes from the tab's config entry.
 */
public class LiveVideoFragment extends Fragment implements TvEpgView, PageLifecycleCallbacks,
        ContentVisibilityListener, LiveProgramAdapter.LiveItemClickListener<Object>,
        LiveVideoPlayer.LiveEventListener {

    /**
     * Null outside the view's life; the host and page callbacks check it because they can arrive
     * without a view.
     */
    private LivePlayerListBinding binding;
    private TvEpgPresenter presenter;
    private LiveProgramAdapter adapter;
    /**
     * Kept so that onDestroyView can remove the same decoration from the list.
     */
    private StickyHeaderDecoration headerDecoration;

    public static LiveVideoFragment newInstance(String epgUrl) {
        LiveVideoFragment fragment = new LiveVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("epg_url", epgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, so guide state survives view re-creation; only its attachment
        // follows the view.
        presenter = new TvEpgPresenter(requireContext(), getArguments().getString("epg_url"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_tv_english, container, false);

        adapter = new LiveProgramAdapter(requireContext(), this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        // The sticky header reads its rows from the same adapter.
        headerDecoration = new StickyHeaderDecoration(adapter);
        binding.recyclerView.addItemDecoration(headerDecoration);

        // The stream url is known before the guide loads; the title and analytics follow with the
        // program on air.
        binding.livePlayer.setEventListener(this);
        // A null caption flag from the presenter counts as false.
        binding.livePlayer.setHasVttCaption(Boolean.TRUE.equals(presenter.getLiveVtt()));
        binding.livePlayer.setup(presenter.getStreamingUrl());

        // Attached last, once the adapter and player that its callbacks use are in place.
        presenter.attach(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide is refreshed before the current program and the player are resumed.
        presenter.checkAndRefresh();
        presenter.resumeCurrent();
        binding.livePlayer.resumePlayback();
    }

    @Override
    public void onPause() {
        // Refreshing stops while paused; the player saves its state so resumePlayback can continue
        // from it.
        presenter.cancelRefresh();
        binding.livePlayer.pauseAndSaveState();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The presenter calls back into binding, so it is detached first.
        presenter.detach();
        // The listener is cleared and the player released while the binding is still held, since
        // it is the only reference to the player here.
        binding.livePlayer.setEventListener(null);
        binding.livePlayer.releaseAll();
        binding.recyclerView.removeItemDecoration(headerDecoration);
        headerDecoration = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void showCurrentEpg(TvEpg epg) {
        // One item feeds the now-on-air row and the header; the player gets the title, thumbnail
        // and analytics of the same program.
        EpgItem item = presenter.toItem(epg);
        adapter.setNowOnAir(item);
        binding.includedHeader.setVideoInfo(item);
        binding.livePlayer.loadThumbnailAndAnalytics(epg.getTitle(), item.getThumbnailUrl(), epg.getAnalytics());
    }

    @Override
    public void showEpgList(List<EpgItem> items) {
        adapter.setPrograms(items);
    }

    @Override
    public void showError(String message) {
        // Errors show as the list's empty message; the player keeps playing.
        adapter.setEmptyMessage(message);
    }

    /**
     * Only guide rows open a detail; their source is the TvEpg they were built from.
     */
    @Override
    public void onItemClick(Object model) {
        // Any other model, or a context that is not a FragmentHost, makes the click do nothing.
        if (model instanceof TvEpg && requireContext() instanceof FragmentHost) {
            ((FragmentHost) requireContext()).showFragment(LiveDetailFragment.newTvInstance((TvEpg) model), FragmentTag.LiveDetail);
        }
    }

    @Override
    public void onRefresh() {
        // The guide is reloaded if needed and the state of the listed items is brought up to date.
        presenter.checkAndRefresh();
        presenter.updateItemsState();
    }

    @Override
    public void onHostShown() {
        if (binding != null) {
            binding.livePlayer.resumePlayback();
        }
    }

    @Override
    public void onHostHidden() {
        if (binding != null) {
            binding.livePlayer.pauseAndSaveState();
        }
    }

    @Override
    public void onPageHidden() {
        if (binding != null) {
            binding.livePlayer.pauseAndSaveState();
        }
    }

    @Override
    public void onPageSelected() {
        if (binding != null) {
            binding.recyclerView.stopScroll();
            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showContent() {
        // No null check: this must only be called while the view exists.
        binding.appBarLayout.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContent() {
        // GONE rather than INVISIBLE, so the app bar and list take no room while hidden.
        binding.appBarLayout.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackError() {
        // The dialog goes on the parent fragment manager under the error dialog tag.
        MessageDialogFragment.newInstance(getString(R.string.error_play_contents_message))
                .show(getParentFragmentManager(), FragmentTag.ErrorDialog.name());
    }

    /**
     * The caption button switches captions on or off.
     */
    @Override
    public void onClosedCaptionClick(View view) {
        // The button's selected state is flipped first and then passed on: an unselected button
        // becomes selected and turns captions on.
        view.setSelected(!view.isSelected());
        binding.livePlayer.setClosedCaption(view.isSelected());
    }

    /**
     * Nothing changes on this screen when a cast connection changes.
     */
    @Override
    public void onCastConnectionChanged(boolean isOverlayVisible) {
    }

    /**
     * The full screen button turns the screen to landscape and back to portrait.
     */
    @Override
    public void onFullScreenChanged(boolean isFullscreen) {
        // Landscape follows the sensor, so either landscape side works; leaving full screen fixes
        // portrait.
        requireActivity().setRequestedOrientation(isFullscreen
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
