/*
 * Lists the playlists of one tab. The presenter, built once from the tab, loads them and reports
 * back through the OnDemandPlaylistView methods. This fragment keeps the list model and state that
 * the layout binds to. A fresh state is made for each view and the first load starts in
 * onCreateView, so the loading flag is on until the presenter answers. A tab with no playlists
 * asks the parent to drop it.
 */
package app.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import app.adapter.ProgramListModel;
import app.binding.ListRefreshBinding;
import app.dialog.MessageDialogFragment;
import app.media.OnDemandPlaylistPresenter;
import app.model.PlaylistItem;
import app.model.PlaylistListState;
import app.view.FragmentHost;
import app.view.TabsListener;

import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.Tab;
import jp.or.evnedor.nhkworld.tv.R;

import ui.OnDemandPlaylistView;

/**
 * The playlists of one on-demand tab. Tapping a playlist opens its videos. The tab is passed under
 * "tab_info" by newInstance.
 */
public class OnDemandPlaylistFragment extends Fragment implements PageLifecycleCallbacks, OnDemandPlaylistView {

    /**
     * Null after onDestroyView; the page callbacks check it.
     */
    private ListRefreshBinding binding;
    private OnDemandPlaylistPresenter presenter;
    private ProgramListModel listModel;
    /**
     * Bound by the layout: its loading, empty and playlist values drive what the list shows.
     */
    private PlaylistListState listState;

    /**
     * The tab is stored as a parcelable in the arguments, which survive re-creation.
     */
    public static OnDemandPlaylistFragment newInstance(Tab tab) {
        OnDemandPlaylistFragment fragment = new OnDemandPlaylistFragment();
        Bundle args = new Bundle();
        args.putParcelable("tab_info", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tab tab = getArguments().getParcelable("tab_info");
        // Created once per fragment; it is attached to each new view and detached when that view
        // goes.
        presenter = new OnDemandPlaylistPresenter(requireContext(), tab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_playlist, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The binding hands the state's playlists to the list model whenever they change.
        listModel = new ProgramListModel(this::openPlaylist);
        // A fresh state per view, so a re-created view starts loading rather than showing stale
        // flags.
        listState = new PlaylistListState();
        binding.setListModel(listModel);
        binding.setListState(listState);
        // A pull passes true, while the first load in this method passes false.
        binding.swipeRefresh.setOnRefreshListener(() -> presenter.loadPlaylists(true));

        presenter.attach(this);
        // Set before the load starts, so the spinner shows until showPlaylists or showMessage
        // clears it.
        listState.setLoading(true);
        presenter.loadPlaylists(false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        presenter.detach();
        binding = null;
        super.onDestroyView();
    }

    private void openPlaylist(PlaylistItem item) {
        // In a context that is not a FragmentHost the tap does nothing.
        if (requireContext() instanceof FragmentHost) {
            ((FragmentHost) requireContext()).showFragment(
                    OnDemandPlaylistFragment2.newInstance(item.getPlaylist()), FragmentTag.OnDemandPlayListVideo);
        }
    }

    @Override
    public void showPlaylists(List<PlaylistItem> items) {
        // Once a list arrives, both loading and empty are cleared.
        listState.setPlaylists(items);
        listState.setLoading(false);
        listState.setEmpty(false);
    }

    @Override
    public void showMessage(String message) {
        listState.setLoading(false);
        // The dialog goes on the child manager; playlists already shown stay in place.
        MessageDialogFragment.newInstance(message).show(getChildFragmentManager(), FragmentTag.ErrorDialog.name());
    }

    /**
     * A tab with no playlists is taken off the tab bar.
     */
    @Override
    public void showEmptyTab(String tabId) {
        // A parent that is not a TabsListener leaves the tab in place.
        if (getParentFragment() instanceof TabsListener) {
            ((TabsListener) getParentFragment()).onTabRemoved(tabId);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        listState.setLoading(loading);
    }

    @Override
    public void onPageSelected() {
        if (binding != null) {
            binding.recyclerView.stopScroll();
            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onPageReselected() {
        // Reselecting scrolls to the top just as selecting does.
        onPageSelected();
    }
}
