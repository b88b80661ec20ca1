/*
 * Checks that each media presenter, run in an app that has been through its normal launch, loads
 * its data through the real repositories from a local content server and hands it to a recording
 * view. Each test builds a presenter, attaches a proxy view from Calls, triggers one load and then
 * reads the argument of the last matching view call. The launch switches Rx to trampoline
 * schedulers, so each load runs on the test thread before the trigger call returns. setUp and
 * tearDown share the server, and two tests break it or its JSON to follow the error path.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.contract.SearchContract;
import app.model.CategoryItem;
import app.model.EpgItem;
import app.model.EpisodeItem;
import app.model.ItemViewModel;
import app.model.OnDemandProgram;
import app.model.PlaylistItem;
import app.model.SessionCounter;
import app.repository.DateRepository;
import app.repository.OnDemandTabRepository;
import app.ui.OnDemandCategoryView;
import app.ui.PlaylistListener;
import app.view.InformationView;
import app.view.ProgramListCallbacks;
import app.view.ProgramsDetailView;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.ConfigApi;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.epg.TvEpg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ContentServer;
import ui.OnDemandPlaylistView;
import ui.TvEpgView;

/** Each presenter's main load through the real repositories against the stand-in server, after the real start. */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    private ContentServer server;
    private Context context;
    private String error;

    @Before
    public void setUp() throws Exception {
        // The server is bound to the application before the launch, so the launch's requests
        // already reach it.
        server = ContentServer.forApp(AppHost.app());
        // This must come before startMain, because noticesSavedAtStart expects the notices the
        // launch saves. The path is relative, so the tests must run from the module directory.
        server.override("information.json", new String(Files.readAllBytes(Paths.get("stubs/data/information_notices.json")), "UTF-8"));
        AppHost.startMain();
        context = AppHost.app();
        // Every failing load in this class is expected to show this one message; both error tests
        // compare against it.
        error = context.getString(R.string.error_load_contents_list_message);
    }

    @After
    public void tearDown() {
        server.close();
        // RxJava plugin handlers are global, so without this reset the trampoline schedulers from
        // the launch would carry into the next test class.
        AppHost.resetSchedulers();
    }

    /** A view fake that records each call as "method" with its arguments. */
    static final class Calls {
        /**
         * Method names in call order; an entry here and the entry at the same index in args
         * describe one call.
         */
        final List<String> names = new ArrayList<>();
        /**
         * Argument arrays, which are null for methods that take no arguments.
         */
        final List<Object[]> args = new ArrayList<>();

        <T> T as(Class<T> view) {
            // The handler records every interface method and returns null, so a view method is
            // expected to return nothing the presenter reads.
            return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, a) -> {
                names.add(method.getName());
                args.add(a);
                return null;
            }));
        }

        @SuppressWarnings("unchecked")
        <T> T last(String name) {
            // The last call is used so that a view updated several times yields its final state.
            int i = names.lastIndexOf(name);
            assertTrue(name + " not called; calls: " + names, i >= 0);
            // This reads only the first argument; for a call with more arguments, read args
            // directly, as the audio test does for showSections.
            return (T) args.get(i)[0];
        }
    }

    /**
     * Looks a tab up by id in the loaded tab list and fails with the missing id if none matches.
     */
    private Tab tab(String id) {
        for (Tab tab : OnDemandTabRepository.getTabs(context)) {
            if (tab.getTabId().equals(id)) {
                return tab;
            }
        }
        throw new AssertionError("no tab " + id);
    }

    private String tvEpisodeUrl() {
        // The TV episode URL is read from the config the app stored, so the presenters ask the
        // server for the same paths the app would.
        return ((TelreNoPhoneApplication) context).getUserRepository().getConfigStorage().getConfig().getApi().getEpisode().getTvUrl();
    }

    @Test
    public void categoriesOfTheCategoryTab() {
        Calls calls = new Calls();
        OnDemandCategoryPresenter presenter = new OnDemandCategoryPresenter(context, tab("6"));
        presenter.attachView(calls.as(OnDemandCategoryView.class));
        presenter.loadCategories(true, true);

        List<CategoryItem> items = calls.last("showCategories");
        // The category tab is expected to yield exactly three categories, in fixture order.
        assertEquals(3, items.size());
        assertEquals("Food", items.get(0).getName());
        assertEquals("Documentary", items.get(2).getName());
    }

    @Test
    public void programmesOfTheProgramTab() {
        Calls calls = new Calls();
        OnDemandContentsPresenter presenter = new OnDemandContentsPresenter(context, tab("5"));
        presenter.attachView(calls.as(ProgramListCallbacks.class));
        presenter.fetchContents(true, true);

        List<OnDemandProgram> items = calls.last("setPrograms");
        // ordered by sort_key, ignoring case
        assertEquals("Three Days Here", items.get(0).getTitle());
        assertEquals("japanexplained", items.get(1).getProgramId());
        assertEquals("Kitchen Stories", items.get(2).getTitle());
    }

    @Test
    public void episodesOfAProgramme() {
        Calls calls = new Calls();
        // No catch-up URL is passed, so only the single episode list is expected, through
        // showItems.
        OnDemandDetailPresenter presenter = new OnDemandDetailPresenter(context, tvEpisodeUrl(), null, "en");
        presenter.attach(calls.as(ProgramsDetailView.class));
        presenter.setProgram("japanexplained", true);
        presenter.loadEpisodes();

        List<EpisodeItem> items = calls.last("showItems");
        assertEquals("The Tea Ceremony", items.get(0).getSubtitle());
        // The request log shows that the program id and the language were put into the episode
        // path. The log is also the failure message.
        assertTrue(server.requests().toString(), server.requests().contains("GET /api/tv/episode/program/japanexplained/en/all.json"));
    }

    @Test
    public void audioProgrammeEpisodesComeInCatchUpAndOnDemandSections() {
        ConfigApi api = ((TelreNoPhoneApplication) context).getUserRepository().getConfigStorage().getConfig().getApi();
        Calls calls = new Calls();
        // The radio detail gets both an episode URL and a catch-up URL, and its result arrives
        // split into sections.
        OnDemandDetailPresenter presenter = new OnDemandDetailPresenter(context, api.getEpisode().getRadioUrl(), api.getCatchUp().getRadioUrl(), "en");
        presenter.attach(calls.as(ProgramsDetailView.class));
        presenter.setProgram("radionews", false);
        presenter.loadEpisodes();

        // showSections carries several lists, and last() reads only the first argument, so the
        // index is taken here and the second argument, the catch-up list, is read directly.
        int i = calls.names.lastIndexOf("showSections");
        assertTrue(calls.names.toString(), i >= 0);
        @SuppressWarnings("unchecked")
        List<EpisodeItem> catchUps = (List<EpisodeItem>) calls.args.get(i)[1];
        assertEquals(2, catchUps.size());
        assertEquals("Morning Edition", catchUps.get(0).getSubtitle());
        // The episode list itself is still fetched from the radio path.
        assertTrue(server.requests().toString(), server.requests().contains("GET /api/radio/episode/program/radionews/en/all.json"));
    }

    @Test
    public void playlistsOfThePlaylistTab() {
        // the On Demand video/audio toggle (OnDemandMainFragment) stores video through this setter
        ((TelreNoPhoneApplication) context).getUserRepository().getUserSettings().setOnDemandFilterVideo(true);
        Calls calls = new Calls();
        OnDemandPlaylistPresenter presenter = new OnDemandPlaylistPresenter(context, tab("7"));
        presenter.attach(calls.as(OnDemandPlaylistView.class));
        // With the video filter set above, the first playlist from tab 7 is expected to be the
        // video one checked below.
        presenter.loadPlaylists(true);

        List<PlaylistItem> items = calls.last("showPlaylists");
        assertEquals("Japanese Food Basics", items.get(0).getTitle());
    }

    @Test
    public void tracksOfAPlaylist() {
        Calls calls = new Calls();
        VodPlaylistPresenter presenter = new VodPlaylistPresenter(context);
        presenter.attachView(calls.as(PlaylistListener.class));
        // The id must be set before load; the request check below shows it goes into the playlist
        // path together with the language.
        presenter.setPlaylistId("101");
        presenter.load();

        List<ItemViewModel> tracks = calls.last("showItems");
        assertEquals(2, tracks.size());
        assertEquals("Authentic Japanese Cooking: Oyakodon", tracks.get(0).getSummary());
        assertEquals("28:00", tracks.get(0).getTime());
        // The first track is both listed and passed to selectVideo, so opening a playlist selects
        // its first item.
        assertEquals(tracks.get(0), calls.last("selectVideo"));
        assertTrue(server.requests().toString(), server.requests().contains("GET /api/tv/playlist/101/en.json"));
    }

    @Test
    public void tvEpgShowsTheProgrammeOnAirAndTheUpcomingOnes() {
        // The server-time offset is moved so the server clock reads the same instant
        // ReminderJobsTest uses as NOW; the on-air programme depends on it.
        DateRepository.setDifferenceTime(context, 1906539300000L - System.currentTimeMillis());
        // The first live tab's URL is taken as the TV guide feed.
        String epgUrl = new LiveTabsProvider(context).getLiveTabs().get(0).getUrl();
        Calls calls = new Calls();
        TvEpgPresenter presenter = new TvEpgPresenter(context, epgUrl);
        presenter.attach(calls.as(TvEpgView.class));
        presenter.checkAndRefresh();

        TvEpg onAir = calls.last("showCurrentEpg");
        assertEquals("Newsline", onAir.getTitle());
        List<EpgItem> items = calls.last("showEpgList");
        // The guide list starts with a header row, followed by the programme rows.
        assertTrue(items.get(0).isHeader());
        assertTrue(items.get(1).isTvEpg());
        // Detaches so that the presenter has no view left once the test ends.
        presenter.detach();
    }

    @Test
    public void noticesSavedAtStart() {
        Calls calls = new Calls();
        // No load call follows: attaching the view is enough to get showInformation, with the
        // notices saved at launch.
        InformationPresenter presenter = new InformationPresenter(context, true);
        presenter.attachView(calls.as(InformationView.class));

        SessionCounter notices = calls.last("showInformation");
        assertEquals(2, notices.size());
        // This matches the start of the first notice in information_notices.json, which setUp put
        // in place.
        assertTrue(notices.get(0).getDescription(context).toString().startsWith("The app has been updated."));
    }

    @Test
    public void searchMatchesLoadedEpisodes() {
        Calls calls = new Calls();
        SearchPresenter presenter = new SearchPresenter(context);
        presenter.attachView(calls.as(SearchContract.class));
        // The URL must be set before initialize, and refresh loads the episodes that search then
        // filters.
        presenter.setUrl(tvEpisodeUrl());
        presenter.initialize();
        presenter.refresh();
        // "tea cer" differs in case from "The Tea Ceremony" and spans two words, yet still matches
        // it and nothing else.
        presenter.search("tea cer");

        // The last loading state must be false, which shows the spinner ended after the search.
        assertEquals(Boolean.FALSE, calls.last("setLoading"));
        List<EpisodeItem> results = calls.last("showResults");
        assertEquals(1, results.size());
        assertEquals("The Tea Ceremony", results.get(0).getSubtitle());
    }

    @Test
    public void offlineServerGivesTheViewTheErrorMessage() {
        // Closing the server before the load makes every request fail as it would offline.
        server.close();
        Calls calls = new Calls();
        OnDemandCategoryPresenter presenter = new OnDemandCategoryPresenter(context, tab("6"));
        presenter.attachView(calls.as(OnDemandCategoryView.class));
        presenter.loadCategories(true, true);

        assertEquals(error, calls.last("showNotice"));
        // Even on failure the loading indicator is turned off.
        assertEquals(Boolean.FALSE, calls.last("onLoadingChanged"));
    }

    @Test
    public void badJsonGivesTheViewTheErrorMessage() {
        // Truncated JSON makes parsing fail, not the request.
        server.override("episodes_tv.json", "{\"data\": {\"episodes\": [");
        Calls calls = new Calls();
        OnDemandDetailPresenter presenter = new OnDemandDetailPresenter(context, tvEpisodeUrl(), null, "en");
        presenter.attach(calls.as(ProgramsDetailView.class));
        presenter.setProgram("japanexplained", true);
        presenter.loadEpisodes();

        // The detail presenter reports through showMessage, whereas the category presenter uses
        // showNotice.
        assertEquals(error, calls.last("showMessage"));
    }
}
