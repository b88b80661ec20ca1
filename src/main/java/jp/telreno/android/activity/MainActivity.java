/*
 * Hosts the main screen: a bottom navigation bar switches among four category fragments in a
 * content container, with a back-stacked detail container above it and separate containers for the
 * splash, policy and opt-in screens and for the cast and audio controllers. SplashPresenter drives
 * startup and calls back through the MainView methods, such as showSplash, showPolicyFragment and
 * onInitialized, which removes the splash and shows the saved category. Every tab switch goes
 * through replaceContentFragment, which swaps the content fragment synchronously and then clears
 * the detail back stack. The back stack listener keeps the previous entry count and top detail tag
 * in fields that are saved across recreation together with startType. The static intent factories
 * put a StartType ordinal under "start_type", and onNewIntent uses it to either mark a language
 * change, which recreates the activity on resume, or move to a tab.
 */
package jp.telreno.android.activity;

import jp.telreno.android.activity.BaseActivity;
import app.click.ClickHandler;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;

import app.binding.MainBinding;
import app.binding2.PlayServicesChecker;
import app.binding2.WindowUtils;
import app.detail.AgreementFragment;
import app.detail.AudioControllerFragment;
import app.detail.UserInformationFragment.ContentReadyListener;
import app.detail.ContentVisibilityListener;
import app.detail.JapaneseMainFragment;
import app.detail.LiveMainFragment;
import app.detail.MainView;
import app.detail.NewsMainCallbacks;
import app.detail.NewsMainFragment;
import app.detail.OnDemandMainFragment;
import app.detail.OnDemandSearchFragment;
import app.detail.PlayerCallbacks;
import app.detail.SplashFragment;
import app.detail.UserInformationFragment;
import app.detail.WebPageFragment;
import app.dialog.ConfirmDialogFragment;
import app.dialog.MessageDialogFragment;
import app.dialog.OkCancelDialogFragment;
import app.media.SplashPresenter;
import app.repository.UserSettings;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.IntroductoryOverlay;

import cast.CastControllerFragment;
import cast.CastManager;
import cast.FullScreenViewHost;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.GlobalCategory;
import jp.or.evnedor.nhkworld.tv.R;

import com.annimon.stream.Stream;

import app.view.FragmentCallbacks;
import app.view.FragmentHost;

/**
 * Implements the listener interfaces of its child fragments, dialogs and the cast layer, so those
 * components call back into this activity directly instead of through separate objects.
 */
