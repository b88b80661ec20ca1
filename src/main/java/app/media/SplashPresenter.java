/*
 * Runs the splash screen's startup. It checks the service status, loads and vets the remote
 * config, fetches language sets, location, stream URLs, tabs, categories and notices in parallel,
 * stores them, and then chooses between notices, the language picker and the main screen. The
 * RxJava chain in fetchStartupData calls the check and save helpers in order and ends in
 * onStartupSuccess or onStartupError. Each result for the screen is sent as a Message whose what
 * is a MessageType ordinal, and processMessage turns it back into a call on the attached MainView;
 * the PauseHandler base holds messages while the session is stopped. A media controller callback
 * adds messages that show or hide the audio controller. attachView must run before
 * fetchStartupData, and detachView disposes the work and drops the view.
 */
package app.media;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.util.Pair;

import app.push.Analytics;

import app.api.ConfigRepository;
import app.api.OnDemandRepository;

import app.binding2.ErrorMessageException;
import app.binding2.LocaleUtils;
import app.binding2.PauseHandler;
import app.binding2.ServiceStatusException;

import app.detail.AudioControllerFragment;
import app.detail.MainView;

import app.model.SessionCounter;

import app.playback.PlaybackController;

import app.repository.CategoryFilter;
import app.repository.ConfigStorage;
import app.repository.ContentRepository;
import app.repository.InformationRepository;
import app.repository.LangSetRepository;
import app.repository.LiveStreamUrlRepository;
import app.repository.OnDemandTabRepository;
import app.repository.TabRepository;
import app.repository.UserSettings;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.activity.ChangeLanguageActivity;
import jp.telreno.android.model.GlobalCategory;
import jp.telreno.android.model.config.Config;
import jp.telreno.android.model.config.ConfigCommon;
import jp.telreno.android.model.config.ConfigLive;
import jp.telreno.android.model.config.Location;
import jp.telreno.android.model.config.StreamingUrlsRadio;
import jp.telreno.android.model.config.StreamingUrlsTv;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.service.Service;
import jp.telreno.android.model.service.ServiceStatusMessages;
import jp.or.evnedor.nhkworld.tv.R;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.reactivestreams.Publisher;

/**
 * Presenter for Splash Screen.
 * スプラッシュ画面のPresenter
 */
public class SplashPresenter extends PauseHandler {

    /**
     * SplashActivityのView
     */
    private MainView view;

    /**
     * Contextオブジェクト
     */
    private final Context context;

    /**
     * Config取得
     */
    private final ConfigRepository configRepository;

    /**
     * On Demandコンテンツ取得
     */
    private final OnDemandRepository apiClient;

    /**
     * プレイヤー
     */
    private final ContentRepository contentRepository;

    /**
     * Configの保持
     */
    private final ConfigStorage configPreferences;

    /**
     * ユーザー設定
     */
    private final UserSettings userPreferences;

    /**
     * タブ一覧の保持
     */
    private final TabRepository tabPreferences;

    /**
     * 非同期処理の購読
     */
    private CompositeDisposable subscription;

    /**
     * Viewのアタッチ状態
     */
    private Boolean attached = false;

    /**
     * オーディオコントローラークラス
     */
    private PlaybackController audioController;

    /**
     * 音声再生中フラグ
     */
    private boolean audioPlaying = false;

    /**
     * 通知権限未チェックフラグ
     */
    private boolean notificationCheckPending = true;

    /**
     * Message kinds sent to the PauseHandler queue. Senders put ordinal() in Message.what and
     * processMessage indexes values() with it, so both sides always agree on the order of these
     * constants.
     */
    private enum MessageType {
        /**
         * スプラッシュ画面にエラー表示
         */
        SHOW_SPLASH_ERROR,

        /**
         * プライバシーポリシーダイアログ表示
         */
        SHOW_POLICY_DIALOG,

        /**
         * 更新ダイアログ表示
         */
        SHOW_UPDATE_DIALOG,

