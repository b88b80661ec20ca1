/*
 * Hosts the news tabs as a ViewPager2 of web pages, with a TabLayout kept in step by a
 * TabLayoutMediator. The tabs come from an AudioNewsPresenter that is created in onCreate and kept
 * until onDestroy. Tab selection, host show and resume all pass through handleTabPosition, which
 * opens a pending audio news screen on the first tab and otherwise takes the host out of full
 * screen. Pages that implement PageLifecycleCallbacks are told when they are selected, hidden or
 * refreshed, and when the host hides. Calls that use the binding only work between onCreateView
 * and onDestroyView, which nulls it.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.binding.TabsPagerBaseBinding;
import app.dialog.MessageDialogFragment;
import app.media.AudioNewsPresenter;
import com.annimon.stream.Stream;
import app.view.BackHandler;
import app.view.FragmentCallbacks;
import app.view.FragmentHost;

import java.util.ArrayList;
import java.util.List;

import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.Tab;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Swiping is disabled in onCreateView, so pages change only through tab taps and gotoTab.
 */
public class NewsMainFragment extends Fragment implements NewsMainCallbacks, BackHandler, PageInputListener {

    private TabsPagerBaseBinding binding;
    private TabPagerAdapter tabAdapter;
    private TabLayoutMediator tabLayoutMediator;
    private MainView toolbarHost;
    private FullScreenHost fullScreenHost;
    private Context context;
    private AudioNewsPresenter presenter;
    private String defaultTabId;
    /**
     * Last page seen by pageChangeCallback; -1 means none, so the first selection after onPause is
     * always reported.
     */
    private int selectedPage = -1;
    /**
     * True from view creation until deselectFragment runs; onResume uses it to give the first page
     * the same treatment a tab selection would.
     */
    private boolean tabSelectedPending;
    /**
     * Reports analytics only when the page really changes: reselecting page 1 while on page 1 is
     * ignored, but after onPause resets selectedPage to -1 any page counts as new.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (selectedPage != position) {
                onPageChanged(position);
            }
            selectedPage = position;
        }
    };

    /**
     * Consumes only the search item. The host context must implement FragmentHost or the cast
     * throws ClassCastException. The first URL and the URL list come from the presenter pair
     * captured when the menu was built.
     */
    private boolean onSearchMenuClick(Pair<String, List<String>> searchUrls, MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            ((FragmentHost) requireContext()).showFragment(
                    WebViewFragment.newInstance(searchUrls.first, searchUrls.second),
                    FragmentTag.NewsSearch);
            return true;
        }
        return false;
    }

    public static NewsMainFragment newInstance() {
        return new NewsMainFragment();
    }

    /**
     * Returns null before onCreateView, after onDestroyView, and whenever getFragmentAt finds no
     * page fragment for the selected tab.
     */
    private Fragment getCurrentFragment() {
        if (binding == null) {
            return null;
        }
        return getFragmentAt(binding.tabLayout.getSelectedTabPosition());
    }

    private void notifyFragmentHostHidden() {
        Fragment current = getCurrentFragment();
        if (current instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) current).onHostHidden();
        }
    }

    /**
     * Applies the first-tab rule to the pager's current item right after the mediator attaches, so
     * it also holds for the page shown first.
     */
    private void reselectCurrentTab() {
        int position = binding.viewPager.getCurrentItem();
        handleTabPosition(position);
    }

    private void notifyFragmentVisible() {
        Fragment current = getCurrentFragment();
        if (current instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) current).onHostShown();
        }
    }

    /**
     * Passes 0 in place of the news menu when the presenter returns no search URLs; the click
     * handler captures the same pair.
     */
    private void setupToolbarMenu() {
        Pair<String, List<String>> searchUrls = presenter.getNewsSearchUrls();
        toolbarHost.inflateMenu(searchUrls == null ? 0 : R.menu.menu_news_main,
                item -> onSearchMenuClick(searchUrls, item));
        toolbarHost.showHomeButton();
    }

    /**
     * Acts only when the presenter reports a resumed state and the context is a FragmentHost;
     * presenter.onResume is called after the audio news screen has been requested.
     */
    private void openPendingScreen() {
        if (presenter.isResumedState() && context instanceof FragmentHost) {
            ((FragmentHost) context).openAudioNews(presenter.getAudioNewsTitle());
            presenter.onResume();
        }
    }

    /**
     * Runs for the page being selected: it forces full screen off, asks the page to refresh and
     * clears tabSelectedPending so checkTabSelection does not repeat the work.
     */
    private void deselectFragment(Fragment fragment) {
        fullScreenHost.setFullScreen(false);
        if (fragment instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) fragment).onRefresh();
        }
        tabSelectedPending = false;
    }

    private void checkTabSelection() {
        // onTabSelected may not have run for the first page shown
        if (tabSelectedPending) {
            deselectFragment(getCurrentFragment());
        }
    }

    private void onPageChanged(int position) {
        presenter.reportTabAnalytics(position);
    }

    /**
     * Tab 0 with a news API configured may open the pending audio news screen; every other case,
     * including tab 0 without the API, leaves full screen by showing the host content.
     */
    private void handleTabPosition(int position) {
        if (position == 0 && presenter.getNewsApi() != null) {
            openPendingScreen();
        } else {
            exitFullScreen();
        }
    }

    /**
     * Does nothing unless the context is a FragmentHost; in that case it shows the host content
     * and restores the presenter's audio controls.
     */
    private void exitFullScreen() {
        if (context instanceof FragmentHost) {
            ((FragmentHost) context).showContent();
            presenter.restoreAudioControls();
        }
    }

    /**
     * Jumps without animation and clears defaultTabId, so a later onResume does not navigate to
     * the same tab again.
     */
    private void setCurrentPage(int position) {
        binding.viewPager.setCurrentItem(position, false);
        defaultTabId = null;
    }

    private void configureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(tabAdapter.getPageTitle(position));
    }

    @Override
    public void setPagingLocked(boolean locked) {
    }

    /**
     * Both host interfaces are required; a context missing either one makes attach throw
     * ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof FullScreenHost) {
            fullScreenHost = (FullScreenHost) context;
        } else {
            throw new ClassCastException("context が IFullScreen を実装していません.");
        }

        if (context instanceof MainView) {
            toolbarHost = (MainView) context;
        } else {
            throw new ClassCastException("context does not implement IToolbarUpdate");
        }
    }

    @Override
    public void onBackPressed() {
        exitFullScreen();
    }

    /**
     * The presenter outlives view recreation: it is attached and started here and detached only in
     * onDestroy, and onCreateView reads its tabs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = requireContext();
        presenter = new AudioNewsPresenter(context);
        presenter.attach(this);
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news_main, container, false);
        binding.tabLayout.addOnTabSelectedListener(this);
        tabAdapter = new TabPagerAdapter(this);
        // setTabs appends, so it relies on the adapter being freshly built here.
        tabAdapter.setTabs(presenter.getTabs());
        binding.viewPager.setAdapter(tabAdapter);
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // The mediator is attached after the adapter is set; it builds one tab per page and titles
        // each one through configureTab.
        tabLayoutMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, this::configureTab);
        tabLayoutMediator.attach();
        reselectCurrentTab();
        // Set after reselectCurrentTab, so onResume refreshes the first page through
        // checkTabSelection unless onTabSelected has already done it.
        tabSelectedPending = true;
        // Consumes every touch on the pager, and setUserInputEnabled(false) below also stops
        // swipes, so only tabs and gotoTab change pages.
        binding.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ユーザーからのタッチを完全にブロックし、何もせずに true を返します
                return true;
            }
        });

        binding.viewPager.setUserInputEnabled(false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        presenter = null;
        super.onDestroy();
    }

    /**
     * Undoes onCreateView: the listener, mediator, adapter and page callback are released before
     * the binding is dropped, and exitFullScreen shows the host content again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.tabLayout.removeOnTabSelectedListener(this);
        tabLayoutMediator.detach();
        binding.viewPager.setAdapter(null);
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        exitFullScreen();
        tabSelectedPending = false;
        binding = null;
    }

    @Override
    public void onDetach() {
        fullScreenHost = null;
        toolbarHost = null;
        super.onDetach();
    }

    /**
     * Acts only while resumed, when the binding exists; it re-applies the tab rule and tells the
     * current page that the host is shown.
     */
    @Override
    public void onShow() {
        if (isResumed()) {
            handleTabPosition(binding.viewPager.getCurrentItem());
            notifyFragmentVisible();
        }
    }

    /**
     * Acts only while resumed; it leaves full screen before telling the current page that the host
     * is hidden.
     */
    @Override
    public void onHide() {
        if (isResumed()) {
            exitFullScreen();
            notifyFragmentHostHidden();
        }
    }

    @Override
    public void updateMenu() {
        setupToolbarMenu();
    }

    /**
     * Clears any pending default tab and the last seen page, so after resume the next page
     * selection is reported to analytics again.
     */
    @Override
    public void onPause() {
        defaultTabId = null;
        selectedPage = -1;
        super.onPause();
    }

    /**
     * The index comes from the presenter's tab list, which filled the adapter. The jump is posted,
     * so it runs on a later main-thread pass rather than inside the caller.
     */
    @Override
    public void gotoTab(String tabId) {
        int position = presenter.indexOfTab(tabId);
        binding.viewPager.post(() -> setCurrentPage(position));
    }

    /**
     * A default tab set before resume is applied here once, because setCurrentPage then clears it.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkTabSelection();
        if (!TextUtils.isEmpty(defaultTabId)) {
            gotoTab(defaultTabId);
        }
    }

    @Override
    public void showErrorDialog() {
        MessageDialogFragment.newInstance(getResources().getString(R.string.error_play_contents_message))
                .show(getChildFragmentManager(), FragmentTag.ErrorDialog.name());
    }

    /**
     * Order matters: deselectFragment switches full screen off first, and handleTabPosition may
     * then open the audio news screen for tab 0.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        deselectFragment(getFragmentAt(tab.getPosition()));
        handleTabPosition(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Fragment fragment = getFragmentAt(tab.getPosition());
        if (fragment instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) fragment).onPageHidden();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Fragment fragment = getFragmentAt(tab.getPosition());
        if (fragment instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) fragment).onPageSelected();
        }
    }

    /**
     * Page fragments are looked up in the child fragment manager by the tag FragmentStateAdapter
     * gives them, "f" plus the item id, so tab id 42 gives "f42". A negative position, which
     * TabLayout reports when no tab is selected, or an id of 0 or less returns null.
     */
    Fragment getFragmentAt(int position) {
        if (position >= 0) {
            long id = tabAdapter.getItemId(position);
            if (id > 0) {
                String tag = "f" + id;
                return getChildFragmentManager().findFragmentByTag(tag);
            }
        }
        return null;
    }

    /**
     * Delegates to the visible page when it implements FragmentCallbacks; false tells the caller
     * the press was not consumed here.
     */
    @Override
    public boolean handleBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof FragmentCallbacks) {
            return ((FragmentCallbacks) fragment).handleBackPressed();
        }
        return false;
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    public void reloadTabs() {
        presenter.refresh();
    }

    /**
     * Only stored here; onResume applies it.
     */
    public void setDefaultTab(String tabId) {
        this.defaultTabId = tabId;
    }

    public void refreshCurrent() {
        Fragment current = getCurrentFragment();
        if (current instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) current).onPageReselected();
        }
    }

