/*
 * Shows the detail of a single live TV schedule entry or radio program list. The "data_type"
 * argument, set by newTvInstance or newRadioInstance, decides which model the "data_model"
 * argument holds. onCreate reads the arguments, config and user settings. onCreateView builds a
 * LiveEpgPresenter for the TV or radio episode URL, binds the EpgItem it returns, and asks it to
 * load related content, which comes back through showSuggestions. The toolbar has a share item,
 * visible when the item has detail, and an alarm item, visible for upcoming programs, that toggles
 * a ProgramAlarmManager alarm. When exact alarms need permission, the requestExactAlarmPermission
 * flag carries the request through the settings screen to onResume.
 */
package app.detail;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.adapter.EpgAdapter;
import app.adapter.StickyHeaderDecoration;
import app.binding.ToolbarListBinding;
import app.binding2.UrlLauncher;
import app.dialog.MessageDialogFragment;
import app.media.LiveEpgPresenter;
import app.model.EpgItem;
import app.model.EpisodeItem;
import app.playback.ProgramAlarmManager;
import app.repository.ConfigStorage;
import app.repository.LangSetRepository;
import app.repository.UserSettings;
import app.view.FragmentHost;
import app.view.SuggestionsView;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.LiveCategory;
import jp.telreno.android.model.config.ConfigApi;
import jp.telreno.android.model.epg.RadioEpgPrograms;
import jp.telreno.android.model.epg.TvEpg;
import jp.telreno.android.model.ondemand.OnDemandContentType;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * The hosting context must implement FullScreenHost, and onAttach enforces this.
 */
public class LiveDetailFragment extends Fragment implements SuggestionsView, PlayerCallbacks {

  /**
   * Created in onCreate and cleared in onDestroy. Every alarm lookup, schedule and removal goes
   * through it.
   */
  private ProgramAlarmManager alarmManager;
  /**
   * Set while the user is on the exact alarm settings screen; saved across recreation.
   */
  private boolean requestExactAlarmPermission;

  /**
   * Only one of tvEpg and radioPrograms is filled from the arguments. The alarm methods branch on
   * tvEpg being non-null rather than on this value.
   */
  private LiveCategory.DataType dataType;
  private TvEpg tvEpg;
  private RadioEpgPrograms radioPrograms;

  private Context context;
  private FullScreenHost fullScreenHost;

  private ConfigStorage apiConfig;
  private UserSettings settings;
  /**
   * Set by updateShareItem to the item's detail text when it has detail, otherwise to null. The
   * share action does nothing while it is empty.
   */
  private String shareUrl;

  private ToolbarListBinding binding;

