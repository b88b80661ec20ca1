package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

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

import ui.CategoryListener;
import ui.TabsListener;

/**
 * Category list for one tab. The tab is passed under "tab_info" by newInstance.
 */
public class OnDemandCategoryFragment extends Fragment
        implements PageLifecycleCallbacks, CategoryListener {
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
        args.putParcelable("tab_info", tab);
        fragment.L2(args);

        return fragment;
    }

    @Override
    public void D1(Bundle savedInstanceState) {
        super.D1(savedInstanceState);

        Bundle bundle = D0();
        // Without arguments, presenter, adapter, userSettings and context are left null.
        if (bundle == null) {
            return;
        }

        context = D2();
        userSettings = ((TelreNoPhoneApplication)context.getApplicationContext()).getRepositoryProvider().getUserSettings();

        Tab tabInfo = bundle.getParcelable("tab_info");
        // A tab without a URL gives the adapter an empty string, not null.
        String url = tabInfo.getUrl() == null ? "" : tabInfo.getUrl();
        presenter = new OnDemandCategoryPresenter(context, tabInfo);
        presenter.attachView(this);
        adapter = new OnDemandCategoryAdapter(context);
        adapter.setTabUrl(url);
    }

    @Override
    public View H1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_category, container, false);

        return binding.H();
    }

    @Override
    public void I1() {
        super.I1();
        // The presenter is detached and cleared here. Nothing may load categories after this.
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void K1() {
        binding = null;
        super.K1();
    }

    @Override
    public void Y1() {
        super.Y1();

        binding.recyclerView.requestLayout();
    }

    @Override
    public void a2() {
        super.a2();

        // Marks the list as refreshing. showCategories clears the flag when items arrive.
        listState.setRefreshing(true);
        setLoadingState(false);
    }

    @Override
    public void scrollToTop() {
        if (n1()) {
            RefreshListBinding binding = this.binding;
            // binding is null once the view is gone, so it is read once into a local.
            if (binding == null) {
                return;
            }

            binding.recyclerView.E1();
            binding.recyclerView.p1(0);
        }
    }

    @Override
    public void c2(View view, Bundle savedInstanceState) {
        super.c2(view, savedInstanceState);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 1 is RecyclerView.TOUCH_SLOP_PAGING.
        binding.recyclerView.setScrollingTouchSlop(1);

        binding.setAdapter(adapter);

        // listState exists only after the view is set up. The callbacks that touch it rely on
        // that.
        listState = new CategoryListState();
        binding.setState(listState);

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
        if (listState.isRefreshing()) {
            listState.setRefreshing(false);
        }
    }

    @Override
    public void showNotice(String message) {
        adapter.setNotice(message);
    }

    @Override
    public void showMessage(String message) {
        ((OnDemandFragment) R0()).showMessage(message);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        listState.setLoading(isLoading);
        // The loading view is only ever hidden here, never shown again.
        if (!isLoading) {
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
     * Each load passes the current auto-play setting. Pull-to-refresh passes true; the other
     * caller passes false.
     */
    private void setLoadingState(boolean isLoading) {
        presenter.loadCategories(userSettings.isAutoPlayEnabled(), isLoading);
    }

    private void showVideoDetail(CategoryItem item) {
        boolean isAutoPlayEnabled = userSettings.isAutoPlayEnabled();

        Fragment parent = R0();

        CategoryDetailFragment fragment = CategoryDetailFragment.newInstance(item, isAutoPlayEnabled);

        // The detail is pushed only if the parent implements TabsListener; otherwise the click
        // does nothing.
        if (parent instanceof TabsListener) {
            ((TabsListener)parent).pushFragment(fragment);
        }
    }
}
