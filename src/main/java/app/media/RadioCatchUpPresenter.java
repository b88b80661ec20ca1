/*
 * Loads related radio items for an audio detail screen and shows them in an attached view. It also
 * builds the models used to play or display a single item. loadCatchUp fetches the catch-up list
 * for the fixed catch-up id and keeps the other items of the same program. loadEpisode fetches the
 * episodes that follow a given episode. Both chains map results to EpisodeItem, show only a
 * non-empty list on the main thread, and drop errors. attachView must come before either load,
 * because it creates the disposable container.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import app.api.EpgRepository;
import app.api.OnDemandRepository;
import app.model.EpisodeItem;
import app.model.VideoModel;
import app.repository.ConfigStorage;
import app.ui.RadioCatchUpListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.epg.RadioCatchUp;
import jp.telreno.android.model.ondemand.RodEpisode;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RadioCatchUpPresenter {

    private final String language;
    private final String baseUrl;
    private final String catchUpId;
    private final String programGroupId;
    private final Context context;
    private final OnDemandRepository episodeRepository;
    private final EpgRepository catchUpRepository;
    private final TrackerSession analytics;

    private CompositeDisposable disposables;

    private RadioCatchUpListener view;

    public RadioCatchUpPresenter(Context context, String programId, String catchUpId, String language) {
        this.context = context;
        ConfigStorage configStorage = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository()
                .getConfigStorage();
        this.analytics = ((TelreNoPhoneApplication) context.getApplicationContext()).getAnalytics();
        // Each presenter builds its own repositories from the context rather than taking them from
        // the application object.
        this.episodeRepository = new OnDemandRepository(context);
        this.catchUpRepository = new EpgRepository(context);
        this.programGroupId = programId;
        this.catchUpId = catchUpId;
        this.language = language;
        this.baseUrl = configStorage.getConfig().getUrl().getBase();
    }

    public void loadCatchUp(RadioCatchUp.RadioCatchUpItem item) {
        // Runs on the io scheduler. The final filter turns the list into a Maybe, so an empty list
        // completes without calling the view.
        Disposable disposable = catchUpRepository.getRadioCatchUp(catchUpId, language)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(RadioCatchUpPresenter::getCatchUpItems)
                .filter(it -> isSameProgram(item, it))
                .map(this::mapCatchUp)
                .toList()
                .filter(RadioCatchUpPresenter::hasCatchUps)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::submitCatchUps,
                        RadioCatchUpPresenter::ignoreCatchUpError);
        disposables.add(disposable);
    }

    private static boolean isSameProgram(RadioCatchUp.RadioCatchUpItem current, RadioCatchUp.RadioCatchUpItem other) {
        // Keeps an item when it is not equal to the current one but shares its program slag, so
        // the current item is left out of its own related list.
        return !other.equals(current)
                && other.getProgramSlag().equals(current.getProgramSlag());
    }

    private EpisodeItem mapCatchUp(RadioCatchUp.RadioCatchUpItem it) {
        return EpisodeItem.ofRadio(it, language, baseUrl);
    }

    private static boolean hasCatchUps(List<EpisodeItem> items) {
        return !items.isEmpty();
    }

    private void submitCatchUps(List<EpisodeItem> catchUps) {
        view.showItems(catchUps);
    }

    private static void ignoreCatchUpError(Throwable error) {
        // errors are ignored
    }

    private static Iterable<RadioCatchUp.RadioCatchUpItem> getCatchUpItems(RadioCatchUp it) {
        return it.getData();
    }

    public void loadEpisode(RodEpisode episode) {
        // The fetch takes the presenter's program group id plus the episode's own group id,
        // category and the episode itself. The returned list is flattened so that each episode
        // maps to one EpisodeItem.
        Disposable disposable = episodeRepository.fetchRodEpisodesAfter(programGroupId,
                episode.getPgmGrId(),
                episode.getCategory(),
                language,
                episode)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(RadioCatchUpPresenter::asIterable)
                .map(this::mapEpisode)
                .toList()
                .filter(RadioCatchUpPresenter::hasEpisodes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::submitEpisodes,
                        RadioCatchUpPresenter::ignoreEpisodeError);
        disposables.add(disposable);
    }

    private static Iterable<RodEpisode> asIterable(List<RodEpisode> episodes) {
        return episodes;
    }

    private EpisodeItem mapEpisode(RodEpisode it) {
        return EpisodeItem.ofRod(it, language, baseUrl);
    }

    private static boolean hasEpisodes(List<EpisodeItem> episodes) {
        return !episodes.isEmpty();
    }

    private void submitEpisodes(List<EpisodeItem> catchUps) {
        view.showItems(catchUps);
    }

    private static void ignoreEpisodeError(Throwable error) {
        // errors are ignored
    }

    public VideoModel toCatchUpAudioItem(RadioCatchUp.RadioCatchUpItem item) {
        // Both audio builders pass the same fixed 2, the audio URL, titles, image, analytics
        // string, and the duration converted to seconds.
        return new VideoModel(baseUrl,
                2,
                item.getAudioInfo().getAudioUrl(),
                item.getTitle(),
                item.getSubTitle(),
                item.getThumbnailUrl(),
                item.getAudioInfo().getAnalytics(),
                parseDurationSeconds(item.getAudioInfo().getDuration()));
    }

    public VideoModel toEpisodeAudioItem(RodEpisode episodeModel) {
        return new VideoModel(baseUrl,
                2,
                episodeModel.getAudio().getAudioUrl(),
                episodeModel.getTitle(),
                episodeModel.getSubTitle(),
                episodeModel.getImage(),
                episodeModel.getAudio().getAnalytics(),
                parseDurationSeconds(episodeModel.getAudio().getAudioDuration()));
    }

    /**
     * Builds the same EpisodeItem the catch-up chain shows, but for a single item.
     */
    public EpisodeItem toCatchUpModel(RadioCatchUp.RadioCatchUpItem item) {
        return EpisodeItem.ofRadio(item, language, baseUrl);
    }

    public EpisodeItem toEpisodeModel(RodEpisode item) {
        return EpisodeItem.ofRod(item, language, baseUrl);
    }

    public void attachView(RadioCatchUpListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Pending loads are disposed here, so no later result reaches the view.
     */
    public void detachView() {
        if (this.disposables != null) {
            this.disposables.clear();
            this.disposables = null;
        }
        this.view = null;
    }

    /**
     * Uses the language fixed at construction, not a fresh read of the settings.
     */
    public void trackAudioDetail() {
        analytics.setMetadata(language, Metadata.SCREEN_TRACKING_ONDEMAND_AUDIO_DETAIL);
    }

    // Converts "mm:ss" or "hh:mm:ss" into seconds; anything else gives 0.
    private long parseDurationSeconds(String duration) {
        // A null or empty string skips parsing and falls through to the final return of 0.
        if (!TextUtils.isEmpty(duration)) {
            String[] parts = duration.split(":");
            // Example: "4:05" splits into 2 parts, giving 5 + 4 × 60 = 245 seconds.
            if (parts.length == 2) {
                return TimeUnit.SECONDS.toSeconds(Integer.parseInt(parts[1])) + TimeUnit.MINUTES.toSeconds(Integer.parseInt(parts[0]));
            } else if (parts.length == 3) {
                // Example: "01:02:03" gives 3 + 2 × 60 + 1 × 3600 = 3723 seconds. A part that is
                // not an integer makes Integer.parseInt throw NumberFormatException to the caller.
                return TimeUnit.SECONDS.toSeconds(Integer.parseInt(parts[2]))
                        + TimeUnit.MINUTES.toSeconds(Integer.parseInt(parts[1]))
                        + TimeUnit.HOURS.toSeconds(Integer.parseInt(parts[0]));
            }
        }
        // A single part, such as "45", or four or more parts also end here with 0.
        return 0;
    }
}
