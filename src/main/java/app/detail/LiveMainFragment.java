/*
 * Shows the live section as a swipeable row of tabs, in which LiveTabsProvider supplies the tab
 * list and LiveTabAdapter turns each tab into a video, web or radio child fragment. A
 * TabLayoutMediator keeps the tab headers in step with the ViewPager2. Tab events switch the host
 * in and out of full screen and forward page lifecycle calls to the child fragment, which is found
 * by the "f" + item id tag in the child fragment manager. Page changes are reported to the
 * provider, and a default tab set before onResume is applied once by posting a pager jump.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.TabPagerBindingBase;
import app.media.LiveTabsProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import jp.telreno.android.model.config.LiveTabItem;
import jp.or.evnedor.nhkworld.tv.R;

import com.annimon.stream.Stream;

/**
 * The hosting context must implement both FullScreenHost and MainView, and onAttach checks that
 * before anything else runs.
 */
public class LiveMainFragment extends Fragment implements NewsMainCallbacks,
        ContentVisibilityListener, PageInputListener {

    private MainView mainView;
    private TabPagerBindingBase binding;
    private LiveTabsProvider presenter;
    private LiveTabAdapter tabAdapter;
    private TabLayoutMediator tabMediator;
    /**
     * Held from onAttach until onDetach, which switches full screen off before dropping the
     * reference.
     */
    private FullScreenHost fullScreen;
    /**
     * Tab id string that onResume jumps to through gotoTab, and that selectTab and onPause clear.
     */
    private String defaultTab;
    private boolean awaitingTabSelect;

    public static LiveMainFragment newInstance() {
        return new LiveMainFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each required interface is checked in turn, and the first one missing throws
        // ClassCastException, so attaching to any other host fails at once.
        if (context instanceof FullScreenHost) {
            fullScreen = (FullScreenHost) context;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "savedInstanceState:" + savedInstanceState);
        // Created once per fragment instance rather than per view, so a recreated view reads its
        // tab list from the same provider.
        presenter = new LiveTabsProvider(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_main,
                container, false);
        binding.tabLayout.addOnTabSelectedListener(this);
        tabAdapter = new LiveTabAdapter(this);
        // setTabs appends with addAll, and because a fresh adapter is built on every onCreateView,
        // each view receives the full list exactly once.
        tabAdapter.setTabs(presenter.getLiveTabs());
        binding.pager.setAdapter(tabAdapter);
        // Reports each change of page to the provider, and onDestroyView unregisters it.
        binding.pager.registerOnPageChangeCallback(pageListener);
        tabMediator = new TabLayoutMediator(
                binding.tabLayout,
                binding.pager,
                (tab, position) -> bindTabTitle(tab, position)
        );
        // Attaching fills the TabLayout with one tab per adapter item and titles each one through
        // bindTabTitle.
        tabMediator.attach();
        // Set only here and cleared by handleTabSelected. If no tab selection has been handled by
        // the time onResume runs, restoreTabState replays it for the current tab.
        awaitingTabSelect = true;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The listener, mediator and page callback all refer to views in binding, so they are
        // released before binding is set to null. After that, currentFragment returns null.
        binding.tabLayout.removeOnTabSelectedListener(this);
        tabMediator.detach();
        binding.pager.setAdapter(null);
        binding.pager.unregisterOnPageChangeCallback(pageListener);
        awaitingTabSelect = false;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mainView = null;
        // Leaving the host always turns full screen off, even if a live video tab was showing.
        fullScreen.setFullScreen(false);
        fullScreen = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the default tab jump, so the tab currently shown still gets its full-screen
        // and refresh handling when onTabSelected was skipped because the fragment was not yet
        // resumed.
        restoreTabState();
        Log.d(TAG, "mDefaultTab:" + defaultTab);
        // gotoTab only posts the jump, and selectTab clears defaultTab afterwards, so the tab is
        // applied on this resume alone.
        if (!TextUtils.isEmpty(defaultTab)) {
            gotoTab(defaultTab);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void updateMenu() {
        // Menu id 0 with a null argument asks the host for no menu of its own and shows the home
        // button.
        mainView.inflateMenu(0, null);
        mainView.showHomeButton();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.d(TAG, "position=" + tab.getPosition());
        // A selection that arrives before resume is dropped here, and awaitingTabSelect stays true
        // so that restoreTabState handles the current tab in onResume.
        if (isResumed()) {
            Log.d(TAG, "onTabSelected: " + tabAdapter.tabTitle(tab.getPosition()));
            Fragment fragment = fragmentForPosition(tab.getPosition());
            handleTabSelected(fragment);
        }
    }

    /**
     * Turns full screen on for a LiveVideoFragment. When no fragment is found yet, it falls back
     * to the pager's current item, and a tab id of 1 also means full screen. For example, if the
     * pager is on a tab with id "1" and no fragment is tagged "f1", then fragment is null and
     * tabId is 1, so full screen is switched on. A page implementing PageLifecycleCallbacks is
     * refreshed, and the pending selection is marked as handled.
     */
    private void handleTabSelected(Fragment fragment) {
        if (fragment instanceof LiveVideoFragment) {
            fullScreen.setFullScreen(true);
        } else if (fragment == null) {
            long tabId = tabAdapter.getItemId(binding.pager.getCurrentItem());
            if (1L == tabId) {
                fullScreen.setFullScreen(true);
            }
        }
        if (fragment instanceof PageLifecycleCallbacks) {
            PageLifecycleCallbacks page = (PageLifecycleCallbacks) fragment;
            page.onRefresh();
        }
        awaitingTabSelect = false;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Log.d(TAG, "position=" + tab.getPosition());
        // Checks isAdded rather than isResumed, so leaving a tab while paused still ends full
        // screen and tells the page it is hidden.
        if (isAdded()) {
            Log.d(TAG, "onTabUnselected: " + tabAdapter.tabTitle(tab.getPosition()));
            Fragment fragment = fragmentForPosition(tab.getPosition());
            if (fragment instanceof LiveVideoFragment) {
                fullScreen.setFullScreen(false);
            }
            if (fragment instanceof PageLifecycleCallbacks) {
                PageLifecycleCallbacks page = (PageLifecycleCallbacks) fragment;
                page.onPageHidden();
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // A reselect calls onPageSelected on the page, where a new selection calls onRefresh.
        Log.d(TAG, "onTabReselected: " + tabAdapter.tabTitle(tab.getPosition()));
        Fragment fragment = fragmentForPosition(tab.getPosition());
        if (fragment instanceof PageLifecycleCallbacks) {
            PageLifecycleCallbacks page = (PageLifecycleCallbacks) fragment;
            page.onPageSelected();
        }
    }

    /**
     * Back presses are never taken by this fragment.
     */
    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        // Resetting selectedPosition to -1 makes the first page callback after returning notify
        // the provider again, even for the same position.
        defaultTab = null;
        selectedPosition = -1;
        super.onPause();
    }

    @Override
    public void onShow() {
        // Host show and hide events are ignored while the fragment is not added.
        if(isAdded())
            dispatchTabResumed();
    }

    @Override
    public void onHide() {
        if(isAdded())
            dispatchTabHidden();
    }

    /**
     * Reports the pager's current item to the provider without the duplicate check that
     * pageListener applies. It then tells the page the host is shown and restores full screen for
     * live video.
     */
    private void dispatchTabResumed() {
        Fragment fragment = currentFragment();
        notifyPageChanged(binding.pager.getCurrentItem());
        if (fragment instanceof PageLifecycleCallbacks) {
            PageLifecycleCallbacks page = (PageLifecycleCallbacks) fragment;
            page.onHostShown();
        }
        if (fragment instanceof LiveVideoFragment) {
            fullScreen.setFullScreen(true);
        }
    }

    private void dispatchTabHidden() {
        Fragment fragment = currentFragment();
        if (fragment instanceof PageLifecycleCallbacks) {
            PageLifecycleCallbacks page = (PageLifecycleCallbacks) fragment;
            page.onHostHidden();
        }
    }

    private Fragment currentFragment() {
        if (binding == null) {
            return null;
        }
        // Uses the TabLayout's selected position, which the mediator keeps equal to the pager's
        // page.
        int currentPosition = binding.tabLayout.getSelectedTabPosition();
        return fragmentForPosition(currentPosition);
    }

    private void restoreTabState() {
        Log.d(TAG, "isTabSelectedNotCalled:" + awaitingTabSelect);
        if(awaitingTabSelect) {
            Fragment fragment = currentFragment();
            handleTabSelected(fragment);
        }
    }

    private void notifyPageChanged(int position) {
        presenter.onTabSelected(position);
    }

    public void reselectCurrentTab() {
        Fragment fragment = currentFragment();
        if (fragment instanceof PageLifecycleCallbacks) {
            PageLifecycleCallbacks page = (PageLifecycleCallbacks) fragment;
            page.onPageSelected();
        }
    }

    // The pager adapter tags its fragments as "f" + item id.
    Fragment fragmentForPosition(int position) {
        // The tab's numeric id is also the fragment tag suffix, so tab id "3" is looked up as
        // "f3". Ids of zero or below skip the lookup, and a tab whose fragment the adapter has not
        // created yet also yields null.
        long tabId = tabAdapter.getItemId(position);
        if (tabId > 0) {
            return getChildFragmentManager().findFragmentByTag(
                    "f" + tabId);
        }
        return null;
    }

    @Override
    public void gotoTab(String tabId) {
        // The provider's index is used directly as the pager position.
        int position = presenter.indexOfTab(tabId);
        // Posting defers the jump until after the current callback, which here is onResume.
        binding.pager.post(() -> selectTab(position));
    }

    private void selectTab(int position) {
        binding.pager.setCurrentItem(position, true);
        // Cleared so the default tab is applied once; a later onResume does not jump back to it.
        defaultTab = null;
    }

    /**
     * Last position passed to pageListener, where -1 means none since the last pause.
     */
    private int selectedPosition = -1;

    private final ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Repeated callbacks for one position notify the provider only once. For example,
            // selecting page 2 and then getting page 2 again gives a single notify.
            if (selectedPosition != position) {
                notifyPageChanged(position);
            }
            selectedPosition = position;
        }
    };

    /**
     * Takes effect at the next onResume, and only if it is not empty.
     */
    public void setDefaultTab(String tab) {
        Log.d(TAG, "setDefaultTab " + tab);
        defaultTab = tab;
    }

    /**
     * Maps a matching tab to true in containsItem's chain.
     */
    private static Boolean alwaysTrue(LiveTabItem item) {
        return true;
    }

    /**
     * Parses the tab id string as a long, so a non-numeric id throws NumberFormatException.
     */
    private static boolean matchesTabId(long itemId, LiveTabItem item) {
        return Long.parseLong(item.getTabId()) == itemId;
    }

    @Override
    public void hideContent() {
        // Hides the tab strip and stops swiping, then passes the request on to the current page if
        // it handles content visibility.
        if (isAdded()) {
            binding.tabLayout.setVisibility(View.GONE);
            setSwipeEnabled(false);
            Fragment fragment = currentFragment();
            if (fragment instanceof ContentVisibilityListener) {
                ContentVisibilityListener visibility = (ContentVisibilityListener) fragment;
                visibility.hideContent();
            }
        }
    }

    @Override
    public void showContent() {
        // Undoes hideContent in the same order and also forwards it to the current page.
        if (isAdded()) {
            binding.tabLayout.setVisibility(View.VISIBLE);
            setSwipeEnabled(true);
            Fragment fragment = currentFragment();
            if (fragment instanceof ContentVisibilityListener) {
                ContentVisibilityListener visibility = (ContentVisibilityListener) fragment;
                visibility.showContent();
            }
        }
    }

    @Override
    public void setPagingLocked(boolean locked) {
        // Locking stops both the parent views from stealing touches and the user from swiping, and
        // unlocking allows user swipes again.
        binding.pager.requestDisallowInterceptTouchEvent(locked);
        binding.pager.setUserInputEnabled(!locked);
    }

    private void setSwipeEnabled(boolean enabled) {
        // Safe to call after onDestroyView, when binding is null and the call does nothing.
        if (binding != null) {
            binding.pager.setUserInputEnabled(enabled);
        }
    }

    private void bindTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(tabAdapter.tabTitle(position));
    }

    /**
     * Item ids are the parsed tab ids, which FragmentStateAdapter uses to keep one fragment per
     * tab and to build the "f" tags that fragmentForPosition looks up.
     */
    public static class LiveTabAdapter extends FragmentStateAdapter {

        private final List<LiveTabItem> tabs = new java.util.ArrayList<>();

        public LiveTabAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        @Override
        public boolean containsItem(long itemId) {
            // Returns true only when some tab's parsed id equals itemId, so an empty list gives
            // false.
            return Stream.of(tabs.iterator())
                    .filter((item) -> matchesTabId(itemId, item))
                    .findFirst()
                    .map((item) -> alwaysTrue(item))
                    .orElse(false);
        }

        @Override
        public long getItemId(int position) {
            // Uses the same parse as matchesTabId, so containsItem and getItemId always agree.
            return Long.parseLong(tabs.get(position).getTabId());
        }

        @Override
        public Fragment createFragment(int position) {
            LiveTabItem item = tabs.get(position);
            // Position 0 is always the live video and the last position the radio tab. With one
            // tab the first rule wins; with two tabs no WebPageFragment is created.
            if (position == 0) {
                return LiveVideoFragment.newInstance(item.getUrl());
            } else if (position == tabs.size() - 1) {
                return LiveRadioFragment.newInstance(item.getUrl());
            } else {
                return WebPageFragment.newInstance(item.getUrl(), item.getInternalUrls());
            }
        }

        void setTabs(List<LiveTabItem> tabs) {
            // Appends to the list rather than replacing it, then redraws every page.
            this.tabs.addAll(tabs);
            notifyDataSetChanged();
        }

        CharSequence tabTitle(int item) {
            // The caption, which becomes the tab header text through bindTabTitle.
            return this.tabs.get(item).getCaption();
        }
    }

    private final static String TAG = LiveMainFragment.class.getSimpleName();
}
