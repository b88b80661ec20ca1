/*
 * Shows the detail screen for one live TV or radio program. The static factories store the data
 * type as an enum ordinal plus a Parcelable model in the arguments, and onCreate decodes them.
 * onCreateView then builds an EpgPresenter and a program item that feeds both the data binding and
 * the episode adapter, and starts a suggestions load whose result arrives through
 * onSuggestionsLoaded. The toolbar's alarm action first checks the functional-cookie setting, then
 * toggles a registration through AlarmHelper. When exact alarms cannot be scheduled it detours
 * through the system settings screen instead, and mRequestExactAlarmPermission carries that detour
 * across leaving and returning, including saved state, for the lifecycle observer to act on.
 */
package jp.telreno.android.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import adapter.EpisodeListAdapter;
import adapter.PagerItemListener;

import databinding.FragmentLiveDetailBinding;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.LiveCategory;
import jp.telreno.android.model.config.ConfigApi;
import jp.telreno.android.model.epg.RadioEpgPrograms;
import jp.telreno.android.model.epg.TvEpg;
import jp.telreno.android.model.ondemand.OnDemandContentType;
import jp.telreno.android.model.ondemand.OnDemandEpisode;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.or.evnedor.nhkworld.tv.R;

import alarm.AlarmHelper;

import presenter.EpgPresenter;

import data.ApiComponent;
import data.SuggestionCaptions;
import data.UserSettings;

import util.ShareHelper;

import viewmodel.LiveProgramItem;
import viewmodel.OnDemandItem;

import callback.NavigationHost;
import callback.SuggestionListener;

import dialog.MessageDialog;

/**
 * onAttach throws unless the host context implements FullScreenHost, and onCreate casts the
 * application context to TelreNoPhoneApplication, so the fragment works only inside a host that
 * provides both.
 */
public class LiveDetailFragment extends Fragment implements SuggestionListener, FragmentCallbacks {
    /**
     * The data type is stored as the enum ordinal, so decoding in onCreate depends on
     * LiveCategory.DataType keeping its declaration order.
     */
    private static final String ARG_DATA_TYPE = "data_type";
    private static final String ARG_DATA_MODEL = "data_model";
    /**
     * Saved-state key, so a pending exact-alarm request survives recreation while the user is in
     * system settings.
     */
    private static final String KEY_REQUEST_EXACT_ALARM_PERMISSION = "request_exact_alarms_permission";
    /**
     * At most one of mTvEpg and mRadioEpgPrograms is set in onCreate; the alarm helpers take the
     * TV path whenever mTvEpg is non-null and the radio path otherwise.
     */
    private TvEpg mTvEpg;
    private LiveCategory.DataType mLiveType;
    private EpgPresenter mEpgPresenter;
    private Context mContext;
    private RadioEpgPrograms mRadioEpgPrograms;
    private EpisodeListAdapter mAdapter;
    /**
     * Set when the user is sent to the exact-alarm settings screen; the observer below reads it,
     * then clears it, and onSaveInstanceState persists it.
     */
    boolean mRequestExactAlarmPermission = false;
    private PagerItemListener mPagerItemListener;
    private FragmentLiveDetailBinding mBinding;
    private FullScreenHost mFullScreenHost;
    private AlarmHelper mAlarmHelper;
    /**
     * Share link of the shown program, or null when it is not shareable; the share action does
     * nothing while this is empty.
     */
    private String mShareUrl;
    private ApiComponent mApiComponent;
    private UserSettings mUserSettings;