  /**
   * Rebuilt and attached in each onCreateView, and detached in onDestroyView.
   */
  private LiveEpgPresenter epgPresenter;
  private EpgAdapter epgAdapter;
  private StickyHeaderDecoration itemDecoration;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (!(context instanceof FullScreenHost)) {
      // Failing here at attach time keeps the later setFullScreen calls from running against a
      // host that cannot handle them.
      throw new ClassCastException("context does not implement IFullScreen.");
    }
    this.fullScreenHost = (FullScreenHost) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.context = this.requireContext();
    this.apiConfig = ((TelreNoPhoneApplication) this.context.getApplicationContext()).getUserRepository().getConfigStorage();
    this.settings = ((TelreNoPhoneApplication) this.context.getApplicationContext()).getUserRepository().getUserSettings();
    Bundle args = this.getArguments();
    if (args != null) {
      // The ordinal written by the factory methods is mapped back through values(). A missing key
      // reads as 0, which gives the first DataType constant.
      this.dataType = LiveCategory.DataType.values()[args.getInt("data_type")];
      if (this.dataType == LiveCategory.DataType.Tv) {
        // The same "data_model" key holds either a TvEpg or a RadioEpgPrograms, so dataType
        // decides which field receives it.
        this.tvEpg = args.getParcelable("data_model");
      } else {
        this.radioPrograms = args.getParcelable("data_model");
      }
    }
    this.alarmManager = new ProgramAlarmManager(this.context);
    this.fullScreenHost.setFullScreen(false);
    if (savedInstanceState != null) {
      // Restoring the flag means that if the fragment is recreated while the user is on the
      // settings screen, onResume still registers the alarm.
      this.requestExactAlarmPermission = savedInstanceState.getBoolean("request_exact_alarms_permission");
    }
  }

  /**
   * Back from the exact alarm settings screen, the alarm the user asked for is registered. The
   * flag is cleared in every case, so it is retried at most once.
   */
  @Override
  public void onResume() {
    super.onResume();
    // Below API 31 the flag is never set, because canScheduleExactAlarms returns true there.
    // registerAlarm runs whether or not permission was granted, and its result decides the icon.
    if (this.requestExactAlarmPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (registerAlarm()) {
        // The menu item is looked up again because the one clicked earlier is not kept. findItem
        // may return null.
        MenuItem alarmItem = this.binding.toolbar.getMenu().findItem(R.id.action_alarm);
        if (alarmItem != null) {
          this.setAlarmIcon(alarmItem, true);
        }
      }
    }
    this.requestExactAlarmPermission = false;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("request_exact_alarms_permission", this.requestExactAlarmPermission);
  }

  /**
   * From API 31 exact alarms need the user's permission; below that they are always allowed.
   */
  private boolean canScheduleExactAlarms() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      return true;
    }
    // AlarmManager.canScheduleExactAlarms only exists from API 31, which is why the version check
    // comes first.
    AlarmManager manager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    return manager.canScheduleExactAlarms();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Config URLs and the language are read before inflation because the presenter choice below
    // needs them.
    ConfigApi apiURLs = this.apiConfig.getConfig().getApi();
    String lang = this.settings.getLanguage();

    this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_detail, container, false);
    // This must run before updateMenuVisibility and updateShareItem, which look up items in the
    // inflated menu.
    setupToolbar();

    this.epgAdapter = new EpgAdapter();
    this.epgAdapter.setOnEpisodeClickListener(item -> openEpisode(item));

    this.binding.recyclerView.setAdapter(this.epgAdapter);

    EpgItem epgItem;
    if (this.dataType == LiveCategory.DataType.Tv) {
      // The TV presenter always uses "en", while the radio presenter uses the user's language
      // setting.
      this.epgPresenter = new LiveEpgPresenter(this.context, apiURLs.getEpisode().getTvUrl(), "en");
      this.epgPresenter.attach(this);
      epgItem = this.epgPresenter.buildTvEpgItem(this.tvEpg);
      // One EpgItem serves as both the binding's view model and the adapter's header data. The
      // load call only starts a request, and results arrive later through showSuggestions.
      this.binding.setViewModel(epgItem);
      this.epgAdapter.setEpgItem(epgItem);
      this.epgPresenter.loadTvEpg(this.tvEpg);
    } else {
      this.epgPresenter = new LiveEpgPresenter(this.context, apiURLs.getEpisode().getRadioUrl(), lang);
      this.epgPresenter.attach(this);
      epgItem = this.epgPresenter.buildRadioProgramsItem(this.radioPrograms);
      this.binding.setViewModel(epgItem);
      this.epgAdapter.setEpgItem(epgItem);
      this.epgPresenter.loadRadioCorner(this.radioPrograms);
    }
    updateMenuVisibility();
    updateShareItem(epgItem);

    // The decoration reads headers from the adapter. It is removed again in onDestroyView.
    this.itemDecoration = new StickyHeaderDecoration(this.epgAdapter);
    this.binding.recyclerView.addItemDecoration(this.itemDecoration);

    this.epgPresenter.trackLiveDetailScreen(this.dataType);

    return this.binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    this.binding.recyclerView.removeItemDecoration(this.itemDecoration);
    this.itemDecoration = null;
    // The presenter is detached and the binding dropped together with the view. The next
    // onCreateView creates and attaches a new presenter.
    this.epgPresenter.detach();
    this.binding = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    this.alarmManager = null;
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    this.fullScreenHost = null;
    super.onDetach();
  }

  private void updateShareItem(@NonNull EpgItem epgItem) {
    boolean hasDetail = epgItem.hasDetail();
    MenuItem menuItem = binding.toolbar.getMenu().findItem(R.id.action_share);
    // If the menu lacks the share item, shareUrl keeps whatever value it already had.
    if (menuItem != null) {
      menuItem.setVisible(hasDetail);
      this.shareUrl = hasDetail ? epgItem.getDetailText() : null;
    }
  }

  private void updateMenuVisibility() {
    boolean isUpcoming;
    // An upcoming check picks the TV or radio model by dataType. Past or current programs hide the
    // alarm item completely.
    if (this.dataType == LiveCategory.DataType.Tv) {
      isUpcoming = this.epgPresenter.isTvEpgUpcoming(this.tvEpg);
    } else {
      isUpcoming = this.epgPresenter.isRadioProgramUpcoming(this.radioPrograms);
    }
    MenuItem menuItem = binding.toolbar.getMenu().findItem(R.id.action_alarm);
    if (menuItem != null) {
      if (!isUpcoming) {
        menuItem.setVisible(false);
      } else {
        menuItem.setVisible(true);
        updateAlarmIcon(menuItem);
      }
    }
  }

  private void updateAlarmIcon(@NonNull MenuItem item) {
    setAlarmIcon(item, this.hasAlarm());
  }

  private void setAlarmIcon(@NonNull MenuItem item, boolean alarm) {
    if (alarm) {
      // A registered alarm shows ic_alarm tinted with the registered color. If the drawable is
      // null, the icon is left as it was.
      Drawable icon = ContextCompat.getDrawable(this.context, R.drawable.ic_alarm);
      if (icon != null) {
        icon.setTint(ContextCompat.getColor(this.context, R.color.live_detail_alarm_registered));
        item.setIcon(icon);
      }
    } else {
      item.setIcon(R.drawable.ic_alarm_add);
    }
  }

  private boolean hasAlarm() {
    // Radio alarms are also keyed by the current language, so the same programs under another
    // language report no alarm.
    if (this.tvEpg != null) {
      return this.alarmManager.hasTvAlarm(this.tvEpg);
    }
    return this.alarmManager.hasRadioAlarm(this.radioPrograms, this.settings.getLanguage());
  }

  private boolean canRegisterAlarm() {
    // This removes the existing alarm and returns whether removal succeeded. onMenuItemClick uses
    // it for the toggle-off branch.
    if (this.tvEpg != null) {
      return this.alarmManager.removeTvAlarm(this.tvEpg);
    }
    return this.alarmManager.removeRadioAlarm(this.radioPrograms, this.settings.getLanguage());
  }

  private boolean registerAlarm() {
    boolean res;
    if (this.tvEpg != null) {
      res = this.alarmManager.scheduleTvAlarm(this.tvEpg);
    } else {
      res = this.alarmManager.scheduleRadioAlarm(this.radioPrograms, this.settings.getLanguage());
    }
    // A dialog is shown for both success and failure, so every registration from the menu or from
    // onResume gives the user a message.
    showAlarmResultDialog(res);
    return res;
  }

  private void setupToolbar() {
    // Clearing first ensures the menu holds only the items of live_detail_menu.
    this.binding.toolbar.getMenu().clear();
    this.binding.toolbar.inflateMenu(R.menu.live_detail_menu);
    this.binding.toolbar.setOnMenuItemClickListener(item -> onMenuItemClick(item));
    this.binding.toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
  }

  private void onNavigationClick(View view) {
    // Back navigation is delegated to the host when it is a FragmentHost; otherwise the click does
    // nothing.
    if (this.context instanceof FragmentHost) {
      ((FragmentHost) this.context).onBackPressed();
    }
  }

  private boolean onMenuItemClick(MenuItem item) {
    boolean handled = false;
    if (item.getItemId() == R.id.action_share) {
      // Only the share item marks the click as handled; the alarm branch leaves handled false.
      if (!TextUtils.isEmpty(this.shareUrl)) {
        UrlLauncher.share(requireContext(), this.shareUrl);
      }
      handled = true;
    } else if (item.getItemId() == R.id.action_alarm) {
      // Toggles the alarm: registers it when none is set, otherwise removes it
      if (!this.settings.isFunctionalCookie()) {
        // With the functional cookie setting off, the alarm is neither added nor removed, and only
        // an error dialog appears.
        showAlarmCookieError();
      } else if (!this.hasAlarm()) {
        // Without the exact alarm permission the user is sent to grant it; onResume registers
        // the alarm on the way back.
        if (!canScheduleExactAlarms()) {
          this.requestExactAlarmPermission = true;
          // The flag is set before leaving, so onSaveInstanceState persists it. The package URI
          // opens the exact alarm setting for this app.
          startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                  Uri.parse("package:" + this.context.getPackageName())));
        } else if (registerAlarm()) {
          // The icon switches to the registered state only when scheduling succeeded.
          this.setAlarmIcon(item, true);
        }
      } else if (this.canRegisterAlarm()) {
        // The icon returns to the add state only when removal succeeded.
        this.setAlarmIcon(item, false);
      }
    }
    return handled;
  }

  private void openEpisode(@NonNull EpisodeItem item) {
    FragmentTag tag;
    Fragment fragment;
    // isVod decides whether the episode is cast to VodEpisode or RodEpisode. Video details always
    // open with "en" as the language.
    if (item.isVod()) {
      VodEpisode episode = (VodEpisode) item.getEpisode();
      fragment = OnDemandDetailFragment.newInstanceFromEpisodeAndLanguage(OnDemandContentType.Program, episode, "en");
      tag = FragmentTag.OnDemandVideoDetail;
    } else {
      RodEpisode episode = (RodEpisode) item.getEpisode();
      fragment = RodDetailFragment.newInstance(episode);
      tag = FragmentTag.OnDemandAudioDetail;
    }
    // Without a FragmentHost context the built fragment is discarded.
    if (this.context instanceof FragmentHost) {
      ((FragmentHost) this.context).showFragment(fragment, tag);
    }
  }

  public static @NonNull LiveDetailFragment newRadioInstance(@NonNull RadioEpgPrograms programs) {
    LiveDetailFragment fragment = new LiveDetailFragment();
    Bundle bundle = new Bundle();
    // The ordinal written here is what onCreate turns back into a DataType.
    bundle.putInt("data_type", LiveCategory.DataType.Radio.ordinal());
    bundle.putParcelable("data_model", programs);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static @NonNull LiveDetailFragment newTvInstance(@NonNull TvEpg data) {
    LiveDetailFragment fragment = new LiveDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("data_type", LiveCategory.DataType.Tv.ordinal());
    bundle.putParcelable("data_model", data);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * This shares the LiveDetailDialog tag with the alarm result dialog.
   */
  private void showAlarmCookieError() {
    MessageDialogFragment
      .newInstance(this.getResources().getString(R.string.error_functional_cookie_off))
      .show(getChildFragmentManager(), FragmentTag.LiveDetailDialog.name());
  }

  private void showAlarmResultDialog(boolean success) {
    String message;
    if (success) {
      message = this.getResources().getString(R.string.dialog_program_alarm_registered_message);
    } else {
      message = this.getResources().getString(R.string.dialog_program_alarm_registered_failed_message);
    }
    MessageDialogFragment
      .newInstance(message)
      .show(this.getChildFragmentManager(), FragmentTag.LiveDetailDialog.name());
  }

  @Override
  public void enterFullScreen() {
    // The alarm item's visibility is refreshed, and the host is still set to not full screen.
    updateMenuVisibility();
    this.fullScreenHost.setFullScreen(false);
  }

  @Override
  public void onPlaybackReady() {

  }

  @Override
  public void showSuggestions(List<EpisodeItem> suggestions) {
    String title;
    // The TV caption comes from the "en" language set, matching the TV presenter. The radio
    // caption comes from the current language set.
    if (this.dataType == LiveCategory.DataType.Tv) {
      title = LangSetRepository.getLangSet(this.context, "en").getVideoSuggestionsCaption();
    } else {
      title = LangSetRepository.getCurrentLangSet(this.context).getAudioSuggestionsCaption();
    }
    this.epgAdapter.setSuggestions(suggestions, title);
  }
}
