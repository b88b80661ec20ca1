/*
 * Keeps the program guide of one TV channel current for a TvEpgView. loadEpg fetches the guide for
 * the channel and viewing location, keeping entries with both dates that have not ended and start
 * before the two-day limit. onEpgLoaded takes the on-air entry out as currentEpg, keeps the rest
 * as epgList with its first entry as lastEpg, builds day-headed items and schedules a Handler tick
 * at that entry's start; each tick re-splits the cached list and fetches again. attach must run
 * before loading, and detach cancels the tick and disposes pending loads. Items are marked
 * selected when ProgramAlarmManager has an alarm for them.
 */
package app.media;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.api.EpgRepository;

import app.repository.ConfigStorage;
import app.repository.LiveStreamUrlRepository;
import app.repository.UserSettings;

import com.annimon.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Location;
import jp.telreno.android.model.config.StreamingUrlsTv;
import jp.telreno.android.model.epg.TvEpg;
import jp.or.evnedor.nhkworld.tv.R;

import app.playback.ProgramAlarmManager;

import ui.TvEpgView;

import app.binding2.DateUtils;

import app.model.EpgItem;

public class TvEpgPresenter {
    private final Context context;
    /**
     * Created with the looper of the thread that constructs the presenter, so refresh ticks run on
     * that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable refreshTask = this::onRefreshTick;

    private final ConfigStorage config;
    private final UserSettings settings;

    private final EpgRepository epgRepository;

    private final String channelCode;
    private final StreamingUrlsTv streamingUrls;
    private final Boolean liveVtt;

    private TvEpgView view;
    private CompositeDisposable disposables;
    /**
     * currentEpg is the entry last found on air and keeps its value when a later load finds none;
     * lastEpg is the first upcoming entry, or null when none remain.
     */
    private TvEpg currentEpg;
    private TvEpg lastEpg;

    private List<TvEpg> epgList;
    private List<EpgItem> items;

    private ProgramAlarmManager alarmManager;

    public TvEpgPresenter(Context context, String channelCode) {
        this.context = context;
        this.config = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        this.settings = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();

        this.epgRepository = new EpgRepository(context);

        this.channelCode = channelCode;
        this.streamingUrls = LiveStreamUrlRepository.getTvUrls(context);
        // Null when the current language has no entry. currentLocation treats a missing entry as
        // false.
        this.liveVtt = config.getConfig().getLiveVttAndroid().getLiveVtt().get(settings.getLanguage());
    }

    public void attach(TvEpgView view) {
        this.view = view;
        disposables = new CompositeDisposable();
        alarmManager = new ProgramAlarmManager(context);
    }

    public void updateItemsState() {
        if (items != null) {
            // Only items whose source is a TvEpg are updated, in place; this method makes no view
            // call.
            Stream.of(items.iterator())
                .filter(item -> item.getSource() instanceof TvEpg)
                .forEach(item -> item.setSelected(isFiltered((TvEpg) item.getSource())));
        }
    }

    public void detach() {
        cancelRefresh();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        alarmManager = null;
        view = null;
    }

    /**
     * Shows the cached on-air entry again and reschedules the tick, which detach or cancelRefresh
     * may have removed.
     */
    public void resumeCurrent() {
        if (currentEpg != null) {
            view.showCurrentEpg(currentEpg);
        }
        if (epgList != null && !epgList.isEmpty()) {
            scheduleRefresh(epgList.get(0));
        }
    }

    /**
     * Loads when nothing is cached or when the first upcoming entry has started by server time, so
     * a resumed screen refetches only once its list is stale.
     */
    public void checkAndRefresh() {
        if (lastEpg == null) {
            loadEpg();
        } else {
            long lastDate = Long.parseLong(lastEpg.getPubDate());
            long currentTime = DateUtils.getServerTime(context);
            if (lastDate <= currentTime) {
                loadEpg();
            }
        }
    }

    public EpgItem toItem(TvEpg epg) {
        String baseUrl = config.getConfig().getUrl().getBase();
        return EpgItem.ofEpg(context, epg, isFiltered(epg), baseUrl);
    }

    public String getStreamingUrl() {
        // The location is Japan whenever live VTT is on for the current language, so the Jstrm URL
        // is chosen then, whatever the configured location.
        if (currentLocation().IsInJapan()) {
            return streamingUrls.getMain().getJstrm();
        } else {
            return streamingUrls.getMain().getWstrm();
        }
    }

    public Boolean getLiveVtt() {
        return liveVtt;
    }

