/*
 * Lists the on-demand programs for one tab, which is passed in the arguments. The
 * OnDemandContentsPresenter created in onCreate fetches contents and calls back through
 * ProgramListCallbacks, which fills the OnDemandProgramListState bound to the layout, with heading
 * and filter going to the adapter. onStart runs a normal fetch and a swipe-to-refresh forces one,
 * and both read the video-only filter from user settings. A tapped program becomes a detail
 * fragment that is handed to the parent if the parent is a TabsListener.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnDemandProgramsAdapter;
import app.binding.ListFragmentBindingBase;
import app.media.OnDemandContentsPresenter;
import app.model.OnDemandProgram;
import app.model.OnDemandProgramListState;
import app.repository.UserSettings;
import app.view.ProgramListCallbacks;
import app.view.TabsListener;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Tab;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Create instances with newInstance so that the tab arrives under "tab_info".
 */
public class OnDemandProgramsFragment extends Fragment implements PageLifecycleCallbacks, ProgramListCallbacks {

    private OnDemandProgramsAdapter programsAdapter;
    private Context hostContext;
    private UserSettings settings;
    private OnDemandContentsPresenter presenter;
    private OnDemandProgramListState listState;
    private ListFragmentBindingBase binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, no settings, presenter or adapter are created.
        if (getArguments() == null) {
            return;
        }
        hostContext = requireContext();
        settings = ((TelreNoPhoneApplication) hostContext.getApplicationContext())
                .getUserRepository()
                .getUserSettings();
        final Tab tab = getArguments().getParcelable("tab_info");
        // A null tab URL becomes an empty adapter filter.
        String filter = tab.getUrl() == null ? "" : tab.getUrl();
        presenter = new OnDemandContentsPresenter(hostContext, tab);
        // The presenter reports to this fragment until onDestroy detaches it, which is after the
        // view is gone. That is why setEmptyState checks binding.
        presenter.attachView(this);
        programsAdapter = new OnDemandProgramsAdapter(hostContext);
        programsAdapter.setFilter(filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_programs, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(hostContext));
        // Paging slop makes a scroll need a larger drag to start.
        binding.recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        binding.setAdapter(programsAdapter);
        // A new list state is made for each view, so a recreated view starts empty and loading.
        listState = new OnDemandProgramListState();
        binding.setViewModel(listState);
        binding.swipeRefresh.setOnRefreshListener(this::refreshPrograms);
        programsAdapter.setClickListener(this::onProgramClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.recyclerView.requestLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the list as loading and then fetches without forcing, and setPrograms clears the
        // loading flag when results arrive.
        listState.setLoading(true);
        setRefreshing(false);
    }

    private void refreshPrograms() {
        setRefreshing(true);
    }

    /**
     * Despite the name, this starts a fetch, and the argument means force. The video filter is
     * read at each call, so a changed setting applies to the next fetch.
     */
    private void setRefreshing(boolean forceRefresh) {
        presenter.fetchContents(settings.isOnDemandFilterVideo(), forceRefresh);
    }

    private void onProgramClicked(View v, OnDemandProgram program) {
        openProgram(program);
    }

    private void openProgram(OnDemandProgram program) {
        // The detail fragment gets the same video filter that the list used.
        OnDemandProgramsDetailFragment detailFragment = OnDemandProgramsDetailFragment.newInstance(program, settings.isOnDemandFilterVideo());
        Fragment parent = getParentFragment();
        // If the parent is not a TabsListener, a tap does nothing.
        if (parent instanceof TabsListener) {
            TabsListener tabsListener = (TabsListener) parent;
            tabsListener.showSecondaryDetail(detailFragment);
        }
    }

    @Override
    public void setHeading(String heading) {
        programsAdapter.setHeading(heading);
    }

    /**
     * Passes the filter to the parent's onTabRemoved. The cast requires the parent to be an
     * OnDemandMainFragment, otherwise it throws ClassCastException.
     */
    @Override
    public void setFilter(String filter) {
        ((OnDemandMainFragment) getParentFragment()).onTabRemoved(filter);
    }

    @Override
    public void setPrograms(List<OnDemandProgram> items) {
        // Receiving items always clears the empty flag, and loading is turned off only if it was
        // on.
        listState.setPrograms(items);
        listState.setEmpty(false);
        if (listState.isLoading()) {
            listState.setLoading(false);
        }
    }

    @Override
    public void setEmptyState(boolean empty) {
        listState.setEmpty(empty);
        // The progress bar is hidden only when content exists and the view is still there.
        if (!empty && binding != null) {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected() {
        if(isAdded()) {
            scrollToTop();
        }
    }

    @Override
    public void onPageReselected() {
        if(isAdded()) {
            scrollToTop();
        }
    }

    public static OnDemandProgramsFragment newInstance(final Tab tab) {
        final OnDemandProgramsFragment fragment = new OnDemandProgramsFragment();

        final Bundle args = new Bundle();
        // This key is the one onCreate reads back.
        args.putParcelable("tab_info", tab);
        fragment.setArguments(args);

        return fragment;
    }

    private void scrollToTop() {
        // binding is null after onDestroyView, so calls that arrive once the view is gone do
        // nothing.
        if (binding != null) {
            binding.recyclerView.stopScroll();
            binding.recyclerView.scrollToPosition(0);
        }
    }
}