/**
 * Item ids are the numeric tab ids, which ties each page's saved fragment state to its tab rather
 * than to its position. getItemId and containsItem must parse ids the same way, and a tab id that
 * is not a number throws NumberFormatException.
 */
public static class TabPagerAdapter extends FragmentStateAdapter {
    private final List<Tab> tabs = new ArrayList<>();

    TabPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int i) {
        Tab tab = tabs.get(i);
        return WebPageFragment.newInstance(tab.getUrl(), tab.getInternals());
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public long getItemId(int i) {
        return Long.parseLong(tabs.get(i).getTabId());
    }

    @Override
    public boolean containsItem(long id) {
        // Linear scan that returns true as soon as a tab's parsed id equals the requested id.
        return Stream.of(tabs.iterator())
                .filter(t -> Long.parseLong(t.getTabId()) == id)
                .findFirst()
                .map(t -> true)
                .orElse(false);
    }

    /**
     * Appends, then reports the whole list as inserted from position 0; this matches the list only
     * when it was empty before, as with the fresh adapter in onCreateView.
     */
    void setTabs(List<Tab> tabs) {
        this.tabs.addAll(tabs);
        notifyItemRangeInserted(0, this.tabs.size());
    }

    CharSequence getPageTitle(int position) {
        return tabs.get(position).getCaption();
    }

}
}