    private void loadEpg() {
        final long current = DateUtils.getServerTime(context);
        final Location location = currentLocation();


        Disposable d = epgRepository.getTvEpg(channelCode, location)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(list -> list)
                .filter(TvEpgPresenter::hasDates)
                .filter(epg -> endsAfter(current, epg))
                .filter(epg -> startsBeforeLimit(current, epg))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEpgLoaded, this::onEpgError);
        disposables.add(d);
    }

    private static boolean hasDates(TvEpg epg) {
        return !TextUtils.isEmpty(epg.getPubDate()) && !TextUtils.isEmpty(epg.getEndDate());
    }

    /**
     * An entry ending exactly at the current time is kept.
     */
    private static boolean endsAfter(long current, TvEpg epg) {
        return Long.parseLong(epg.getEndDate()) >= current;
    }

    // not send out of 2 days
    private static boolean startsBeforeLimit(long current, TvEpg epg) {
        // Start dates are compared as milliseconds against the time of the Calendar DateUtils
        // returns for offset 2.
        Calendar startCal = DateUtils.getDayStart(current, 2);
        return Long.parseLong(epg.getPubDate()) < startCal.getTimeInMillis();
    }

    private void onEpgLoaded(List<TvEpg> list) {
        long current = DateUtils.getServerTime(context);
        // checkCurrentEpg filters with a side effect: each on-air entry is shown, stored as
        // currentEpg and removed from the list, so if several are on air the last one wins.
        List<TvEpg> epgList = Stream.of(list)
                .filter(epg -> checkCurrentEpg(current, epg))
                .toList();

        if (!epgList.isEmpty()) {
            this.epgList = epgList;
            this.lastEpg = epgList.get(0);
            scheduleRefresh(epgList.get(0));
        } else {
            // With no upcoming entries there is nothing to wait for, so the tick is cancelled and
            // the caches cleared; checkAndRefresh then loads on its next call.
            cancelRefresh();
            this.epgList = null;
            this.lastEpg = null;
        }

        // items is kept so updateItemsState can update selection later.
        items = buildItems(epgList);
        view.showEpgList(items);
    }

    private boolean checkCurrentEpg(long current, TvEpg epg) {
        if (epg.isNowOnAir(current)) {
            currentEpg = epg;
            view.showCurrentEpg(epg);
            return false;
        }
        return true;
    }

    private void onEpgError(Throwable t) {
        // A failed load keeps the cached guide on screen and retries at the next entry's start;
        // only without a cache is the error shown.
        if (epgList != null && !epgList.isEmpty()) {
            scheduleRefresh(epgList.get(0));
        } else {
            view.showError(context.getString(R.string.error_load_contents_list_message));
        }
    }

    private List<EpgItem> buildItems(List<TvEpg> epgList) {
        List<EpgItem> items = new ArrayList<>();
        String baseUrl = config.getConfig().getUrl().getBase();

        // A header precedes the first entry and each entry whose day of month, in the device's
        // default time zone, differs from the previous one; for example entries at 23:30 and at
        // 00:30 the next day get a header between them.
        for (int i = 0; i < epgList.size(); i++) {
            TvEpg epg = epgList.get(i);
            if (i > 0) {
                TvEpg previous = epgList.get(i - 1);
                long date = Long.parseLong(epg.getPubDate());
                long previousDate = Long.parseLong(previous.getPubDate());

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.setTimeInMillis(previousDate);
                int previousDay = calendar.get(Calendar.DAY_OF_MONTH);

                if (day != previousDay) {
                    EpgItem item = EpgItem.ofHeader(context, epg.getPubDate(), "en");
                    items.add(item);
                }
            } else {
                EpgItem item = EpgItem.ofHeader(context, epg.getPubDate(), "en");
                items.add(item);
            }
            items.add(EpgItem.ofEpg(context, epg, isFiltered(epg), baseUrl));
        }
        return items;
    }

    private void onRefreshTick() {
        // The tick is posted only while epgList is non-empty. Re-splitting the cached list first
        // moves an entry that has just started to the on-air slot and schedules the next tick
        // before the fresh load replaces the list.
        onEpgLoaded(epgList);
        loadEpg();
    }

    private void scheduleRefresh(TvEpg epg) {
        long date = Long.parseLong(epg.getPubDate());
        long current = DateUtils.getServerTime(context);
        // Example: an entry starting 90000 ms after server time gives a 90000 ms delay; one
        // already started gives 0, so the tick runs as soon as possible.
        long delay = date > current ? date - current : 0;

        // Removing the pending tick first keeps only one refresh queued.
        cancelRefresh();
        handler.postDelayed(refreshTask, delay);
    }

    public void cancelRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    private Location currentLocation() {
        // Same lookup as liveVtt but read again on each call, so it follows a language change made
        // after construction.
        return Boolean.TRUE.equals(config.getConfig()
                .getLiveVttAndroid()
                .getLiveVtt()
                .get(settings.getLanguage())) ? new Location(Location.COUNTRY_CODE_JAPAN) : config.getLocation();
    }

    /**
     * Returns hasTvAlarm's result, or false once detach has cleared alarmManager.
     */
    private boolean isFiltered(TvEpg epg) {
        if (alarmManager != null) {
            return alarmManager.hasTvAlarm(epg);
        }
        return false;
    }
}
