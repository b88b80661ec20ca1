/*
 * Shows one on-demand tab as a refreshable list of categories, driven by an
 * OnDemandCategoryPresenter that this fragment attaches to as its view. The tab arrives in the
 * arguments and gives the presenter its source and the adapter its URL. onStart and
 * pull-to-refresh ask the presenter to load, and the presenter pushes results back through
 * showCategories, onLoadingChanged, showNotice and showMessage into a CategoryListState bound to
 * the layout. Tapping a category builds a CategoryDetailFragment and hands it to the parent
 * fragment.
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

import app.binding.RefreshListBinding;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Tab;
import jp.or.evnedor.nhkworld.tv.R;

import app.repository.UserSettings;

import app.adapter.OnDemandCategoryAdapter;

import app.media.OnDemandCategoryPresenter;

import app.model.CategoryItem;
import app.model.CategoryListState;

import app.ui.OnDemandCategoryView;
import app.view.TabsListener;

public class OnDemandCategoryFragment extends Fragment
        implements PageLifecycleCallbacks, OnDemandCategoryView {
    private RefreshListBinding binding;

    private Context context;
    private OnDemandCategoryAdapter adapter;
    private OnDemandCategoryPresenter presenter;
    private UserSettings userSettings;
    private CategoryListState listState;

    /*
     * Creates new instance.
     */
    public static OnDemandCategoryFragment newInstance(Tab tab) {
        OnDemandCategoryFragment fragment = new OnDemandCategoryFragment();
        Bundle args = new Bundle();
        // Stored under "tab_info", the key onCreate reads back.
        args.putParcelable("tab_info", tab);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, onCreate creates nothing, so presenter, adapter and settings stay
        // null.
        if (bundle == null) {
            return;
        }

        context = requireContext();
        userSettings = ((TelreNoPhoneApplication)context.getApplicationContext()).getUserRepository().getUserSettings();

        Tab tabInfo = bundle.getParcelable("tab_info");
        // A null tab URL is passed to the adapter as an empty string.
        String url = tabInfo.getUrl() == null ? "" : tabInfo.getUrl();
        presenter = new OnDemandCategoryPresenter(context, tabInfo);
        // The presenter is attached once here and detached in onDestroy, so it lives across view
        // re-creation while binding does not.
        presenter.attachView(this);
        adapter = new OnDemandCategoryAdapter(context);
        adapter.setTabUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_category, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onDestroyView() {
        // binding is null from here until the next onCreateView, which is why scrollToTop and
        // onLoadingChanged check it before touching views.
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

        // onStart runs after onViewCreated, so listState exists here. Each start marks the list as
        // refreshing and loads with false, and showCategories clears the flag once items arrive.
        listState.setRefreshing(true);
        setLoadingState(false);
    }

    @Override
    public void scrollToTop() {
        if (isAdded()) {
            // A local copy means the null check and both scroll calls use the same reference.
            RefreshListBinding binding = this.binding;
            if (binding == null) {
                return;
            }

            binding.recyclerView.stopScroll();
            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Paging touch slop makes the list need a longer drag before it starts scrolling.
        binding.recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);

        binding.setAdapter(adapter);

        listState = new CategoryListState();
        binding.setState(listState);

        // Pull-to-refresh loads again with true as the second argument to the presenter.
        binding.swipeRefreshLayout.setOnRefreshListener(() -> reloadCategories());
        adapter.setOnItemClickListener((view1, item) -> onVideoItemClicked (view1, item));

    }

    private void onVideoItemClicked(View view, CategoryItem item) {
        showVideoDetail(item);
    }

    @Override
    public void showCategories(List<CategoryItem> items) {
        listState.setItems(items);
        listState.setLoading(false);
        // Clears the swipe spinner, whether this load came from onStart or from pull-to-refresh.
        if (listState.isRefreshing()) {
            listState.setRefreshing(false);
        }
    }

    @Override
    public void showNotice(String message) {
        adapter.setNotice(message);
    }

    /**
     * Needs the parent fragment to be an OnDemandMainFragment. Any other parent makes the cast
     * throw ClassCastException.
     */
    @Override
    public void showMessage(String message) {
        ((OnDemandMainFragment) getParentFragment()).onTabRemoved(message);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        listState.setLoading(isLoading);
        // The separate loading view is hidden only once loading ends, and only while a view
        // exists.
        if (!isLoading && binding != null) {
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    /*
     * Reloads categories.
     */
    private void reloadCategories() {
        setLoadingState(true);
    }

    /**
     * Each load passes the current video/audio filter setting. Pull-to-refresh passes true; the other
     * caller passes false.
     */
    private void setLoadingState(boolean isLoading) {
        presenter.loadCategories(userSettings.isOnDemandFilterVideo(), isLoading);
    }

    private void showVideoDetail(CategoryItem item) {
        // The video/audio filter is read at tap time, so the detail opens in whichever mode is
        // currently set.
        boolean isVideoMode = userSettings.isOnDemandFilterVideo();

        Fragment parent = getParentFragment();

        CategoryDetailFragment fragment = CategoryDetailFragment.newInstance(item, isVideoMode);

        // If the parent is not a TabsListener, the detail fragment is built but never shown.
        if (parent instanceof TabsListener) {
            ((TabsListener)parent).showSecondaryDetail(fragment);
        }
    }
}
