/*
 * Hosts the on-demand section: a ViewPager2 of tab pages fed by a presenter, a video/audio toggle
 * that decides which tabs appear, and a child back stack that holds a secondary detail pane above
 * the pager. onCreate gets the config, settings and presenter, and onCreateView wires the tabs,
 * pager, mediator and toggle. refreshTabs then either shows a single placeholder page or loads the
 * presenter's tabs and asks it to fetch contents. The presenter reports back through onTabsReady,
 * and only after that can gotoTab or a pending default tab id move the pager. Show, hide, menu and
 * back events go to the secondary detail fragment while the child back stack has entries, and to
 * the current tab page otherwise.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.binding.TabsPagerBinding2;
import app.media.OnDemandTabPresenter2;
import app.model.ToggleState;
import app.repository.ConfigStorage;
import app.repository.UserSettings;

import event.EventBus;
import event.ToggleEvent;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.ondemand.OnDemandContentType;
import jp.or.evnedor.nhkworld.tv.R;

import com.annimon.stream.Stream;

import app.view.FragmentHost;
import app.view.TabsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OnDemandMainFragment extends Fragment implements NewsMainCallbacks, TabsListener, PageInputListener {

    /**
     * Null from onDestroyView until the next onCreateView; currentTabFragment and
     * notifyTabStartCurrent check for that.
     */
    private TabsPagerBinding2 binding;
    private TabLayoutMediator tabMediator;
    private FullScreenHost fullScreenHost;
    private MainView mainView;
    /**
     * Last page position reported by pageChangeListener, or -1 for none; onPause resets it so the
     * first selection after resume is tracked again even on the same page.
     */
    private int lastPosition = -1;
    private OnDemandTabPresenter2 presenter;
    private TabPagerAdapter tabAdapter;
    /**
     * Set by onTabsReady and cleared by refreshTabs whenever new tabs are loaded; gotoTab ignores
     * requests while it is false.
     */
    private boolean tabsReady;
    /**
     * Makes the first onResume after a view is built refresh the current page once; resetTabState
     * and onDestroyView clear it.
     */
    private boolean tabSelectPending;
    /**
     * Tab id to switch to, tried from onResume and onTabsReady; cleared once selected and on
     * pause.
     */
    private String defaultTabId;
    private ConfigStorage configStorage;
    private UserSettings settings;
    /**
     * Checked means video mode; the layout binds to it.
     */
    private ToggleState filterState;

    @Override
    public boolean isBackHandled() {
        return popBackStack();
    }

    /**
     * Pops the child back stack first; otherwise a WebPageFragment on the current page may consume
     * back for its own history; false leaves back to the caller.
     */
    @Override
    public boolean handleBackPressed() {
        if (popBackStack()) {
            return true;
        }
        Fragment fragment = fragmentAt(binding.pager.getCurrentItem());
        if (fragment instanceof WebPageFragment) {
            return ((WebPageFragment) fragment).handleBackPressed();
        }
        return false;
    }

    public static OnDemandMainFragment newInstance() {
        return new OnDemandMainFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_main, container, false);

        // presenter is created in onCreate, which runs before onCreateView.
        presenter.attachView(this);
        binding.tabs.addOnTabSelectedListener(this);
        tabAdapter = new TabPagerAdapter(this);
        binding.pager.setAdapter(tabAdapter);

        binding.pager.registerOnPageChangeCallback(pageChangeListener);
        // The mediator labels each tab from the adapter title of the same position.
        this.tabMediator = new TabLayoutMediator(binding.tabs, binding.pager, this::configureTabText);
        tabMediator.attach();

        // The saved video preference seeds the toggle state before the tabs are built.
        boolean filterState = settings.isOnDemandFilterVideo();
        this.filterState = new ToggleState();
        this.filterState.setChecked(filterState);
        binding.setViewModel(this.filterState);
        // Must follow the filterState setup, because applyVideoAudioMode and refreshTabs both read
        // it.
        setupTabs();
        // Set after wiring so a tab selection fired while the adapter was attached cannot clear
        // it; onResume then refreshes the current page.
        tabSelectPending = true;

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Listeners, mediator and adapter are released while binding is still set; binding is
        // cleared last.
        binding.tabs.removeOnTabSelectedListener(this);
        binding.toggleButton.clearOnButtonCheckedListeners();
        tabMediator.detach();
        binding.pager.setAdapter(null);
        binding.pager.unregisterOnPageChangeCallback(pageChangeListener);
        presenter.detachView();
        this.tabSelectPending = false;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes a pending page first, then tries the default tab; if tabs are not ready yet,
        // onTabsReady applies it later.
        notifyPendingTabSelect();
        applyDefaultTab();
    }

    @Override
    public void onShow() {
        // Nothing is forwarded unless the fragment is added.
        if (isAdded()) {
            if (hasBackStack()) {
                Fragment fragment = secondaryDetailFragment();
                if (fragment instanceof ContentListener) {
                    ((ContentListener) fragment).onShow();
                }
            } else {
                notifyTabStartCurrent();
            }
        }
    }

    @Override
    public void onHide() {
        if (isAdded()) {
            if (hasBackStack()) {
                Fragment fragment = secondaryDetailFragment();
                if (fragment instanceof ContentListener) {
                    ((ContentListener) fragment).onHide();
                }
            } else {
                notifyTabHiddenCurrent();
            }
        }
    }

    @Override
    public void onDetach() {
        fullScreenHost = null;
        mainView = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        defaultTabId = null;
        lastPosition = -1;
        super.onPause();
    }

    @Override
    public void setPagingLocked(boolean locked) {
        // Both calls together stop swipe paging while locked and restore it when unlocked.
        binding.pager.requestDisallowInterceptTouchEvent(locked);
        binding.pager.setUserInputEnabled(!locked);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement both FullScreenHost and MainView, or attach fails with
        // ClassCastException.
        if (context instanceof FullScreenHost) {
            fullScreenHost = (FullScreenHost) context;
        } else {
            throw new ClassCastException("context が IFullScreen を実装していません.");
        }

        if (context instanceof MainView) {
            mainView = (MainView) context;
        } else {
            throw new ClassCastException("context does not implement MainView");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context must be an TelreNoPhoneApplication.
        this.configStorage = ((TelreNoPhoneApplication) requireActivity().getApplicationContext()).getUserRepository().getConfigStorage();
        this.settings = ((TelreNoPhoneApplication) requireActivity().getApplicationContext()).getUserRepository().getUserSettings();
        presenter = new OnDemandTabPresenter2(requireActivity());
        // Runs only on recreation. A fragment restored into the detail container without its
        // back stack entry is committed again through showSecondaryDetail.
        if (savedInstanceState != null) {
            restoreSecondaryDetail();
        }
    }

    @Override
    public void updateMenu() {
        // With a detail pane on the back stack, that pane supplies the menu; otherwise this
        // fragment sets up its own.
        if (hasBackStack()) {
            Fragment fragment = secondaryDetailFragment();
            if (fragment instanceof ContentListener) {
                ((ContentListener) fragment).updateMenu();
            }
        } else {
            setupMenu();
        }
    }

    /**
     * With a back stack, pops only when the detail is a ContentListener; otherwise the current tab
     * page is told it was reselected.
     */
    public void onBackRequested() {
        if (hasBackStack()) {
            if (secondaryDetailFragment() instanceof ContentListener) {
                popBackStack();
            }
        } else {
            Fragment fragment = currentTabFragment();
            if (fragment instanceof PageLifecycleCallbacks) {
                ((PageLifecycleCallbacks) fragment).onPageReselected();
            }
        }
    }

    @Override
    public void showSecondaryDetail(Fragment detailFragment) {
        // Each detail is added to the back stack, which is what hasBackStack and popBackStack
        // count.
        getChildFragmentManager().beginTransaction().replace(R.id.ondemand_secondary_detail_container, detailFragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void gotoTab(String tabId) {
        // Requests before onTabsReady are dropped; a value held in defaultTabId is retried from
        // onTabsReady.
        if (!tabsReady) {
            return;
        }
        int position = tabAdapter.indexOfTab(tabId);
        // The switch is posted to the pager's queue, so it runs after the current call returns.
        binding.pager.post(() -> selectTabPosition(position));
    }

    public void setDefaultTab(String tabId) {
        defaultTabId = tabId;
    }

    @Override
    public void selectAudioButton() {
        // Checking the button fires onToggleChecked, which saves audio mode and rebuilds the tabs.
        binding.toggleButton.check(R.id.button_audio);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Leaves full screen and refreshes the newly selected page.
        resetTabState(fragmentAt(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Fragment fragment = fragmentAt(tab.getPosition());
        if (fragment instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) fragment).onPageHidden();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Fragment fragment = fragmentAt(tab.getPosition());
        if (fragment instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) fragment).onPageSelected();
        }
    }

    @Override
    public void onTabsReady() {
        tabsReady = true;
        applyDefaultTab();
    }

    @Override
    public void onTabRemoved(String tabId) {
        tabAdapter.removeTabById(tabId);
    }

    /**
     * Leaves full screen, reports the current page for tracking, then tells the page its host is
     * visible.
     */
    private void notifyTabStartCurrent() {
        Fragment fragment = currentTabFragment();
        fullScreenHost.setFullScreen(false);
        if (binding != null) {
            trackPageState(binding.pager.getCurrentItem());
        }
        if (fragment instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) fragment).onHostShown();
        }
    }

    private void notifyTabHiddenCurrent() {
        Fragment fragment = currentTabFragment();
        if (fragment instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) fragment).onHostHidden();
        }
    }

    /**
     * Re-adds a restored detail fragment that has no back stack entry, so back and menu handling
     * find it.
     */
    private void restoreSecondaryDetail() {
        Fragment fragment = secondaryDetailFragment();
        if (fragment != null && !hasBackStack()) {
            showSecondaryDetail(fragment);
        }
    }

    private void applyDefaultTab() {
        if (!TextUtils.isEmpty(defaultTabId)) {
            gotoTab(defaultTabId);
        }
    }

    private void notifyPendingTabSelect() {
        if (tabSelectPending) {
            resetTabState(currentTabFragment());
        }
    }

    private void setupMenu() {
        // The search item appears only for English; the home button is shown in every language.
        if ("en".equals(settings.getLanguage())) {
            mainView.inflateMenu(R.menu.ondemand_main_menu, this::onMenuSearch);
        }
        mainView.showHomeButton();
    }

    /**
     * Accepts null, for example when no page fragment exists yet; full screen is still turned off
     * and the pending flag cleared.
     */
    private void resetTabState(@Nullable Fragment fragment) {
        fullScreenHost.setFullScreen(false);
        if (fragment instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) fragment).onRefresh();
        }
        this.tabSelectPending = false;
    }

    /**
     * The size check skips positions past the list, such as after showPlaceholder shrinks it to
     * one entry; tab pages report their Tab and the placeholder reports the general menu.
     */
    private void trackPageState(int position) {
        if (tabAdapter.tabs.size() > position) {
            TabPagerAdapter.TabEntry tabEntry = tabAdapter.tabs.get(position);
            if (tabEntry instanceof TabPagerAdapter.TabItem) {
                Tab tab = ((TabPagerAdapter.TabItem) tabEntry).tab;
                presenter.onTabClicked(tab);
            } else if (tabEntry instanceof TabPagerAdapter.PlaceholderItem) {
                presenter.trackGeneralMenu();
            }
        }
    }

    /**
     * Persists the mode, updates the bound state and checks the matching button; when the toggle
     * listener is attached, the check also triggers onToggleChecked.
     */
    void applyVideoAudioMode(boolean isVideo) {
        settings.setOnDemandFilterVideo(isVideo);
        binding.getViewModel().setChecked(isVideo);
        binding.toggleButton.check(isVideo ? R.id.button_video : R.id.button_audio);
    }

    /**
     * Tracks a page only when the position differs from the last one seen.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(final int position) {
            super.onPageSelected(position);
            if (lastPosition != position) {
                trackPageState(position);
            }
            lastPosition = position;
        }
    };

    /**
     * Finds a page by the tag FragmentStateAdapter gives it, "f" plus the item id, so tab id 12
     * maps to "f12"; ids of zero or less, such as placeholder -2 or empty tab -1, return null.
     */
    Fragment fragmentAt(int position) {
        long itemId = tabAdapter.getItemId(position);
        if (itemId > 0) {
            return getChildFragmentManager().findFragmentByTag("f" + itemId);
        }
        return null;
    }

    /**
     * Uses the TabLayout's selected position, which the mediator keeps in step with the pager.
     */
    private Fragment currentTabFragment() {
        return binding == null
                ? null
                : fragmentAt(binding.tabs.getSelectedTabPosition());
    }

    private Fragment secondaryDetailFragment() {
        return getChildFragmentManager().findFragmentById(R.id.ondemand_secondary_detail_container);
    }

    private boolean hasBackStack() {
        return getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * After popping, restores this fragment's menu and re-tracks the visible tab page.
     */
    private boolean popBackStack() {
        int backStackCount = getChildFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            getChildFragmentManager().popBackStack();
            setupMenu();
            trackPageState(binding.pager.getCurrentItem());
            return true;
        }
        return false;
    }

    /**
     * Video mode outside English, or audio mode with no audio-capable tab, shows one placeholder
     * page. For example, video mode with language "ja" gives the placeholder, and the toggle stays
     * visible only if some tab has an audio API.
     */
    private void refreshTabs() {
        String language = settings.getLanguage();
        // This filtered list only decides whether the placeholder is shown; setTabs below takes
        // every tab from the presenter.
        List<Tab> tabList = Stream.of(presenter.getTabs().iterator()).filter(OnDemandMainFragment::hasAudioApi).toList();
        // Video mode is only offered in English; audio mode needs at least one tab with an audio API
        if ((filterState.isChecked() && !"en".equals(language)) || (!filterState.isChecked() && tabList.isEmpty())) {
            tabAdapter.showPlaceholder();
            binding.tabs.setVisibility(View.GONE);
            if (tabList.isEmpty()) {
                binding.toggleButton.setVisibility(View.GONE);
            }
        } else {
            int position = binding.pager.getCurrentItem();
            // A position above 0 is kept as defaultTabId so the same tab can be selected again
            // once the new tabs are ready; the first tab needs no restore.
            if (position > 0) {
                long tabId = tabAdapter.getItemId(position);
                defaultTabId = Long.toString(tabId);
            }
            tabAdapter.setTabs(presenter.getTabs());
            binding.tabs.setVisibility(View.VISIBLE);
            binding.toggleButton.setVisibility(View.VISIBLE);
            // Cleared until the presenter calls onTabsReady after fetchContents.
            this.tabsReady = false;
            presenter.fetchContents(filterState.isChecked());
        }
    }

    private static boolean hasAudioApi(Tab tab) {
        return !TextUtils.isEmpty(tab.getAudioApi());
    }

    /**
     * Smooth-scrolls, then clears defaultTabId so the default is applied only once.
     */
    private void selectTabPosition(int position) {
        binding.pager.setCurrentItem(position, true);
        defaultTabId = null;
    }

    private void configureTabText(TabLayout.Tab tab, int position) {
        tab.setText(tabAdapter.getTabTitle(position));
    }

    /**
     * The listener is added after the initial check, so building the view does not call
     * onToggleChecked or rebuild the tabs a second time.
     */
    private void setupTabs() {
        applyVideoAudioMode(filterState.isChecked());
        refreshTabs();
        binding.toggleButton.addOnButtonCheckedListener(this::onToggleChecked);
    }

    /**
     * The toggle group also reports the button being unchecked; only the call for the newly
     * checked button acts, then saves, rebuilds and posts the mode.
     */
    private void onToggleChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (isChecked) {
            filterState.setChecked(checkedId == R.id.button_video);
            settings.setOnDemandFilterVideo(checkedId == R.id.button_video);
            refreshTabs();
            EventBus.getInstance().post(new ToggleEvent(checkedId == R.id.button_video));
        }
    }

    private boolean onMenuSearch(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search screen gets the episode TV URL from the stored config.
            String searchUrl = configStorage.getConfig().getApi().getEpisode().getTvUrl();
            ((FragmentHost) requireActivity()).showFragment(OnDemandSearchFragment.newInstance(searchUrl), FragmentTag.OnDemandSearch);
            return true;
        }
        return false;
    }

    /**
     * Holds the pager's entries: a TabItem per configured tab or a single PlaceholderItem. Item
     * ids come from numeric tab ids parsed as long, or -2 for the placeholder, so a tab id that is
     * not a number throws NumberFormatException.
     */
    public static class TabPagerAdapter extends FragmentStateAdapter {

        private final List<TabEntry> tabs = new ArrayList<>();

        public TabPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        /**
         * Maps a tab's mode to its page type; the placeholder gets the links page. A mode not
         * listed is accepted only for the empty tab id "-1", which shows the no-contents page.
         */
        @Override
        public Fragment createFragment(int position) {
            TabEntry tabEntry = tabs.get(position);

            if (tabEntry instanceof TabItem) {
                Tab tab = ((TabItem) tabEntry).tab;
                switch (tab.getTabMode()) {
                    case Episode:
                        return OnDemandLargeContentFragment.newInstance(OnDemandContentType.Program, tab);
                    case Clip:
                        return OnDemandLargeContentFragment.newInstance(OnDemandContentType.Clip, tab);
                    case Program:
                        return OnDemandProgramsFragment.newInstance(tab);
                    case Category:
                        return OnDemandCategoryFragment.newInstance(tab);
                    case Playlist:
                        return OnDemandPlaylistFragment.newInstance(tab);
                    case Web:
                        // Web tabs must have a URL; a null one throws NullPointerException here.
                        return WebPageFragment.newInstance(Objects.requireNonNull(tab.getUrl()), tab.getInternals());
                    default:
                        if (tab.getTabId().equals("-1")) {
                            return NoContentsFragment.newInstance();
                        } else {
                            throw new IllegalStateException("Unknown tab mode. " + tab.getTabMode());
                        }
                }
            } else {
                return OnDemandLinksFragment.newInstance();
            }
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        /**
         * True when any entry has this id, so FragmentStateAdapter keeps the saved state of pages
         * that are still listed.
         */
        @Override
        public boolean containsItem(long itemId) {
            // The placeholder page uses the item id -2
            return Stream.of(tabs.iterator()).filter(tabEntry -> {
                if (tabEntry instanceof TabItem) {
                    Tab tab = ((TabItem) tabEntry).tab;
                    return Long.parseLong(tab.getTabId()) == itemId;
                } else {
                    return itemId == -2;
                }
            }).findFirst().map(tabEntry -> Boolean.TRUE).orElse(Boolean.FALSE);
        }

        /**
         * The placeholder has an empty title.
         */
        public CharSequence getTabTitle(int position) {
            TabEntry tabEntry = tabs.get(position);
            if (tabEntry instanceof TabItem) {
                Tab tab = ((TabItem) tabEntry).tab;
                return tab.getCaption();
            } else {
                return "";
            }
        }

        @Override
        public long getItemId(int position) {
            TabEntry tabEntry = tabs.get(position);
            if (tabEntry instanceof TabItem) {
                Tab tab = ((TabItem) tabEntry).tab;
                return Long.parseLong(tab.getTabId());
            } else {
                return -2;
            }
        }

        /**
         * Index of the first TabItem whose id matches, or -1; the placeholder never matches.
         */
        public int indexOfTab(String tabId) {
            return Stream.range(0, tabs.size()).filter(index -> hasTabId(tabId, index)).findFirst().orElse(-1);
        }

        /**
         * Unknown ids are ignored; removing the last tab inserts the empty tab "-1" so the pager
         * keeps a page.
         */
        public void removeTabById(String tabId) {
            int position = indexOfTab(tabId);
            if (position >= 0) {
                removeTab(position);
                if (tabs.size() == 0) {
                    addTab(0, emptyTab());
                }
            }
        }

        /**
         * Removal is reported with the old count before clearing, then one inserted item is
         * reported.
         */
        void showPlaceholder() {
            notifyItemRangeRemoved(0, tabs.size());
            this.tabs.clear();
            this.tabs.add(new PlaceholderItem());
            notifyItemRangeInserted(0, tabs.size());
        }

        /**
         * Replaces every entry; like showPlaceholder, it reports removal with the old size and
         * insertion with the new one.
         */
        void setTabs(List<Tab> newTabs) {
            notifyItemRangeRemoved(0, tabs.size());
            this.tabs.clear();
            for (Tab tab : newTabs) {
                this.tabs.add(new TabItem(tab));
            }
            notifyItemRangeInserted(0, tabs.size());
        }

        private Tab emptyTab() {
            return new Tab("-1", "", "", null, null, null, null, null);
        }

        private void addTab(int position, Tab tab) {
            tabs.add(position, new TabItem(tab));
            notifyItemRangeInserted(position, 1);
        }

        private boolean hasTabId(String tabId, Integer index) {
            return tabs.get(index) instanceof TabItem && tabId.equals(((TabItem) tabs.get(index)).tab.getTabId());
        }

        private void removeTab(int position) {
            tabs.remove(position);
            notifyItemRemoved(position);
        }

        interface TabEntry {
        }

        static class TabItem implements TabEntry {

            final Tab tab;

            TabItem(Tab tab) {
                this.tab = tab;
            }
        }

        static class PlaceholderItem implements TabEntry {

            PlaceholderItem() {
            }
        }
    }
}