        /**
         * サービスエラーダイアログ表示
         */
        SHOW_SERVICE_ERROR_DIALOG,

        /**
         * エラーダイアログ表示
         */
        SHOW_ERROR_DIALOG,

        /**
         * お知らせ一覧表示
         */
        SHOW_INFORMATION,

        /**
         * 言語選択表示
         */
        SHOW_INITIAL_LANGUAGE_SETTING,

        /**
         * タブ一覧表示
         */
        SHOW_CONTENTS,

        /**
         * メイン画面へ
         */
        SHOW_MAIN_CONTENTS,

        /**
         * 音声コントローラ表示
         */
        SHOW_AUDIO_CONTROLLER,

        /**
         * 音声コントローラ非表示
         */
        HIDE_AUDIO_CONTROLLER,

        /**
         * 音声再生エラー表示
         */
        SHOW_AUDIO_PLAYBACK_ERROR,
    }

    /**
     * コンストラクタ
     *
     * @param context Contextオブジェクト
     */
    public SplashPresenter(Context context) {
        // The four stores below come from the application object's shared user repository, so
        // settings and cached config written here are the same ones other screens read. The cast
        // assumes the application context is that application class.
        this.context = context;
        this.configRepository = new ConfigRepository(context);
        this.apiClient = new OnDemandRepository(context);
        this.contentRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getContentRepository();
        this.configPreferences = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        this.userPreferences = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();
        this.tabPreferences = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getTabRepository();
    }

    /**
     * True only when the id matches the Japanese tab id in the stored config. A config must
     * already be stored, because getConfig() is dereferenced without a null check.
     */
    private boolean isJapaneseTab(final String tabId) {
        return configPreferences.getConfig().getJapanese().getTabId().equals(tabId);
    }

    private boolean isLiveTab(final String tabId) {
        ConfigLive live = configPreferences.getConfig().getLive();
        // The Chinese TV tab counts as a live tab only when the user's language is Chinese. The
        // English TV tab and the radio tab match for every language, because the && binds only the
        // Chinese term.
        boolean isChina = LocaleUtils.isChinese(userPreferences.getLanguage());
        return live.getTvEnglish().getTabId().equals(tabId) ||
                ((isChina && live.getTvChinese().getTabId().equals(tabId)) ||
                        live.getRadio().getTabId().equals(tabId));
    }

    private boolean isAgreementOutdated(Context context, ConfigCommon configCommon) {
        String agreement = userPreferences.getAgreementUpdate();
        // Outdated when nothing has been agreed to yet (null) or when the stored date string
        // differs from the config's date in any way. Plain string equality is used, so an earlier
        // date also counts as outdated.
        return agreement == null || !agreement.equals(configCommon.getAgreementUpdateDate());
    }

    /**
     * Compares the fixed currentVersion string with the config's version, one dot-separated number
     * at a time. Example: "8.9.0" against "8.10.0" gives 8 = 8, then 9 < 10, so the result is
     * true; against "8.9.0" every part is equal and the loop falls through to false.
     */
    private static boolean isAppUpdateRequired(String version, int os) {
        String currentVersion = "8.9.0";

        String[] regVersion = currentVersion.split(Pattern.quote("."));
        String[] targetVersion = version.split(Pattern.quote("."));

        // A device whose SDK level is below the config's target OS is never asked to update,
        // whatever the version numbers say.
        if (Build.VERSION.SDK_INT < os) {
            return false;
        }

        // Any difference in part count counts as needing an update. For example, "8.9" against the
        // three-part current version returns true without comparing numbers.
        if (regVersion.length != targetVersion.length) {
            return true;
        }

        if (targetVersion.length == 0) {
            return false;
        }

        for (int i = 0; i < regVersion.length; i++) {
            // A part that is not a number makes parseInt throw NumberFormatException. This runs
            // inside the map in fetchStartupData, so the error reaches onStartupError and its
            // generic connection-error branch.
            if (Integer.parseInt(regVersion[i]) < Integer.parseInt(targetVersion[i])) {
                return true;
            }
            if (Integer.parseInt(regVersion[i]) > Integer.parseInt(targetVersion[i])) {
                return false;
            }
        }

        return false;
    }