public class MainActivity extends BaseActivity
    implements MainView,
    ClickHandler,
    FragmentHost,
    FullScreenViewHost,
    WebPageFragment.WebVideoEventListener,
    ContentReadyListener,
    AgreementFragment.AgreementActionListener,
    OkCancelDialogFragment.OkCancelListener,
    ConfirmDialogFragment.ConfirmListener,
    FragmentManager.OnBackStackChangedListener {

    /**
     * Back stack entry count seen at the last onBackStackChanged call; onBackStackChanged compares
     * against it to tell growth from shrinkage, and it is saved and restored so that comparison
     * still holds after recreation.
     */
    private int backStackPrevCount;
    /**
     * Tag of the detail fragment that was on top at the last back stack change, or null;
     * onBackStackReduced uses it to find that fragment again.
     */
    private String previousTag;
    /**
     * Ordinals of these constants are stored in intents and in the saved state under "start_type"
     * and read back by indexing values(), so reordering or inserting constants changes what stored
     * values mean.
     */
    private enum StartType {
        None,
        LanguageChanged,
        AudioNotification,
        moveTab
    }

    /**
     * Cached tab fragments, created lazily by the get*Fragment methods or re-bound by tag in
     * restoreFragments, so that switching tabs reattaches the same instance instead of building a
     * new one.
     */
    private OnDemandMainFragment onDemandFragment;
    private NewsMainFragment newsFragment;
    private LiveMainFragment liveFragment;
    private JapaneseMainFragment japaneseFragment;
    /**
     * Set only when an OnDemandSearchFragment is shown as a detail, cleared when
     * popBackStackIfPossible empties the stack; onNewIntent forwards search intents to it.
     */
    private OnDemandSearchFragment detailFragment;
    /**
     * Set from saved state or from onNewIntent; LanguageChanged makes onResume recreate the
     * activity and onCreate take its language-changed branch.
     */
    private StartType startType = StartType.None;

    private MainBinding binding;
    private CastManager castManager;
    private SplashPresenter presenter;
    /**
     * User settings from the application's repository; cleared when back finally leaves the app.
     */
    private UserSettings sessionHelper;

    /**
     * Built in setupCastMenu and set to null by its dismiss listener, so removeIntroOverlay and
     * dismissIntroOverlay do nothing once it is gone.
     */
    private IntroductoryOverlay introOverlay;

    /**
     * One listener instance shared by setupToolbar, setTitle and showHomeButton; whichever icon is
     * showing, a tap goes to openSettings.
     */
    private final View.OnClickListener navigationClickListener = view -> onNavigationIconClick(view);

    /**
     * Registered in a field initializer so registration happens during construction, before the
     * activity reaches STARTED, which registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> onPermissionResult(result));

    public MainActivity() {
        super();
    }

    /**
     * Called on each inset dispatch: while the soft keyboard is visible both controller fragments
     * are hidden, otherwise they are shown again.
     */
    private void updateControllerFragments(boolean hasIme) {
        if (hasIme) {
            hideCastController();
            hideAudioController();
        } else {
            showCastController();
            showAudioController();
        }
    }

    private void onNavigationIconClick(View v) {
        openSettings();
    }

    private static void onPermissionResult(Boolean aBoolean) {
        aBoolean.booleanValue();
    }

    /**
     * Choosing a different category stores it through the presenter and swaps the content
     * fragment; choosing the current one instead asks that tab's cached fragment to refresh, go
     * back or reselect, and the null checks skip this when no cached instance exists. Returning
     * true lets the bottom navigation mark the item selected.
     */
    private boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.navigation_news) {
            if (getCurrentCategory() != GlobalCategory.News) {
                presenter.setCategory(GlobalCategory.News);

                showNewsTab();
            } else if (newsFragment != null) {
                newsFragment.refreshCurrent();
            }
        } else if (id == R.id.navigation_on_demand) {
            if (getCurrentCategory() != GlobalCategory.OnDemand) {
                presenter.setCategory(GlobalCategory.OnDemand);

                showOnDemandTab();
            } else if (onDemandFragment != null) {
                onDemandFragment.onBackRequested();
            }
        } else if (id == R.id.navigation_live) {
            if (getCurrentCategory() != GlobalCategory.Live) {
                presenter.setCategory(GlobalCategory.Live);
                showLiveTab();
            } else if (liveFragment != null) {
                liveFragment.reselectCurrentTab();
            }
        } else if (id == R.id.navigation_japanese) {
            if (getCurrentCategory() != GlobalCategory.Japanese) {
                presenter.setCategory(GlobalCategory.Japanese);
                showJapaneseTab();
            } else if (japaneseFragment != null) {
                japaneseFragment.onPageReselected();
            }
        }
        return true;
    }

    /**
     * Each call queues one popBackStack; the index is not used, so calling it count times pops
     * every entry.
     */
    private static void popStackEntry(FragmentManager fm, Integer index) {
        fm.popBackStack();
    }

    /**
     * Reads whether the IME is visible, toggles the controllers, then lets the view apply the
     * insets itself and returns that result, so default inset handling still takes place.
     */
    @NonNull
    private WindowInsetsCompat handleWindowInsets(View v, @NonNull WindowInsetsCompat insets) {
        boolean hasIme = insets.isVisible(WindowInsetsCompat.Type.ime());

        updateControllerFragments(hasIme);

        return WindowInsetsCompat.toWindowInsetsCompat(v.onApplyWindowInsets(insets.toWindowInsets()));
    }

    /**
     * Tells the content fragment it is being covered, if it implements NewsMainCallbacks; nothing
     * happens when the container is empty.
     */
    private void suspendContentFragment() {
        Fragment fragment = findContentFragment();

        if (fragment == null) {
            return;
        }

        if (fragment instanceof NewsMainCallbacks) {
            ((NewsMainCallbacks)fragment).onHide();
        }
    }

    /**
     * Uses the superclass back handling rather than this class's onBackPressed override, so the
     * interceptors there are not re-entered. Returns false only when the stack was already empty.
     */
    private boolean popBackStackIfPossible() {

        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count > 0) {
            super.onBackPressed();

            // Example: with count 1 the pop leaves no detail, so the search reference is dropped,
            // the bottom navigation returns and the app bar gets elevation back if a title is
            // showing.
            if ((count - 1)  == 0) {
                detailFragment = null;

                updateBottomNavigation(true);

                if (!TextUtils.isEmpty(binding.toolbar.getTitle())) {
                    setAppBarElevation(true);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Removes the controller only when the audio container holds an AudioControllerFragment, but
     * always requests a new layout of the right pane so it is measured again.
     */
    private void removeAudioControllerFragment() {
        Fragment fragment = findAudioFragment();

        if (fragment instanceof AudioControllerFragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
        }

        binding.navHostRight.requestLayout();
    }

    /**
     * Removes the cast controller fragment, if that container holds one, with a normal commit.
     */
    private void removeCastControllerFragment() {

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.cast_controller_container);

        if (fragment instanceof CastControllerFragment) {
            fm.beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * Hides the keyboard, queues one pop per entry and shows the bottom navigation again. Example:
     * with 3 entries, popStackEntry runs for indexes 0, 1 and 2.
     */
    private void popAllBackStack() {
        hideKeyboard();

        FragmentManager fm = getSupportFragmentManager();

        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count > 0) {
            Stream.range(0, count)
                    .forEach(idx -> popStackEntry(fm, idx));
        }

        updateBottomNavigation(true);
    }

    /**
     * If a fragment other than the target already holds the tag, for example one the framework
     * restored while the field holds a fresh instance, it is removed and executed at once, so the
     * tag lookup in replaceContentFragment no longer finds it.
     */
    private void removeOtherTaggedFragment(
            Fragment targetFragment, FragmentManager fm, String targetTag) {

        Fragment oldFragment = fm.findFragmentByTag(targetTag);
        FragmentTransaction ft = fm.beginTransaction();

        if (oldFragment != targetFragment && oldFragment != null) {
            ft.remove(oldFragment);
            ft.commit();
            fm.executePendingTransactions();
        }
    }

    /**
     * Posting defers recreate until after the current onResume has returned.
     */
    private void recreateIfLanguageChanged() {
        if (startType == StartType.LanguageChanged) {
            new Handler().post(this::recreate);
        }
    }

    /**
     * A launch from the recent-apps history does not navigate again, so an old intent does not
     * reopen its tab. Push tab ids lose their "tab_id_" prefix, e.g. "tab_id_abc" becomes "abc".
     * Push opens are tracked even when navigation is skipped.
     */
    private void handleLaunchIntent(Intent intent) {
        String showView = intent.getStringExtra("show_view");
        String category = intent.getStringExtra("push_category");
        String label = intent.getStringExtra("push_message");
        boolean isPush = intent.getBooleanExtra("is_push", false);
        boolean isLaunchFromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;


        if (showView != null && !isLaunchFromHistory) {
            presenter.openTab(isPush ? showView.replace("tab_id_", "") : showView);
        }

        if (isPush) {
            TelreNoPhoneApplication application = (TelreNoPhoneApplication) getApplicationContext();
            application.getAnalytics().trackPushOpen(category, label);
        }
    }

    /**
     * SINGLE_TOP lets an instance already on top receive the intent in onNewIntent, where
     * AudioNotification takes the default branch and only brings the activity forward.
     */
    public static Intent createAudioNotificationIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("start_type", StartType.AudioNotification.ordinal());

        return intent;
    }

    /**
     * Asks for the notification permission only on API 33 and later, and only when it is not
     * already granted.
     */
    private void requestNotificationPermission() {
        // Request permission for Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * When this reaches a running instance through onNewIntent, startType becomes LanguageChanged
     * and the next onResume recreates the activity.
     */
    public static Intent createLanguageChangedIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("start_type", StartType.LanguageChanged.ordinal());

        return intent;
    }

    /**
     * is_push is false, so handleLaunchIntent opens the tab id unchanged and tracks no push open.
     */
    public static Intent createMoveTabIntent(Context context, String tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_push", false);
        intent.putExtra("show_view", tabId);
        intent.putExtra("start_type", StartType.moveTab.ordinal());

        return intent;
    }

    /**
     * Shares the moveTab start type with createMoveTabIntent, but is_push true makes
     * handleLaunchIntent strip the tab prefix and track the push open with category and label.
     */
    public static Intent createPushIntent(Context context, String tabId, String category, String label) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_push", true);
        intent.putExtra("show_view", tabId);
        intent.putExtra("push_category", category);
        intent.putExtra("push_message", label);
        intent.putExtra("start_type", StartType.moveTab.ordinal());

        return intent;
    }

    /**
     * After recreation, re-binds the tab fields to the fragments the framework restored, by tag.
     * If none of the four exists it returns without showing anything. Otherwise it shows the
     * current category, reinstalls a restored cast controller, and then re-shows player detail
     * fragments.
     */
    private void restoreFragments() {
        FragmentManager mgr = getSupportFragmentManager();
        newsFragment = (NewsMainFragment) mgr.findFragmentByTag(FragmentTag.NewsMain.name());
        onDemandFragment = (OnDemandMainFragment) mgr.findFragmentByTag(FragmentTag.OnDemandMain.name());
        liveFragment = (LiveMainFragment) mgr.findFragmentByTag(FragmentTag.LiveMain.name());
        japaneseFragment = (JapaneseMainFragment) mgr.findFragmentByTag(FragmentTag.JapaneseMain.name());

        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Fragment fragment = findCastFragment();

        if (newsFragment == null && onDemandFragment == null && liveFragment == null && japaneseFragment == null) {
            return;
        }

        showCategory();

        if (fragment != null) {
            showCastController(fragment);
        }

        // When there are more back stack entries than fragments, the re-show loop is skipped.
        if (backStackCount > fragments.size()) {
            return;
        }

        // Walks the fragments in list order and re-shows each PlayerCallbacks one, passing f.getTag()
        // as the tag. Stops once one has been re-shown per back stack entry; e.g. a count of 2
        // stops after the second match.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);

            if (f instanceof PlayerCallbacks) {

                showDetailFragment(f, f.getTag());
                backStackCount -= 1;
            }

            if (backStackCount == 0) {
                break;
            }
        }
    }

    /**
     * Reads the stored ordinal, defaulting to None, and indexes values() with it, then lets the
     * presenter restore its own state from the same bundle.
     */
    private void restoreStartType(@NonNull Bundle savedInstanceState) {
        StartType[] values = StartType.values();

        startType = values[
                savedInstanceState.getInt("start_type", StartType.None.ordinal())
                ];

        presenter.onStateRestored(savedInstanceState);
    }

    /**
     * Counterpart of suspendContentFragment: tells a NewsMainCallbacks content fragment it is
     * visible again.
     */
    private void resumeContentFragment() {
        Fragment fragment = findContentFragment();

        if (fragment == null) {
            return;
        }

        if (fragment instanceof NewsMainCallbacks) {
            ((NewsMainCallbacks)fragment).onShow();
        }
    }

    /**
     * Only the four categories map to a navigation item; any other value leaves the selection
     * unchanged.
     */
    private void selectNavigationItem(GlobalCategory cat) {
        switch (cat) {
            case News:
                binding.bottomNavigation.setSelectedItemId(R.id.navigation_news);
                break;
            case OnDemand:
                binding.bottomNavigation.setSelectedItemId(R.id.navigation_on_demand);
                break;
            case Live:
                binding.bottomNavigation.setSelectedItemId(R.id.navigation_live);
                break;
            case Japanese:
                binding.bottomNavigation.setSelectedItemId(R.id.navigation_japanese);
                break;
            default:
                break;
        }
    }

    /**
     * The bar is shown only when asked to and in portrait. Example: in landscape with visible true
     * the bar is still GONE and both panes lose their bottom offset. When shown, the right pane
     * gets a bottom margin equal to the navigation height dimension and the center pane gets a
     * bottom padding of getBottomInset.
     */
    private void updateBottomNavigation(boolean visible) {
        int orientation = getOrientation();

        if (!visible || orientation != Configuration.ORIENTATION_PORTRAIT) {
            binding.bottomNavigation.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.navHostRight.getLayoutParams();
            params.bottomMargin = 0;
            binding.navHostRight.setLayoutParams(params);
            binding.navHostCenter.setPadding(0, 0, 0, 0);
        } else {
            binding.bottomNavigation.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.navHostRight.getLayoutParams();
            params.bottomMargin = getResources()
                    .getDimensionPixelSize(R.dimen.design_bottom_navigation_height);
            binding.navHostRight.setLayoutParams(params);
            binding.navHostCenter.setPadding(0, 0, 0, getBottomInset());
        }
    }

    private void setupWindowInsets() {
        Window window = getWindow();

        // Listens on the decor view, so every inset change, including the keyboard appearing,
        // reaches handleWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), this::handleWindowInsets);
    }

    /**
     * Swaps the app bar's state list animator for the elevated or flat one, loaded from animator
     * resources.
     */
    private void setAppBarElevation(boolean enabled) {
        int resId = (enabled)
                ? R.animator.appbar_elevation_on
                : R.animator.appbar_elevation_off;

        binding.appBar.setStateListAnimator( AnimatorInflater.loadStateListAnimator(this, resId) );
    }

    /**
     * replace keeps at most one fragment in the audio controller container.
     */
    private void showAudioController(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();

        fm.beginTransaction()
                .replace(R.id.audio_controller_container, fragment)
                .commit();
    }

    /**
     * Without Play services ready no cast items or overlay are added. Otherwise inflates the cast
     * menu, wires its media route button and builds the intro overlay for that button, shown only
     * once because of setSingleTime.
     */
    private void setupCastMenu(Menu menu) {
        if (!PlayServicesChecker.isReady(this)) {
            return;
        }

        getMenuInflater().inflate(R.menu.cast_menu, menu);

        MenuItem mediaRouteItem = CastButtonFactory.setUpMediaRouteButton(
                getApplicationContext(), menu, R.id.media_route_menu_item);

        introOverlay = new IntroductoryOverlay.Builder(this, mediaRouteItem)
                .setTitleText(getResources().getString(R.string.intro_overlay_text))
                .setOverlayColor(R.color.cast_back_color)
                .setSingleTime()
                .setOnOverlayDismissedListener(new IntroductoryOverlay.OnOverlayDismissedListener() {
                    @Override
                    public void onOverlayDismissed() {
                        introOverlay = null;
                    }
                })
                .build();
    }

    /**
     * replace keeps at most one fragment in the cast controller container.
     */
    private void showCastController(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();

        fm.beginTransaction()
                .replace(R.id.cast_controller_container, fragment)
                .commit();
    }

    /**
     * Used in portrait: the scrolling behavior places the center pane below the app bar and
     * scrolls it with the bar.
     */
    private void setScrollingBehavior() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) binding.navHostCenter.getLayoutParams();
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        binding.navHostCenter.requestLayout();
    }

    /**
     * Adds on top of whatever the detail container holds, with a back stack entry, so a pop
     * reveals the screen below. Also flattens the app bar and hides the bottom navigation while a
     * detail is showing.
     */
    private void showDetailFragment(Fragment fragment, String tag) {
        if (fragment instanceof OnDemandSearchFragment) {
            detailFragment = (OnDemandSearchFragment) fragment;
        }

        setAppBarElevation(false);

        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .add(R.id.detail_container, fragment, tag)
                .addToBackStack(null)
                .commit();

        updateBottomNavigation(false);
    }

    /**
     * Shows an existing, possibly hidden, audio controller; does nothing if none is installed.
     */
    private void showAudioController() {
        Fragment fragment = findAudioFragment();

        if (fragment instanceof AudioControllerFragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(fragment)
                    .commit();
        }
    }

    /**
     * Notifies the screen that was on top before the change: with no earlier entries that is the
     * content fragment, which gets onHide; otherwise the detail stored under previousTag gets
     * onPlaybackReady if it implements PlayerCallbacks. Called from onBackStackChanged and
     * onPause.
     */
    private void onBackStackReduced() {
        if (backStackPrevCount == 0) {
            suspendContentFragment();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(previousTag);

            if (fragment instanceof PlayerCallbacks) {
                ((PlayerCallbacks)fragment).onPlaybackReady();
            }
        }
    }

    /**
     * commitAllowingStateLoss lets this run after state has been saved, e.g. from the insets
     * listener, without throwing; the audio counterpart uses commit.
     */
    private void showCastController() {
        Fragment fragment = findCastFragment();

        if (fragment instanceof CastControllerFragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * With an empty stack the content fragment is told it is shown; otherwise a PlayerCallbacks
     * detail on top is asked to enter full screen.
     */
    private void resumeTopFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            resumeContentFragment();
        } else {
            Fragment fragment = findDetailFragment();

            if (fragment instanceof PlayerCallbacks) {
                ((PlayerCallbacks)fragment).enterFullScreen();
            }
        }
    }

    /**
     * Selects the navigation item for the current category and then shows that tab's fragment.
     */
    private void showCategory() {
        GlobalCategory cat = getCurrentCategory();

        selectNavigationItem(cat);

        switch (cat) {
            case News:
                showNewsTab();
                break;
            case OnDemand:
                showOnDemandTab();
                break;
            case Live:
                showLiveTab();
                break;
            case Japanese:
                showJapaneseTab();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: a stale fragment with the tag is removed first, then the current content is
     * detached and the target added (if no fragment holds its tag) or reattached, and the change
     * is executed at once so findContentFragment and getCurrentCategory see it. Example: going
     * News to Live with Live already added detaches News and attaches Live. If the target is
     * already shown, only the back stack is cleared.
     */
    private void replaceContentFragment(Fragment targetFragment, String targetTag) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        removeOtherTaggedFragment(targetFragment, fm, targetTag);

        Fragment oldFragment = fm.findFragmentById(R.id.content_container);

        if (oldFragment != targetFragment) {
            if (oldFragment != null) {
                ft.detach(oldFragment);
            }

            Fragment newFragment = fm.findFragmentByTag(targetTag);

            if (newFragment == null) {
                ft.add(R.id.content_container, targetFragment, targetTag);
            } else {
                ft.attach(targetFragment);
            }

            ft.commit();
            fm.executePendingTransactions();
        }

        popAllBackStack();
    }

    /**
     * updateMenu runs after the synchronous swap, when the fragment is already in the content
     * container; the other three tab methods follow the same order.
     */
    private void showJapaneseTab() {
        JapaneseMainFragment fragment = getJapaneseFragment();
        replaceContentFragment(fragment, FragmentTag.JapaneseMain.name());
        fragment.updateMenu();
    }

    private void showLiveTab() {
        LiveMainFragment fragment = getLiveFragment();
        replaceContentFragment(fragment, FragmentTag.LiveMain.name());
        fragment.updateMenu();
    }

    private void showNewsTab() {
        NewsMainFragment fragment = getNewsFragment();
        replaceContentFragment(fragment, FragmentTag.NewsMain.name());
        fragment.updateMenu();
    }

    private void showOnDemandTab() {
        OnDemandMainFragment fragment = getOnDemandFragment();
        replaceContentFragment(fragment, FragmentTag.OnDemandMain.name());
        fragment.updateMenu();
    }

    /**
     * Exits fullscreen; used when returning to portrait.
     */
    private void enableWindowFlags() {
        WindowUtils.exitFullscreen(getWindow());
    }

    private Fragment findAudioFragment() {
        FragmentManager fm = getSupportFragmentManager();

        return fm.findFragmentById(R.id.audio_controller_container);
    }

    private Fragment findCastFragment() {
        FragmentManager fm = getSupportFragmentManager();

        return fm.findFragmentById(R.id.cast_controller_container);
    }

    private Fragment findContentFragment() {
        FragmentManager fm = getSupportFragmentManager();

        return fm.findFragmentById(R.id.content_container);
    }

    /**
     * Derived from the type of the fragment in the content container; when it is empty or holds
     * another type, the category saved by the presenter is used.
     */
    private GlobalCategory getCurrentCategory() {
        Fragment fragment = findContentFragment();

        if (fragment != null) {
            if (fragment instanceof NewsMainFragment) {
                return GlobalCategory.News;
            } else if (fragment instanceof OnDemandMainFragment) {
                return GlobalCategory.OnDemand;
            } else  if (fragment instanceof LiveMainFragment) {
                return GlobalCategory.Live;
            } else if (fragment instanceof JapaneseMainFragment) {
                return GlobalCategory.Japanese;
            }
        }

        return presenter.getSavedCategory();
    }

    private Fragment findDetailFragment() {
        FragmentManager mgr = getSupportFragmentManager();

        return mgr.findFragmentById(R.id.detail_container);
    }

    private JapaneseMainFragment getJapaneseFragment() {
        if (japaneseFragment == null) {
            japaneseFragment = JapaneseMainFragment.newInstance();
        }

        return japaneseFragment;
    }

    private LiveMainFragment getLiveFragment() {
        if (liveFragment == null) {
            liveFragment = LiveMainFragment.newInstance();
        }

        return liveFragment;
    }

    /**
     * Larger of the visible menu layout height and the right pane height, plus the bottom
     * navigation height. Example: menu visible at 120 px, right pane 0 px, navigation 56 px gives
     * 176 px. Views not yet laid out report a height of 0.
     */
    private int getBottomInset() {
        int headerHeight = (
                binding.menuLayout != null &&
                binding.menuLayout.getVisibility() == View.VISIBLE
        ) ? binding.menuLayout.getHeight() : 0;
        int bodyHeight = binding.navHostRight != null
                ? binding.navHostRight.getHeight()
                : 0;

        return Math.max(bodyHeight, headerHeight) + binding.bottomNavigation.getHeight();
    }

    private NewsMainFragment getNewsFragment() {
        if (newsFragment == null) {
            newsFragment = NewsMainFragment.newInstance();
        }

        return newsFragment;
    }

    private OnDemandMainFragment getOnDemandFragment() {
        if (onDemandFragment == null) {
            onDemandFragment = OnDemandMainFragment.newInstance();
        }

        return onDemandFragment;
    }

    /**
     * Uses the application context's current configuration to decide between portrait and
     * landscape.
     */
    private int getOrientation() {
        return getApplicationContext().getResources().getConfiguration().orientation;
    }

    private Fragment findSplashFragment() {
        FragmentManager fm = getSupportFragmentManager();

        return fm.findFragmentById(R.id.splash_container);
    }

    /**
     * Used in landscape: without a behavior the center pane no longer lays out under the app bar
     * or scrolls with it.
     */
    private void clearScrollingBehavior() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) binding.navHostCenter.getLayoutParams();
        params.setBehavior(null);

        binding.navHostCenter.requestLayout();
    }

    /**
     * Hides the audio controller only if one is installed; its state and position are kept for
     * showAudioController.
     */
    private void hideAudioController() {
        Fragment fragment = findAudioFragment();

        if (fragment instanceof AudioControllerFragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(fragment)
                    .commit();
        }
    }

    /**
     * Hides rather than removes the cast controller, with commitAllowingStateLoss so it cannot
     * throw after state has been saved.
     */
    private void hideCastController() {
        Fragment fragment = findCastFragment();

        if (fragment instanceof CastControllerFragment) {
            FragmentManager fm = getSupportFragmentManager();

            fm.beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Removes the agreement screen added by showPolicyFragment, found by its Policy tag.
     */
    private void removePolicyFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FragmentTag.Policy.name());

        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * Enters fullscreen; used in landscape and when focus returns in landscape.
     */
    private void disableWindowFlags() {
        WindowUtils.enterFullscreen(getWindow());
    }

    /**
     * Removes the opt-in screen added by showUserInformation, found by its tag.
     */
    private void removeUserInformationFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FragmentTag.UserInformation.name());

        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * showHomeButton also sets the logo and flat app bar; the menu is cleared so the toolbar has
     * no items until inflateMenu runs.
     */
    private void setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_iconic_settings);
        binding.toolbar.setNavigationOnClickListener(navigationClickListener);
        showHomeButton();
        binding.toolbar.getMenu().clear();
    }

    /**
     * Does nothing when no view has focus, since the keyboard needs a target view.
     */
    @Override
    public void showKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void showCastFragment(Fragment fragment) {
        showCastController(fragment);
    }

    /**
     * Non-cancelable so the user must answer; the fixed tag "tag" is shared with the other dialogs
     * shown here.
     */
    @Override
    public void showConfirmDialog(String title, String message) {
        DialogFragment dialog = OkCancelDialogFragment.newInstance(title, message);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Shows the existing cast controller again; removing it is clearCastController's job.
     */
    @Override
    public void dismissCastController() {
        showCastController();
    }

    @Override
    public void clearCastController() {
        removeCastControllerFragment();
    }

    /**
     * Growth (e.g. 0 to 1) calls onBackStackReduced, which notifies the screen that was on top
     * before; shrinking or an unchanged count (e.g. 1 to 0) resumes the new top instead, so the
     * content fragment gets onShow.
     */
    @Override
    public void onBackStackChanged() {

        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        Fragment detail = findDetailFragment();

        if (backStackPrevCount < backStackCount ) {
            onBackStackReduced();
        } else {
            resumeTopFragment();
        }

        // While the search screen is on top the controllers are hidden; for other screens they
        // are shown.
        if (detail instanceof OnDemandSearchFragment) {
            hideCastController();
            hideAudioController();
        } else {
            showCastController();
            showAudioController();
        }

        // Stored only after handling, because onBackStackReduced must read the values from before
        // this change.
        backStackPrevCount = backStackCount;
        previousTag = (detail != null)? detail.getTag() : null;
    }

    /**
     * Shows the menu layout with the subtitle, which also enlarges getBottomInset while it is
     * visible; showContent hides it again.
     */
    @Override
    public void openAudioNews(String subtitle) {
        binding.titleText.setText(subtitle);

        binding.menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to a back arrow with a title, but the same listener still routes taps to
     * openSettings.
     */
    @Override
    public void setTitle(String title) {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        binding.toolbar.setNavigationOnClickListener(navigationClickListener);
        binding.toolbar.setTitle(title);
        binding.toolbar.setLogo(null);

        setAppBarElevation(true);
    }

    @Override
    public void showContent() {
        binding.menuLayout.setVisibility(View.GONE);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * Reloads tabs only when the News fragment is the current content.
     */
    @Override
    public void onPrimaryClick() {
        Fragment fragment = findContentFragment();
        if (fragment != null && fragment instanceof NewsMainFragment) {
            ((NewsMainFragment) fragment).reloadTabs();
        }
    }

    /**
     * In the current category, clears details and asks the fragment to go to the tab. Otherwise
     * stores the new category and seeds the target tab before the fragment is shown, so it opens
     * there (Japanese uses onSearch), then syncs the bottom navigation.
     */
    @Override
    public void showContents(GlobalCategory globalCategory, String tabId) {


        if (getCurrentCategory() == globalCategory) {
            popAllBackStack();

            Fragment fragment = findContentFragment();
            if (fragment != null && fragment instanceof NewsMainCallbacks) {
                ((NewsMainCallbacks)fragment).gotoTab(tabId);
            }
        } else {
            presenter.setCategory(globalCategory);

            switch (globalCategory) {

                case News:
                    newsFragment = getNewsFragment();
                    newsFragment.setDefaultTab(tabId);

                    showNewsTab();
                    break;
                case OnDemand:
                    onDemandFragment = getOnDemandFragment();
                    onDemandFragment.setDefaultTab(tabId);

                    showOnDemandTab();
                    break;
                case Live:
                    liveFragment = getLiveFragment();
                    liveFragment.setDefaultTab(tabId);

                    showLiveTab();
                    break;
                case Japanese:
                    japaneseFragment = getJapaneseFragment();
                    japaneseFragment.onSearch(tabId);

                    showJapaneseTab();
                    break;
                default:
                    break;
            }

            selectNavigationItem(globalCategory);
        }
    }

    /**
     * Added, not replaced, into the splash container under the Policy tag, so removePolicyFragment
     * can find it after agreement.
     */
    @Override
    public void showPolicyFragment() {
        AgreementFragment fragment = AgreementFragment.newInstance();

        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .add(R.id.splash_container, fragment, FragmentTag.Policy.name())
                .commit();
    }

    /**
     * Cast items go in first, then the caller's menu; a menuId of 0 leaves only cast items, and
     * then the item click listener is not changed.
     */
    @Override
    public void inflateMenu(int menuId, Toolbar.OnMenuItemClickListener listener) {

        Menu menu = binding.toolbar.getMenu();
        menu.clear();

        setupCastMenu(menu);

        if (menuId != 0) {
            binding.toolbar.inflateMenu(menuId);
            binding.toolbar.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Order: remove the splash, show the category, start cast, apply the launch intent's tab or
     * push extras, then ask for notification permission if the presenter requested it.
     */
    @Override
    public void onInitialized(boolean requestPermission) {
        removeSplashFragment();

        showCategory();

        castManager.initialize();

        Intent intent = getIntent();
        if (intent != null) {
            handleLaunchIntent(intent);
        }

        if (requestPermission) {
            requestNotificationPermission();
        }
    }

    @Override
    public void showAudioFragment(Fragment fragment) {
        showAudioController(fragment);
    }

    /**
     * Request code 4103 comes back through onResult, which closes the activity, so this alert ends
     * the app once acknowledged.
     */
    @Override
    public void showAlertDialog(String title, String message) {
        DialogFragment dialog = ConfirmDialogFragment.newInstance(title, message, 4103, false);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Undoes showFullScreenView: drops the full-screen web view and locks portrait again.
     */
    @Override
    public void onCustomViewHidden() {
        binding.extraContainer.removeAllViews();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Asks the splash fragment to show its logo, if the splash container holds one.
     */
    @Override
    public void notifySplashFinished() {
        Fragment fragment = findSplashFragment();
        if (fragment != null && fragment instanceof SplashFragment) {
            ((SplashFragment) fragment).showLogo();
        }
    }

    /**
     * true lets the orientation follow the device; false locks portrait.
     */
    @Override
    public void setFullScreen(boolean permit) {

        setRequestedOrientation(permit ?
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Removes the intro overlay if it was built and has not been dismissed yet.
     */
    @Override
    public void removeIntroOverlay() {
        if (introOverlay != null) {
            introOverlay.remove();
        }
    }

    /**
     * Restores the home look: settings icon, logo and no title, with a flat app bar.
     */
    @Override
    public void showHomeButton() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_iconic_settings);
        binding.toolbar.setNavigationOnClickListener(navigationClickListener);
        binding.toolbar.setTitle(null);
        binding.toolbar.setLogo(R.drawable.logo_nhk_world_japan);

        setAppBarElevation(false);
    }

    /**
     * Shown with the ErrorDialog tag, unlike the other dialogs, which share "tag".
     */
    @Override
    public void showPlaybackError() {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                getResources().getString(R.string.error_play_contents_message)
        );

        FragmentManager fm = getSupportFragmentManager();
        dialog.show(fm, FragmentTag.ErrorDialog.name());
    }

    /**
     * Shows the intro overlay if it was built and has not been dismissed yet.
     */
    @Override
    public void dismissIntroOverlay() {
        if (introOverlay != null) {
            introOverlay.show();
        }
    }

    /**
     * Request code 0 is handled in onActivityResult, which reopens the main screen.
     */
    @Override
    public void openInformation() {
        Intent intent = InformationActivity.createIntent(this);

        startActivityForResult(intent, 0);
    }

    @Override
    public void dismissAudioController() {
        removeAudioControllerFragment();
    }

    /**
     * A NewsMainCallbacks content fragment may consume the tap through isBackHandled, and then
     * settings are not opened.
     */
    @Override
    public void openSettings() {
        Fragment fragment = findContentFragment();

        if (fragment instanceof NewsMainCallbacks &&
                ((NewsMainCallbacks) fragment).isBackHandled()) {
            return;
        }

        startActivity(
                SettingsActivity.newIntent(this)
        );
    }

    /**
     * Pops one detail entry if any exists; otherwise nothing happens.
     */
    @Override
    public void navigateBack() {
        popBackStackIfPossible();
    }

    /**
     * replace leaves only the new splash in the splash container, so findSplashFragment finds it
     * there by container id.
     */
    @Override
    public void showSplash() {
        SplashFragment fragment = SplashFragment.newInstance();

        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .replace(R.id.splash_container, fragment, "splash")
                .commit();
    }

    /**
     * The enum tag's name becomes the fragment tag used later by onBackStackChanged and
     * restoreFragments.
     */
    @Override
    public void showFragment(Fragment fragment, FragmentTag tag) {
        showDetailFragment(fragment, tag.name());
    }

    /**
     * Choosing to rate later continues startup by fetching the startup data.
     */
    @Override
    public void onRateLater() {
        presenter.fetchStartupData();
    }

    /**
     * Request code 0 reopens the main screen through the presenter and then continues into the
     * default branch, so the superclass handling also runs for every code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                presenter.openMainScreen(false);
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order: a detail fragment may consume back, then one detail entry is popped; with no details
     * the content fragment may consume it. Only when nothing handles it are user settings cleared
     * and the activity finished.
     */
    @Override
    public void onBackPressed() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        if (backStackCount > 0) {
            Fragment fragment = findDetailFragment();

            if (fragment instanceof FragmentCallbacks &&
                    ((FragmentCallbacks) fragment).handleBackPressed()) {
                return;
            }

            if (popBackStackIfPossible()) {
                return;
            }
        }

        boolean isBackHandled = false;

        Fragment fragment = findContentFragment();
        if (fragment instanceof NewsMainCallbacks) {
            NewsMainCallbacks interceptor = (NewsMainCallbacks) fragment;

            isBackHandled = interceptor.handleBackPressed();
        }

        if (!isBackHandled) {
            sessionHelper.clearUserSettings();
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Portrait re-enables scrolling with the app bar, shows content in both fragments, shows the
     * bottom navigation only when no detail is open, and exits fullscreen; landscape does the
     * opposite and hides the navigation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setScrollingBehavior();

                Fragment contentFragment = findContentFragment();
                if (contentFragment instanceof ContentVisibilityListener) {
                    ((ContentVisibilityListener) contentFragment).showContent();
                }

                Fragment detailFragment = findDetailFragment();

                boolean isVisible = (detailFragment == null);
                if (detailFragment instanceof ContentVisibilityListener) {
                    ((ContentVisibilityListener) detailFragment).showContent();
                }

                updateBottomNavigation(isVisible);
                enableWindowFlags();

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                clearScrollingBehavior();
                updateBottomNavigation(false);

                contentFragment = findContentFragment();
                if (contentFragment instanceof ContentVisibilityListener) {
                    ((ContentVisibilityListener) contentFragment).hideContent();
                }

                detailFragment = findDetailFragment();
                if (detailFragment instanceof ContentVisibilityListener) {
                    ((ContentVisibilityListener) detailFragment).hideContent();
                }

                disableWindowFlags();
                break;
        }
    }

    /**
     * The binding is set before the toolbar setup, and the presenter and cast manager are attached
     * before state restore, because restoreStartType calls into the presenter. A fresh start
     * fetches startup data; a recreation either finishes a language change or restores fragments.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setViewModel(this);

        setupToolbar();

        sessionHelper = ((TelreNoPhoneApplication)getApplicationContext())
                        .getUserRepository()
                        .getUserSettings();

        presenter = new SplashPresenter(this);
        presenter.attachView(this);

        castManager = new CastManager(this);
        castManager.attach(this);

        if (savedInstanceState != null) {
            restoreStartType(savedInstanceState);
            // After recreation the orientation is locked to portrait until setFullScreen or
            // showFullScreenView changes it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setupWindowInsets();

        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(this);

        binding.bottomNavigation.setOnNavigationItemSelectedListener(item -> onNavigationItemSelected(item));

        if (savedInstanceState == null) {
            presenter.fetchStartupData(true);

            sessionHelper.setNotificationsEnabled(false);
        } else {

            if (startType == StartType.LanguageChanged) {
                presenter.releasePlayer();

                // Reapply the configured layout direction to the root view on these API levels
                int apiVersion = Build.VERSION.SDK_INT;
                // Covers API 26 and 27 and API 31 and later.
                if ((apiVersion >= Build.VERSION_CODES.O &&
                        apiVersion < Build.VERSION_CODES.P) || apiVersion > Build.VERSION_CODES.R) {
                    binding.getRoot().setLayoutDirection(
                            getResources().getConfiguration().getLayoutDirection()
                    );
                }

                sessionHelper.setNotificationsEnabled(false);

                showCategory();
                removeSplashFragment();

                // Reset so a later recreation takes the restore path instead of repeating the
                // language-change setup.
                startType = StartType.None;
            } else {
                restoreFragments();
            }
        }

    }

    /**
     * The listener is removed before the cast manager and presenter are released, so no back stack
     * callback reaches them after release.
     */
    @Override
    protected void onDestroy() {
        FragmentManager fm = getSupportFragmentManager();
        fm.removeOnBackStackChangedListener(this);

        castManager.release();
        presenter.detachView();

        super.onDestroy();
    }

    /**
     * Search intents go to an open search detail and stop there. Otherwise the start type is read;
     * getInt without a default yields 0 (None) when the key is missing. LanguageChanged is stored
     * for onResume; moveTab navigates at once; other types change nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        if (Intent.ACTION_SEARCH.equals(intent.getAction()) && detailFragment != null) {
            detailFragment.handleSearchIntent(intent);
            return;
        }

        if (intent.getExtras() != null) {
            StartType[] values = StartType.values();

            StartType type = values[
                    intent.getExtras().getInt("start_type")
                    ];


            switch (type) {
                case LanguageChanged:
                    startType = type;
                    break;
                case moveTab:
                    handleLaunchIntent(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Notifies the current top screen as if it were covered, then pauses cast and stops the
     * presenter's callbacks and session.
     */
    @Override
    protected void onPause() {
        onBackStackReduced();

        castManager.pause();

        presenter.unregisterCallback();
        presenter.stopSession();

        super.onPause();
    }

    /**
     * Read before super so the count is already in place when restored fragments trigger back
     * stack callbacks.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        backStackPrevCount = savedInstanceState.getInt(
                "back_stack_prev_count", 0
        );

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The recreate is only posted, so the session, cast resume and top-fragment resume still run
     * first.
     */
    @Override
    protected void onResume() {
        super.onResume();

        recreateIfLanguageChanged();

        presenter.startSession();
        presenter.startListening();

        castManager.resume();

        resumeTopFragment();
    }

    /**
     * Saves the fields that restoreStartType and onRestoreInstanceState read back, plus the
     * presenter's state.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("start_type", startType.ordinal());
        outState.putInt("back_stack_prev_count", backStackPrevCount);

        presenter.onStateSaved(outState);
    }

    /**
     * Fullscreen is applied again each time the window regains focus while in landscape.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            disableWindowFlags();
        }
    }

    /**
     * Opt-in finished: the presenter is told agreement was accepted and the opt-in screen is
     * removed.
     */
    @Override
    public void onContentReady() {
        presenter.onAgreementAccepted();

        removeUserInformationFragment();
    }

    /**
     * Adds the web video's view to the extra container and forces landscape until
     * onCustomViewHidden.
     */
    @Override
    public void showFullScreenView(View view) {
        binding.extraContainer.addView(view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Both request codes used by showDialog and showAlertDialog close the activity; other codes
     * are ignored.
     */
    @Override
    public void onResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 4097:
            case 4103:
                closeActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Added, not replaced, into the splash container under its own tag, so
     * removeUserInformationFragment can find it after onContentReady.
     */
    public void showUserInformation() {
        UserInformationFragment fragment = UserInformationFragment.newOptInInstance();

        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .add(R.id.splash_container, fragment, FragmentTag.UserInformation.name())
                .commit();
    }

    /**
     * Request code 4097 comes back through onResult, which closes the activity.
     */
    @Override
    public void showDialog(String title, String message) {
        DialogFragment dialog = ConfirmDialogFragment.newInstance(
                title, message, 4097, false);

        FragmentManager fm = getSupportFragmentManager();
        dialog.show(fm, "tag");
    }

    /**
     * Removes the fragment only if the one found in the splash container is a SplashFragment.
     */
    public void removeSplashFragment() {
        Fragment splash = findSplashFragment();
        if (splash instanceof SplashFragment) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .remove(splash)
                    .commit();
        }
    }

    /**
     * The policy's settings link opens the opt-in screen over it.
     */
    @Override
    public void onSettingsSelected() {
        showUserInformation();
    }

    /**
     * Agreement done: the presenter continues startup and the policy screen is removed.
     */
    @Override
    public void onAgreementCompleted() {
        presenter.onAgreementAccepted();
        removePolicyFragment();
    }

    @Override
    public void onRate() {
        presenter.openAppStore();
    }

    /**
     * Uses the focused view's window token; does nothing when no view has focus.
     */
    @Override
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
