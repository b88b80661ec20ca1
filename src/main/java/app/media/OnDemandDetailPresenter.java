/*
 * Loads the episode list for one program and shows it on a ProgramsDetailView. setProgram picks
 * the slug and the path, and attach must run before loadEpisodes, whose subscription goes into the
 * CompositeDisposable. On the isRod path, VOD episodes become one flat list; otherwise on-demand
 * episodes and the radio catch-up list are fetched together and shown as two sections. Both paths
 * map items to EpisodeItem with the locale and configured base URL, work on the io scheduler and
 * report on the main thread, with a no-contents text for empty results and an error text for
 * failures.
 */
package app.media;

import android.content.Context;
import android.util.Pair;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

import app.api.EpgRepository;
import app.api.OnDemandRepository;

import app.repository.ConfigStorage;
import app.repository.LangSetRepository;

import com.annimon.stream.Stream;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.epg.RadioCatchUp;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.or.evnedor.nhkworld.tv.R;

import app.view.ProgramsDetailView;

import app.model.EpisodeItem;

public class OnDemandDetailPresenter {
    private final Context context;
    private final TrackerSession tracker;

    private final OnDemandRepository rodRepository;
    private final EpgRepository radioRepository;

    private final String programId;
    private final String radioId;
    private final String locale;

    private final String noContentsText;
    private final String catchUpCaption;
    private final String onDemandCaption;
    private final String errorText;

    private final String baseUrl;

    private ProgramsDetailView view;
    private CompositeDisposable disposables;

    /**
     * Set by setProgram; loadEpisodes before setProgram uses a null slug and the default false, so
     * it takes the radio path.
     */
    private String programSlag;
    private boolean isRod;

    public OnDemandDetailPresenter(Context context, String programId, String radioId, String locale) {
        this.context = context;
        ConfigStorage config = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        this.tracker = ((TelreNoPhoneApplication) context.getApplicationContext()).getAnalytics();

        this.rodRepository = new OnDemandRepository(context);
        this.radioRepository = new EpgRepository(context);

        this.programId = programId;
        this.radioId = radioId;
        this.locale = locale;

        LangSet currentLangSet = LangSetRepository.getCurrentLangSet(context);
        this.noContentsText = currentLangSet.getNoContentsText();
        this.catchUpCaption = currentLangSet.getCatchUpAudioCaption();
        this.onDemandCaption = currentLangSet.getOnDemandAudioCaption();
        this.errorText = context.getResources().getString(R.string.error_load_contents_list_message);

        this.baseUrl = config.getConfig().getUrl().getBase();
    }

    public void attach(ProgramsDetailView view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }

    public void detach() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        // After detach, loadEpisodes needs another attach, because disposables and view are both
        // null.
        view = null;
    }

    public void trackScreen() {
        tracker.setMetadata(locale, Metadata.SCREEN_TRACKING_ONDEMAND_PROGRAM_DETAIL);
    }

    public void setProgram(String programSlag, boolean isRod) {
        this.programSlag = programSlag;
        this.isRod = isRod;
    }

    public void loadEpisodes() {
        if (isRod) {
            loadOnDemandDetail(programSlag);
        } else {
            loadRadioDetail(programSlag);
        }
    }

    private void loadOnDemandDetail(String programSlag) {
        // Each VOD episode is mapped on the io scheduler and collected into one list, so the view
        // gets a single showItems or message call per load.
        Disposable d = rodRepository.fetchVodEpisodesByProgram(programId, programSlag, locale)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(list -> list)
                .map(this::toVodItemFromEpisode)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOnDemandLoaded, this::onOnDemandError);
        disposables.add(d);
    }

    private void loadRadioDetail(String programSlag) {
        // zip pairs the first emission of each source, then the second, and so on; it emits only
        // once both have emitted, and an error from either goes to onLoadError.
        Disposable d = Flowable.zip(
                rodRepository.fetchRodEpisodesByProgram(programId, programSlag, locale),
                radioRepository.getRadioCatchUp(radioId, locale),
                OnDemandDetailPresenter::zipResults)
                .subscribeOn(Schedulers.io())
                .map(pair -> {
                    List<EpisodeItem> rodItems = Stream.of(pair.first.iterator())
                            .map(this::toVodItem)
                            .toList();
                    // Catch-up items of other programs are dropped, keeping only those whose
                    // program slug equals the one passed in.
                    List<EpisodeItem> radioItems = Stream.of(pair.second.iterator())
                            .filter(item -> item.getProgramSlag().equals(programSlag))
                            .map(this::toRadioItem)
                            .toList();
                    return Pair.create(rodItems, radioItems);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPairLoaded, this::onLoadError);
        disposables.add(d);
    }

    /**
     * Keeps only the data list of the catch-up response so the pair holds two plain lists.
     */
    private static Pair<List<RodEpisode>, List<RadioCatchUp.RadioCatchUpItem>> zipResults(List<RodEpisode> episodes, RadioCatchUp catchUp) {
        return Pair.create(episodes, catchUp.getData());
    }

    private void onPairLoaded(Pair<List<EpisodeItem>, List<EpisodeItem>> pair) {
        // The message appears only when both lists are empty; otherwise both sections are shown,
        // catch-up first and on-demand second, and either may be empty.
        if (pair.first.isEmpty() && pair.second.isEmpty()) {
            view.showMessage(noContentsText);
        } else {
            view.showSections(catchUpCaption, pair.second, onDemandCaption, pair.first);
        }
    }

    private void onOnDemandLoaded(List<EpisodeItem> items) {
        if (items.isEmpty()) {
            view.showMessage(noContentsText);
        } else {
            view.showItems(items);
        }
    }

    /**
     * The error text comes from app resources read in the constructor, so it follows the
     * resources' language rather than the locale argument.
     */
    private void onOnDemandError(Throwable throwable) {
        view.showMessage(errorText);
    }

    private void onLoadError(Throwable throwable) {
        view.showMessage(errorText);
    }

    /**
     * Maps a RodEpisode through EpisodeItem.ofRod for the on-demand half of the radio path.
     */
    private EpisodeItem toVodItem(RodEpisode episode) {
        return EpisodeItem.ofRod(episode, locale, baseUrl);
    }

    private EpisodeItem toVodItemFromEpisode(VodEpisode episode) {
        return EpisodeItem.ofVod(episode, locale, baseUrl);
    }

    private EpisodeItem toRadioItem(RadioCatchUp.RadioCatchUpItem item) {
        return EpisodeItem.ofRadio(item, locale, baseUrl);
    }
}
