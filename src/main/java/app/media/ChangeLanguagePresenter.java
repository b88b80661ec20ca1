/*
 * Loads and saves the per-language data, then switches the app to the chosen language. attachView
 * must run first: it sets the view and creates the CompositeDisposable that changeLanguage adds
 * its work to. changeLanguage starts five loads on the io scheduler and zips their results into
 * one save step. The outcome returns on the main thread, where the presenter either navigates to
 * main or shows a connection error. detachView disposes any load still running, so no callback
 * reaches a view that is gone.
 */
package app.media;

import android.content.Context;

import androidx.core.util.Pair;

import app.api.ConfigRepository;
import app.api.OnDemandRepository;
import app.repository.CategoryFilter;
import app.repository.ConfigStorage;
import app.repository.LangSetRepository;
import app.repository.LiveStreamUrlRepository;
import app.repository.OnDemandTabRepository;
import app.repository.TabRepository;
import app.repository.UserSettings;
import app.view.ChangeLanguageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Config;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.config.LanguageItem;
import jp.telreno.android.model.config.StreamingUrlsTv;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.ondemand.OnDemandCategory;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

/**
 * Language setting. Changing the language loads the texts, tabs, TV stream and categories of the
 * new language, the same per-language data the splash screen loads, and saves them with the
 * language. The main screen then starts again in it.
 */
public class ChangeLanguagePresenter {

    private final Context context;
    private final ConfigRepository configRepository;
    private final OnDemandRepository apiClient;
    private final ConfigStorage configStorage;
    private final UserSettings settings;
    private final TabRepository tabRepository;
    private final TrackerSession tracker;

    /**
     * Null before attachView and after detachView; loadSelectedLanguage and changeLanguage use it
     * without a check, so they may only be called while attached.
     */
    private ChangeLanguageView view;
    private CompositeDisposable disposables;

    public ChangeLanguagePresenter(Context context) {
        this.context = context;
        this.configRepository = new ConfigRepository(context);
        this.apiClient = new OnDemandRepository(context);
        // Every dependency is read from the application object, so the context's application must
        // be a TelreNoPhoneApplication or the cast throws ClassCastException.
        this.configStorage = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getConfigStorage();
        this.settings = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getUserSettings();
        this.tabRepository = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getTabRepository();
        this.tracker = ((TelreNoPhoneApplication) context.getApplicationContext()).getAnalytics();
    }

    public void attachView(ChangeLanguageView view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
        // Tags screen tracking with the language in effect when the screen opens, before any
        // change.
        tracker.setMetadata(settings.getLanguage(), Metadata.SCREEN_TRACKING_SETTINGS_LANGUAGES);
    }

    public void detachView() {
        // The null check lets detachView run twice, or before attachView, without failing.
        if (disposables != null) {
            // Disposing cancels a zip still in flight, so onLanguageChanged and onChangeError
            // never run after the view is set to null.
            disposables.dispose();
            disposables = null;
        }
        view = null;
    }

    /**
     * The languages the config offers, in its order.
     */
    public List<LanguageItem> getLanguages() {
        return configStorage.getConfig().getLanguageList();
    }

    public void loadSelectedLanguage() {
        view.selectLanguage(settings.getLanguage());
    }

    public void changeLanguage(final String code) {
        view.showProgress();
        Config config = configStorage.getConfig();
        // zip waits for one item from each of the five sources; an error from any of them goes
        // straight to onChangeError and nothing is saved. The zipper runs upstream of observeOn,
        // so the saves happen off the main thread.
        Disposable d = Flowable.zip(
                configRepository.loadLangSets(config.getUrl().getLangSet(), code),
                configRepository.loadTvStreaming(config.getAndroid().getHlsUrlTv().get(code)),
                configRepository.loadTabs(config.getTab().getMobile().getOnDemandTabList(), code),
                configRepository.loadTabs(config.getTab().getMobile().getNewsTabList(), code),
                apiClient.fetchSiteCategories(config.getApi().getCategory(), code),
                (langSets, tvUrls, onDemandTabs, newsTabs, categories) ->
                        saveLanguageData(code, langSets, tvUrls, onDemandTabs, newsTabs, categories))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLanguageChanged, this::onChangeError);
        // Registered so that detachView can cancel the request.
        disposables.add(d);
    }

    /**
     * The language is saved last, so a failed save keeps the old language with its data.
     */
    private Boolean saveLanguageData(String code,
                                     Map<String, LangSet> langSets,
                                     StreamingUrlsTv tvUrls,
                                     List<Tab> onDemandTabs,
                                     List<Tab> newsTabs,
                                     Pair<Map<String, List<OnDemandCategory>>, List<OnDemandCategory>> categories) {
        LangSetRepository.saveLangSets(context, langSets);
        // A null result throws here, inside the zipper, and reaches onChangeError. Example: if
        // categories.second is null, the lang sets, TV URLs, both tab lists and video categories
        // are already written, but setLanguage is not reached.
        LiveStreamUrlRepository.setTvUrls(context, Objects.requireNonNull(tvUrls));
        OnDemandTabRepository.saveTabs(context, onDemandTabs);
        tabRepository.saveTabs(newsTabs);
        CategoryFilter.saveVideoCategories(context, Objects.requireNonNull(categories.first));
        CategoryFilter.saveAudioCategories(context, Objects.requireNonNull(categories.second));

        // Saving the language also ends the first-start language choice.
        settings.setLanguage(code);
        // The value only signals that the zipper finished; onLanguageChanged does not read it.
        return true;
    }

    /**
     * Runs on the main thread once everything is saved; navigateToMain restarts the main screen
     * with the new language.
     */
    private void onLanguageChanged(Boolean saved) {
        view.hideProgress();
        view.navigateToMain();
    }

    /**
     * The error dialog also closes the progress dialog.
     */
    private void onChangeError(Throwable error) {
        view.showConnectionError();
    }
}