    /**
     * Added in onCreate and removed in onDestroy, so it follows the fragment's own lifecycle
     * rather than the view's.
     */
    private final DefaultLifecycleObserver mLifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void a(@NonNull LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.a(lifecycleOwner);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Back from the exact alarm settings screen: register the pending alarm
                if (mRequestExactAlarmPermission) {
                    // addAlarm shows its own success or failure dialog; only the icon update
                    // depends on its result.
                    if (LiveDetailFragment.this.addAlarm()) {
                        MenuItem alarmItem = mBinding.toolbar.getMenu().findItem(R.id.action_alarm);
                        if (alarmItem != null) {
                            updateAlarmIcon(alarmItem, true);
                        }
                    }
                }
            }
            // Cleared on every call, whether or not the alarm was added, so a single trip to
            // settings triggers at most one registration attempt.
            mRequestExactAlarmPermission = false;
        }

        @Override
        public void b(@NonNull LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.b(lifecycleOwner);
            mRequestExactAlarmPermission = false;
        }

        @Override
        public void e(@NonNull LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.e(lifecycleOwner);
        }
    };

    /**
     * The EPG object travels as a Parcelable and is read back in onCreate under the Tv type.
     */
    public static LiveDetailFragment newInstanceForTv(TvEpg tvEpg) {
        LiveDetailFragment liveDetailFragment = new LiveDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA_TYPE, LiveCategory.DataType.Tv.ordinal());
        args.putParcelable(ARG_DATA_MODEL, tvEpg);

        liveDetailFragment.setArguments(args);
        return liveDetailFragment;
    }

    /**
     * Radio counterpart of newInstanceForTv; onCreate treats any type other than Tv as radio.
     */
    public static LiveDetailFragment newInstanceForRadio(RadioEpgPrograms radioEpgPrograms) {
        LiveDetailFragment liveDetailFragment = new LiveDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DATA_TYPE, LiveCategory.DataType.Radio.ordinal());
        args.putParcelable(ARG_DATA_MODEL, radioEpgPrograms);

        liveDetailFragment.setArguments(args);
        return liveDetailFragment;
    }

    private void setupToolbar() {
        // Clearing before inflating keeps repeated calls from stacking duplicate share and alarm
        // items.
        mBinding.toolbar.getMenu().clear();
        mBinding.toolbar.inflateMenu(R.menu.live_detail_menu);
        mBinding.toolbar.setOnMenuItemClickListener(this::onToolbarItemClick);
        mBinding.toolbar.setNavigationOnClickListener(this::onClickUp);
    }

    /**
     * TV alarms are looked up by the program alone, while radio alarms also pass the current
     * language setting.
     */
    private boolean isRegisteredAlarm() {
        return (mTvEpg != null) ? mAlarmHelper.isTvAlarmRegistered(mTvEpg) : mAlarmHelper.isRadioAlarmRegistered(mRadioEpgPrograms, mUserSettings.getLanguage());
    }

    /**
     * Share is reported as handled with true; the alarm branch falls through and returns false,
     * the same as unknown items.
     */
    private boolean onToolbarItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_share) {
            if (!TextUtils.isEmpty(mShareUrl)) {
                ShareHelper.share(requireContext(), mShareUrl);
            }
            return true;
        } else if (menuItem.getItemId() == R.id.action_alarm) {
            // Alarms are gated on the functional-cookie setting; when it is off, only an
            // explanatory dialog appears and nothing is registered or removed.
            boolean enabled = mUserSettings.isFunctionalCookie();
            if (!enabled) {
                showDialogMessage();
            } else {
                if (isRegisteredAlarm()) {
                    if (removeAlarm()) {
                        updateAlarmIcon(menuItem, false);
                    }
                } else {
                    // Without the permission nothing is registered here; the flag makes the
                    // lifecycle observer register the alarm once the user comes back from
                    // settings.
                    if (!mAlarmHelper.canScheduleExactAlarms()) {
                        mRequestExactAlarmPermission = true;
                        startActivity(mAlarmHelper.createExactAlarmSettingsIntent());
                    } else {
                        if (addAlarm()) {
                            updateAlarmIcon(menuItem, true);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Navigation happens only when the host activity implements NavigationHost; otherwise the tap
     * is ignored.
     */
    private void onClickUp(View v) {
        if (mContext instanceof NavigationHost) {
            ((NavigationHost) mContext).navigateUp();
        }
    }

    private boolean addAlarm() {
        // Uses the same TV-or-radio selection as isRegisteredAlarm, so add, remove and lookup
        // address the same registration.
        boolean success = (mTvEpg != null) ? mAlarmHelper.registerTvAlarm(mTvEpg) : mAlarmHelper.registerRadioAlarm(mRadioEpgPrograms, mUserSettings.getLanguage());
        showAddAlarmMessage(success);
        return success;
    }

    private boolean removeAlarm() {
        return (mTvEpg != null) ? mAlarmHelper.unregisterTvAlarm(mTvEpg) : mAlarmHelper.unregisterRadioAlarm(mRadioEpgPrograms, mUserSettings.getLanguage());
    }

    /**
     * The registered state shows ic_alarm tinted with live_detail_alarm_registered, and the
     * unregistered state shows ic_alarm_add. If ic_alarm cannot be loaded, the icon is left
     * unchanged.
     */
    private void updateAlarmIcon(MenuItem menuItem, boolean added) {
        if (added) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_alarm);
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(mContext, R.color.live_detail_alarm_registered));
                menuItem.setIcon(drawable);
            }
        } else {
            menuItem.setIcon(R.drawable.ic_alarm_add);
        }
    }

    /**
     * mShareUrl is updated only when the share item exists, so this must run after setupToolbar
     * has inflated the menu.
     */
    private void updateShareMenuVisibility(@NonNull LiveProgramItem programItem) {
        boolean enabled = programItem.isShareable();

        Menu menu = mBinding.toolbar.getMenu();
        MenuItem menuItem = menu.findItem(R.id.action_share);
        if (menuItem != null) {
            menuItem.setVisible(enabled);
            mShareUrl = enabled ? programItem.getShareUrl() : null;
        }
    }

    /**
     * The item's isVod flag decides the cast: VOD episodes open VodEpisodeDetailFragment as a
     * Program with language "en", and all others are cast to RodEpisode for the audio detail
     * screen.
     */
    private void showOnDemandDetail(OnDemandItem onDemandItem) {
        boolean vod = onDemandItem.isVod();
        OnDemandEpisode episode = onDemandItem.getEpisode();
        Fragment fragment;
        FragmentTag tag;
        if (vod) {
            VodEpisode result = (VodEpisode) episode;
            fragment = VodEpisodeDetailFragment.newInstance(OnDemandContentType.Program, result, "en");
            tag = FragmentTag.OnDemandVideoDetail;
        } else {
            fragment = RodEpisodeDetailFragment.newInstance((RodEpisode) episode);
            tag = FragmentTag.OnDemandAudioDetail;
        }
        if (mContext instanceof NavigationHost) {
            ((NavigationHost) mContext).showFragment(fragment, tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API component and settings come from the application, so the Context must belong to
        // TelreNoPhoneApplication.
        mContext = requireContext();
        mApiComponent = ((TelreNoPhoneApplication) mContext.getApplicationContext()).getAppComponent().getApiComponent();
        mUserSettings = ((TelreNoPhoneApplication) mContext.getApplicationContext()).getAppComponent().getUserSettings();
        // Restores a pending exact-alarm request when the fragment is recreated from saved state.
        if (savedInstanceState != null) {
            mRequestExactAlarmPermission = savedInstanceState.getBoolean(KEY_REQUEST_EXACT_ALARM_PERMISSION);
        }
        Bundle args = getArguments();
        if (args != null) {
            // Reverses the ordinal written by the factories; an out-of-range value throws
            // ArrayIndexOutOfBoundsException. Missing arguments leave mLiveType null, which later
            // branches treat as radio.
            mLiveType = LiveCategory.DataType.values()[args.getInt(ARG_DATA_TYPE)];
            if (mLiveType == LiveCategory.DataType.Tv) {
                mTvEpg = args.getParcelable(ARG_DATA_MODEL);
            } else {
                mRadioEpgPrograms = args.getParcelable(ARG_DATA_MODEL);
            }
        }
        mAlarmHelper = new AlarmHelper(mContext);
        // onAttach runs before onCreate and either sets mFullScreenHost or throws, so the host is
        // non-null here.
        mFullScreenHost.setFullScreenEnabled(false);

        getLifecycle().addObserver(mLifecycleObserver);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // TV uses the config's TV URL with a fixed "en" language, and radio uses the radio URL
        // with the user's language.
        ConfigApi configApi = mApiComponent.getApiHolder().getApi();
        String lang = mUserSettings.getLanguage();
        LiveProgramItem programItem;
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_detail, container, false);
        setupToolbar();
        mAdapter = new EpisodeListAdapter();
        mAdapter.setOnItemClickListener(this::showOnDemandDetail);
        mBinding.recyclerView.setAdapter(mAdapter);
        if (mLiveType == LiveCategory.DataType.Tv) {
            mEpgPresenter = new EpgPresenter(mContext, configApi.getEpisode().getTvUrl(), "en");
            mEpgPresenter.attach(this);

            programItem = mEpgPresenter.createTvProgramItem(mTvEpg);
            mBinding.setLiveProgram(programItem);
            mAdapter.setLiveProgram(programItem);

            mEpgPresenter.loadTvSuggestions(mTvEpg);
        } else {
            mEpgPresenter = new EpgPresenter(mContext, configApi.getEpisode().getRadioUrl(), lang);
            mEpgPresenter.attach(this);

            programItem = mEpgPresenter.createRadioProgramItem(mRadioEpgPrograms);
            mBinding.setLiveProgram(programItem);
            mAdapter.setLiveProgram(programItem);

            mEpgPresenter.loadRadioSuggestions(mRadioEpgPrograms);
        }

        // Both menu updates need the toolbar menu inflated by setupToolbar and the presenter
        // created above, so they must stay after both.
        updateMenuItem();

        updateShareMenuVisibility(programItem);

        // The same listener reference is removed from the RecyclerView in onDestroyView.
        mPagerItemListener = new PagerItemListener(mAdapter);
        mBinding.recyclerView.j(mPagerItemListener);
        mEpgPresenter.setDataType(mLiveType);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(mLifecycleObserver);
        mAlarmHelper = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Releases the listener and presenter and nulls the binding, so no view-dependent method
        // may run after this until the view is recreated.
        mBinding.recyclerView.g1(mPagerItemListener);
        mPagerItemListener = null;
        mEpgPresenter.release();
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mFullScreenHost = null;
        super.onDetach();
    }

    @Override
    public void S1() {
        super.S1();
    }

    @Override
    public void onBackStackTop() {
        // Re-checks alarm availability and registration each time the screen returns to the top,
        // and turns full screen off again as onCreate does.
        updateMenuItem();
        mFullScreenHost.setFullScreenEnabled(false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate when savedInstanceState is present.
        outState.putBoolean(KEY_REQUEST_EXACT_ALARM_PERMISSION, mRequestExactAlarmPermission);
    }

    @Override
    public void onSuggestionsLoaded(List programItems) {
        String caption;
        if (mLiveType == LiveCategory.DataType.Tv) {
            caption = SuggestionCaptions.captionsFor(mContext, "en").getVideoSuggestionsCaption();
        } else {
            caption = SuggestionCaptions.captions(mContext).getAudioSuggestionsCaption();
        }
        mAdapter.setSuggestions(programItems, caption);
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Failing here protects the unchecked uses of mFullScreenHost in onCreate and
        // onBackStackTop.
        if (context instanceof FullScreenHost) {
            mFullScreenHost = (FullScreenHost) context;
        } else {
            throw new ClassCastException("context does not implement IFullScreen.");
        }
    }

    private void updateMenuItem() {
        // Hides the alarm item when the presenter reports alarms unavailable for this program;
        // otherwise it shows the item and syncs the icon with the current registration.
        boolean enabled = (mLiveType == LiveCategory.DataType.Tv) ?
                mEpgPresenter.isTvAlarmAvailable(mTvEpg) : mEpgPresenter.isRadioAlarmAvailable(mRadioEpgPrograms);
        MenuItem menuItem = mBinding.toolbar.getMenu().findItem(R.id.action_alarm);
        if (menuItem != null) {
            if (!enabled) {
                menuItem.setVisible(false);
            } else {
                menuItem.setVisible(true);
                refreshAlarmIcon(menuItem);
            }
        }
    }

    private void refreshAlarmIcon(MenuItem menuItem) {
        updateAlarmIcon(menuItem, isRegisteredAlarm());
    }

    private void showDialogMessage() {
        // Shown as a MessageDialog under the LiveDetailDialog tag, the same tag used for alarm
        // result dialogs.
        String message = getResources().getString(R.string.error_functional_cookie_off);
        MessageDialog messageDialog =
                MessageDialog.newInstance(message);
        messageDialog.l3(F0(), FragmentTag.LiveDetailDialog.name());
    }

    private void showAddAlarmMessage(boolean success) {
        // One dialog per add attempt, with its text chosen by whether registration succeeded.
        String message = success ? getResources().getString(R.string.dialog_program_alarm_registered_message) :
                getResources().getString(R.string.dialog_program_alarm_registered_failed_message);
        MessageDialog messageDialog =
                MessageDialog.newInstance(message);
        messageDialog.l3(F0(), FragmentTag.LiveDetailDialog.name());
    }
}