    private boolean isNewsTab(final String tabId) {
        // Searches the news tabs that saveStartupData stored through tabPreferences. Before the
        // first successful startup, this list holds whatever the store returns.
        List<Tab> tab = tabPreferences.getTabs();
        for (Tab t : tab) {
            if (t.getTabId().equals(tabId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isOnDemandTab(final String tabId) {
        // Searches the on-demand tab list that saveStartupData stored through
        // OnDemandTabRepository.
        List<Tab> tabList = OnDemandTabRepository.getTabs(context);
        for (Tab tab : tabList) {
            if (tab.getTabId().equals(tabId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 再生中の状態か判定
     *
     * @param state 再生状態
     * @return 真理値
     */
    private boolean isPlayingState(int state) {
        // Paused counts as playing here, so the audio controller stays visible while playback is
        // paused and hides only on states such as stopped, none or error.
        return state == PlaybackStateCompat.STATE_PAUSED
                || state == PlaybackStateCompat.STATE_PLAYING
                || state == PlaybackStateCompat.STATE_BUFFERING;
    }

    /**
     * Used with onErrorReturn on the notices request, so a failed notices download becomes an
     * empty list and does not fail the whole zip.
     */
    private static List emptyErrorList(Throwable e) {
        return Collections.emptyList();
    }

    /**
     * Zip combiner for buildStartupRequest. It receives one item from each of the eight sources in
     * the order they are listed there and writes each to its store. Its true result is the single
     * item that reaches onStartupSuccess.
     */
    private Boolean saveStartupData(final Map languageSets,

                                    final Location location,

                                    final StreamingUrlsTv streamingUrlsTv,

                                    final StreamingUrlsRadio streamingUrlsRadio,

                                    final List onDemandTabList,

                                    final List tabList,

                                    final Pair<? extends Map, ? extends List> filters,

                                    final List informationList) {

        LangSetRepository.saveLangSets(context, languageSets);

        configPreferences.setLocation(location);

        // requireNonNull throws here if the TV URLs are null, and the zip passes the
        // NullPointerException to onStartupError, where it shows the generic connection error.
        LiveStreamUrlRepository.setTvUrls(context, Objects.requireNonNull(streamingUrlsTv));

        LiveStreamUrlRepository.setRadioUrls(context, streamingUrlsRadio);

        OnDemandTabRepository.saveTabs(context, onDemandTabList);

        tabPreferences.saveTabs(tabList);

        // filters.first holds the video categories and filters.second the audio categories. A null
        // half throws, as with the TV URLs.
        CategoryFilter.saveVideoCategories(context, Objects.requireNonNull(filters.first));

        CategoryFilter.saveAudioCategories(context, Objects.requireNonNull(filters.second));

        InformationRepository.saveInformation(context, informationList);

        // All stores are written before this returns. A failure in any save aborts the rest, and
        // the stores written before it keep their new values.
        return true;
    }

    private Publisher<Config> checkServiceStatus(Service service) {
        // Called by flatMap for the service info. While the service is provided, the stream
        // continues with the config download; otherwise it fails with a ServiceStatusException
        // that carries the message chosen for the current status.
        if (service.getServiceStatus().isProvideService()) {
            // サービス提供中のため処理続行
            return configRepository.loadConfig();
        } else {
            // サービスがサービス提供中じゃない場合
            ServiceStatusMessages message = service.getStatusMessage(service.getServiceStatus());
            return Flowable.error(new ServiceStatusException(message));
        }
    }

    /**
     * Sits after checkServiceStatus in the chain, so it also receives errors from the loadConfig
     * call made there. Any error other than ServiceStatusException leads to one more loadConfig
     * attempt, whose own errors go on to onStartupError.
     */
    private Publisher<Config> handleServiceError(Throwable error) {
        if (error instanceof ServiceStatusException) {
            // サービス停止中の場合はエラーを通知
            return Flowable.error(error);
        } else {
            // service.json取得に失敗した場合エラーは出さずにconfigを読み込み続行
            return configRepository.loadConfig();
        }
    }

    /**
     * Throwing from inside map turns the discontinued notice into onError, and onStartupError then
     * shows its text in the service error dialog.
     */
    private static Config checkDiscontinued(final Config config) throws ErrorMessageException {
        if (config.getCommon().isDiscontinued()) {
            throw new ErrorMessageException(config.getCommon().getDiscontinuedMessage());
        }
        return config;
    }

    /**
     * Runs on the main thread, after observeOn(mainThread) in fetchStartupData. The update check
     * runs only when check is true and takes priority; the agreement check runs in every case.
     * When either dialog is sent, the flag stays false and the filter stops the chain.
     */
    private Pair<Config, Boolean> checkAppVersion(boolean check, final Config config) {

        boolean canProcessContinue = false;

        if (check && isAppUpdateRequired(config.getAndroid().getCurrentVersion(), config.getAndroid().getTargetOSVersion())) {
            // アプリが古いバージョンの場合
            sendUpdateDialog(config.getAndroid().getUpdateMessage(), config.getAndroid().getButtonLabel(), config.getAndroid().getAppURL());

        } else if (isAgreementOutdated(context.getApplicationContext(), config.getCommon())) {
            // 利用規約の更新日付が同意済みのものと異なる場合
            sendShowPolicyDialog();

        } else {
            canProcessContinue = true;
        }


        // The config goes along with the flag so that startupRequest can build its requests from
        // it after the filter.
        return Pair.create(config, canProcessContinue);
    }

    private static boolean isContinueAllowed(final Pair<Config, Boolean> data) {
        // When the flag is false the Flowable ends with no item, so neither onStartupSuccess nor
        // onStartupError runs. The screen then waits for the dialog's result, such as
        // onAgreementAccepted.
        return data.second;
    }

    private Publisher<Boolean> startupRequest(final Pair<Config, Boolean> data) {
        // The language saved in user settings selects the per-language URLs and query values for
        // every startup request.
        return buildStartupRequest(data.first, userPreferences.getLanguage());
    }

    private void onStartupSuccess(final Boolean start) {
        // The emitted value is always true from saveStartupData and is not used here.
        checkFirstRun();
    }

    private void onStartupError(Throwable e) {
        String errorMessage;

        // Each error type maps to one dialog. Service status and discontinued errors show
        // server-provided text in the service error dialog, and the other types show fixed string
        // resources in the plain error dialog.
        if (e instanceof ServiceStatusException) {
            ServiceStatusMessages message = ((ServiceStatusException) e).getStatusMessages();
            errorMessage = message.getMessage();
            sendServiceErrorDialog(errorMessage, context.getString(R.string.dialog_ok));
        } else if (e instanceof ErrorMessageException) {
            errorMessage = ((ErrorMessageException) e).getDetail();
            sendServiceErrorDialog(errorMessage, context.getString(R.string.dialog_ok));

        } else if (e instanceof UnknownHostException
                || e instanceof SocketException) {
            // ネットワーク接続不可時のエラー
            sendErrorDialog(context.getString(R.string.error_offline_message), context.getString(R.string.dialog_ok));

        } else if (e instanceof MalformedJsonException
                || e instanceof JsonParseException) {
            // JSON読み込みエラー時を想定
            sendErrorDialog(context.getString(R.string.error_parse_error_message), context.getString(R.string.dialog_ok));

        } else {
            // その他のエラー
            sendErrorDialog(context.getString(R.string.error_connect_server_message), context.getString(R.string.dialog_ok));
        }

        // スプラッシュ画面に戻す
        sendSplashError();
    }

    private void sendHideAudioController() {
        // Each sender below builds a new Message with no target and passes it to
        // PauseHandler.sendMessage. Bundle keys must match the keys processMessage reads for the
        // same MessageType.
        Message message = new Message();
        message.what = MessageType.HIDE_AUDIO_CONTROLLER.ordinal();
        sendMessage(message);
    }

    private void sendShowInformation() {
        Message message = new Message();
        message.what = SplashPresenter.MessageType.SHOW_INFORMATION.ordinal();
        sendMessage(message);
    }

    private void sendInitialLanguageSetting(final boolean need_notification_permission_check) {
        Message message = new Message();
        message.what = SplashPresenter.MessageType.SHOW_INITIAL_LANGUAGE_SETTING.ordinal();
        Bundle data = new Bundle();
        // processMessage reads this key and passes the flag to the language screen's intent.
        data.putBoolean("first_request_notification_permission", need_notification_permission_check);
        message.setData(data);
        sendMessage(message);
    }

    private void startTracking() {
        // Called from onAgreementAccepted when the functional cookie setting is on; stopTracking
        // covers the off case.
        Analytics.getInstance(context).enableTracking();
    }

    private void sendErrorDialog(final String error_message, final String error_button) {
        Message message = new Message();
        message.what = SplashPresenter.MessageType.SHOW_ERROR_DIALOG.ordinal();
        Bundle data = new Bundle();
        data.putString("error_message", error_message);
        data.putString("error_button", error_button);
        message.setData(data);
        sendMessage(message);
    }

    private void sendServiceErrorDialog(final String service_error_message, final String service_error_button) {
        Message message = new Message();
        message.what = SplashPresenter.MessageType.SHOW_SERVICE_ERROR_DIALOG.ordinal();
        Bundle data = new Bundle();
        data.putString("service_error_message", service_error_message);
        data.putString("service_error_button", service_error_button);
        message.setData(data);
        sendMessage(message);
    }

    private void sendShowAudioController() {
        Message message = new Message();
        message.what = MessageType.SHOW_AUDIO_CONTROLLER.ordinal();
        sendMessage(message);
    }

    private void sendAudioPlaybackError() {
        Message message = new Message();
        message.what = MessageType.SHOW_AUDIO_PLAYBACK_ERROR.ordinal();
        sendMessage(message);
    }

    private void sendShowContents(GlobalCategory category, final String tabId) {
        Message message = new Message();
        message.what = MessageType.SHOW_CONTENTS.ordinal();
        Bundle data = new Bundle();
        // The category goes as its ordinal, and processMessage maps it back with
        // GlobalCategory.values(), so both ends rely on the same enum order.
        data.putInt("contents_type", category.ordinal());
        data.putString("contents_tab_id", tabId);
        message.setData(data);
        sendMessage(message);
    }

    private void sendShowMainContents(final boolean need_notification_permission_check) {
        Message message = new Message();
        message.what = SplashPresenter.MessageType.SHOW_MAIN_CONTENTS.ordinal();
        Bundle data = new Bundle();
        // Read back under the same key by processMessage and handed to view.onInitialized.
        data.putBoolean("need_notification_permission_check", need_notification_permission_check);
        message.setData(data);
        sendMessage(message);
    }

    private void sendShowPolicyDialog() {
        Message message = new Message();
        message.what = SplashPresenter.MessageType.SHOW_POLICY_DIALOG.ordinal();
        sendMessage(message);
    }

    private void sendSplashError() {
        Message message = new Message();
        message.what = SplashPresenter.MessageType.SHOW_SPLASH_ERROR.ordinal();
        sendMessage(message);
    }

    private void sendUpdateDialog(final String update_message, final String update_button_label, final String update_button_url) {
        Message message = new Message();
        message.what = SplashPresenter.MessageType.SHOW_UPDATE_DIALOG.ordinal();
        Bundle data = new Bundle();
        // processMessage reads only the message and the label. openAppStore takes the store URL
        // from the stored config.
        data.putString("update_message", update_message);
        data.putString("update_button_label", update_button_label);
        data.putString("update_button_url", update_button_url);
        message.setData(data);
        sendMessage(message);
    }

    private void stopTracking() {
        Analytics.getInstance(context).disableTracking();
    }

    /**
     * 初回起動チェック
     */
    private void checkFirstRun() {
        // SessionCounter is built from the last recorded time. When its size is zero, the newest
        // time is saved and the main screen opens with a notification permission check. When the
        // newest time is later than the saved one, the notices screen opens. Otherwise no message
        // is sent from here.
        long lastUpdated = userPreferences.getLastUpdated();
        SessionCounter sessionCounter = new SessionCounter(context, false, lastUpdated);
        if (sessionCounter.size() == 0) {
            userPreferences.setLastUpdated(sessionCounter.getNewestTime());
            openMainScreen(true);
        } else if (sessionCounter.getNewestTime() > lastUpdated) {
            sendShowInformation();
        }
    }

    private Flowable<Boolean> buildStartupRequest(final Config config, final String lang) {

        // Flowable.zip subscribes to all eight requests and calls saveStartupData once it has one
        // item from each. An error from any source fails the whole zip, except the notices
        // request, which falls back to an empty list.
        return Flowable.zip(
                configRepository.loadLangSets(config.getUrl().getLangSet(), lang),

                configRepository.loadLocation(config.getUrl().getLocation(), lang),

                configRepository.loadTvStreaming(config.getAndroid().getHlsUrlTv().get(lang)),

                configRepository.loadRadioStreaming(config.getAndroid().getHlsUrlRadio()),

                configRepository.loadTabs(config.getTab().getMobile().getOnDemandTabList(), lang),

                configRepository.loadTabs(config.getTab().getMobile().getNewsTabList(), lang),

                apiClient.fetchSiteCategories(config.getApi().getCategory(), lang),

                configRepository.loadInformation(config.getUrl().getInformation()).onErrorReturn(SplashPresenter::emptyErrorList),

                this::saveStartupData
        );
    }

    /**
     * get saved category
     *
     * @return get saved category
     */
    public GlobalCategory getSavedCategory() {
        return userPreferences.getGlobalCategory();
    }

    /**
     * Open main screen.
     */
    public void openMainScreen(boolean need_notification_permission_check) {
        // On the first language setup, the language screen opens and notificationCheckPending is
        // cleared. Any later main-screen call in this presenter then passes false. Otherwise the
        // check is asked for only while it is still pending and the functional cookie setting is
        // on.
        if (userPreferences.isNeedToInitialLanguageSetting()) {
            sendInitialLanguageSetting(need_notification_permission_check);
            notificationCheckPending = false;
        } else {
            sendShowMainContents(notificationCheckPending && userPreferences.isFunctionalCookie());
        }
    }

    /**
     * 指定されたタブIDが挿すタブを表示する
     *
     * @param tabId タブID
     */
    public void openTab(final String tabId) {
        GlobalCategory type;
        String contentsTabId;

        // The first match wins, in this order: news, on-demand, live, Japanese. An id listed in
        // both the news and on-demand tabs opens as News.
        if (isNewsTab(tabId)) {
            contentsTabId = tabId;
            type = GlobalCategory.News;
        } else if (isOnDemandTab(tabId)) {
            contentsTabId = tabId;
            type = GlobalCategory.OnDemand;
        } else if (isLiveTab(tabId)) {
            contentsTabId = tabId;
            type = GlobalCategory.Live;
        } else if (isJapaneseTab(tabId)) {
            contentsTabId = tabId;
            type = GlobalCategory.Japanese;
        } else {
            // 他の場合はニュースの面トップ画面を表示する
            contentsTabId = "21";
            type = GlobalCategory.News;
        }

        sendShowContents(type, contentsTabId);
    }

    /**
     * 通信してリポジトリへ保存する
     *
     * @param check アプリのバージョンチェックを行うか
     */
    public void fetchStartupData(final boolean check) {
        // attachView must have run first and detachView not since: view is dereferenced here, and
        // subscription is used below without a null check.
        view.showSplash();

        // Thread path: the service and config downloads run on io, the discontinued and version
        // checks (which send dialogs) run on the main thread, and then the stream returns to io
        // for the parallel requests and the save. Each call adds a new disposable, and detachView
        // disposes all of them.
        Disposable subscription = configRepository.loadServices()
                .subscribeOn(Schedulers.io())
                .flatMap(this::checkServiceStatus)
                .onErrorResumeNext(this::handleServiceError)
                .observeOn(AndroidSchedulers.mainThread())
                .map(SplashPresenter::checkDiscontinued)
                .map((config) -> checkAppVersion(check, config))
                .observeOn(Schedulers.io())
                .filter(SplashPresenter::isContinueAllowed)
                .flatMap(this::startupRequest)
                .subscribe(this::onStartupSuccess, this::onStartupError);
        // The local variable shadows the field; this.subscription is the CompositeDisposable
        // created in attachView.
        this.subscription.add(subscription);
    }

    /**
     * 通信リポジトリへ保存する
     */
    public void fetchStartupData() {
        // Called without a version check; the update dialog is only possible through
        // fetchStartupData(true).
        fetchStartupData(false);
    }

    public void onAgreementAccepted() {
        // Needs a config already in the store; requireNonNull throws if none is there. Saving its
        // agreement date makes isAgreementOutdated false on the rerun below unless the server date
        // changes.
        Config config = configPreferences.getConfig();
        userPreferences.setAgreementUpdate(Objects.requireNonNull(config).getCommon().getAgreementUpdateDate());

        // Reruns the whole startup, this time with the version check, so an outdated app gets the
        // update dialog after agreement.
        fetchStartupData(true);

        // Tracking
        if (userPreferences.isFunctionalCookie()) {
            startTracking();
        } else {
            stopTracking();
        }
    }

    /**
     * メッセージを受け取った際の処理
     *
     * @param msg メッセージ
     */
    @Override
    protected void processMessage(Message msg) {
        // msg.what must be a MessageType ordinal; any other value throws
        // ArrayIndexOutOfBoundsException. Handling runs on the handler's thread, and every case
        // calls the view or the context.
        SplashPresenter.MessageType what = SplashPresenter.MessageType.values()[msg.what];
        switch (what) {
            case SHOW_SPLASH_ERROR:
                this.view.notifySplashFinished();
                break;
            case SHOW_POLICY_DIALOG:
                this.view.showPolicyFragment();
                break;
            case SHOW_UPDATE_DIALOG:
                Bundle data = msg.getData();
                final String updateMessage = data.getString("update_message");
                final String updateButtonLabel = data.getString("update_button_label");
                this.view.showConfirmDialog(Objects.requireNonNull(updateMessage), Objects.requireNonNull(updateButtonLabel));
                break;
            case SHOW_SERVICE_ERROR_DIALOG:
                this.view.showAlertDialog(msg.getData().getString("service_error_message")
                        , msg.getData().getString("service_error_button"));
                break;
            case SHOW_ERROR_DIALOG:
                this.view.showDialog(msg.getData().getString("error_message")
                        , msg.getData().getString("error_button"));
                break;
            case SHOW_INFORMATION:
                this.view.openInformation();
                break;
            case SHOW_INITIAL_LANGUAGE_SETTING:
                // The language screen is started from the presenter's context and not through the
                // view.
                Intent launchIntent = ChangeLanguageActivity.createIntentWithPermissionRequest(context, msg.getData().getBoolean("first_request_notification_permission"));
                context.startActivity(launchIntent);
                break;
            case SHOW_MAIN_CONTENTS:
                this.view.onInitialized(msg.getData().getBoolean("need_notification_permission_check"));
                break;
            case SHOW_CONTENTS:
                final int int1 = msg.getData().getInt("contents_type");
                // contents_type was written as a GlobalCategory ordinal by sendShowContents, so
                // values()[int1] gives back the same category.
                this.view.showContents(GlobalCategory.values()[int1], Objects.requireNonNull(msg.getData().getString("contents_tab_id")));
                break;
            case SHOW_AUDIO_CONTROLLER:
                this.view.showAudioFragment(AudioControllerFragment.newInstance());
                break;
            case HIDE_AUDIO_CONTROLLER:
                this.view.dismissAudioController();
                break;
            case SHOW_AUDIO_PLAYBACK_ERROR:
                this.view.showPlaybackError();
                break;
        }
    }

    @Override
    protected boolean storeMessage(Message msg) {
        // Returning true for every message tells the PauseHandler to keep all messages sent while
        // paused and handle them after resume.
        return true;
    }

    /**
     * set selected category
     *
     * @param category category
     */
    public void setCategory(GlobalCategory category) {
        userPreferences.setGlobalCategory(category);
    }

    public void openAppStore() {
        Config config = configPreferences.getConfig();
        // Uses the stored config, so it needs a config saved by an earlier startup. If no app can
        // open the URL, the exception is ignored and the activity still closes.
        String updateUrl = Objects.requireNonNull(config).getAndroid().getAppURL();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 開けるアプリが無い場合は何もしない
        }
        view.closeActivity();
    }

    public void onStateSaved(Bundle outState) {
    }

    /**
     * viewのアタッチ
     */
    public void attachView(MainView view) {
        this.view = view;
        this.attached = true;
        // Each attach gets a new CompositeDisposable, because detachView disposes the old one and
        // sets it to null.
        this.subscription = new CompositeDisposable();
    }

    public void releasePlayer() {
        contentRepository.resetCaches();
    }

    public void onStateRestored(Bundle savedInstanceState) {
    }

    /**
     * Messages sent while the session is stopped are kept, and handled when it starts again.
     */
    public void startSession() {
        // resume() and pause() come from PauseHandler; while paused, messages are kept because
        // storeMessage returns true.
        resume();
    }

    public void stopSession() {
        pause();
    }

    public void startListening() {
        // Releasing any earlier controller first keeps mediaCallback from being registered twice
        // when startListening is called again.
        unregisterCallback();
        audioController = PlaybackController.getInstance(context);
        audioController.startService();
        audioController.connectWithListener(mediaCallback);
    }

    /**
     * Turns playback state changes into queue messages for the view. An error always sends the
     * playback error message; show and hide are sent only when the playing state changes.
     */
    private MediaControllerCompat.Callback mediaCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            final int playbackState = state.getState();
            if (playbackState == PlaybackStateCompat.STATE_ERROR) {
                sendAudioPlaybackError();
            }
            // Sends a message only on a change between the playing and not-playing groups.
            // Example: playing to paused sends nothing, since both count as playing; paused to
            // stopped sends the hide message.
            if (audioPlaying == isPlayingState(playbackState)) {
                return;
            }

            audioPlaying = isPlayingState(playbackState);

            if (audioPlaying) {
                sendShowAudioController();
            } else {
                sendHideAudioController();
            }
        }
    };

    /**
     * アタッチ後に実行される非同期処理をすべてキャンセルする
     */
    public void detachView() {
        // Order matters: the media listener is released and the Rx work disposed before the view
        // is cleared, so no late result reaches a null view through these paths.
        unregisterCallback();

        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        this.attached = false;

        this.view = null;
    }

    public void unregisterCallback() {
        // The null check and the reset to null make a second call do nothing, which lets both
        // startListening and detachView call this method.
        if (audioController != null) {
            audioController.releaseListener(mediaCallback);
            audioController = null;
        }
    }
}
