/*
 * Robolectric tests that start MainActivity, switch the bottom navigation to the OnDemand tab, and
 * exercise its tab pages, lists, detail screens, players, search, language-dependent pages and
 * empty state against ContentServer. Each test calls openOnDemand first, which caches the activity
 * that main() and top() read. main() returns the tab's root fragment, top() returns the screen
 * pushed into detail_container, and second-level lists open in ondemand_secondary_detail_container
 * inside main's child manager. Some tests override server responses before opening the tab to
 * change what the app loads. Helpers walk view trees: texts() lays out nested lists and gathers
 * visible text, while itemIndex() and clickItem() locate and tap list rows.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.playback.PlaybackController;
import app.repository.CategoryFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.activity.MainActivity;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.player.VideoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.ContentServer;

/** The OnDemand tab's jobs, run from the start through MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandTabTest {
    /**
     * vod id the tests expect for the first item of the video Latest list and after searching
     * "tea".
     */
    private static final String TEA = "nw_vod_v_en_2032_285_20300525_1";
    /**
     * vod id whose stream the playlist is expected to request first.
     */
    private static final String KITCHEN = "nw_vod_v_en_2019_341_20300528_1";

    private ContentServer server;
    private ActivityController<MainActivity> controller;
    /**
     * Set only by openOnDemand; main(), top() and showPage() fail with a null pointer if it has
     * not run.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.forApp(AppHost.app());
    }

    @After
    public void tearDown() {
        server.close();
        AppHost.resetSchedulers();
    }

    // --- tab bar, pages, lists ---

    @Test
    public void tabBarShowsConfigTabsWithPagesForTheirModesAndTheToggle() throws Exception {
        openOnDemand();
        // The Video/Audio toggle and the tab bar are both read through texts(), so only visible,
        // non-empty labels count.
        assertEquals(Arrays.asList("Video", "Audio"), texts(main().requireView().findViewById(R.id.toggle_button)));
        assertEquals(Arrays.asList("Latest", "Programs", "Categories", "Playlists", "Clips", "Features"),
                texts(main().requireView().findViewById(R.id.tabs)));
        List<Class<?>> pages = new ArrayList<>();
        // Six pages, matching the six video tabs asserted above; each page must be shown before
        // its fragment can be read.
        for (int i = 0; i < 6; i++) {
            pages.add(showPage(i).getClass());
        }
        // Latest and Clips share one fragment class, and Features is a web page rather than a
        // list.
        assertEquals(Arrays.asList(OnDemandLargeContentFragment.class, OnDemandProgramsFragment.class,
                OnDemandCategoryFragment.class, OnDemandPlaylistFragment.class, OnDemandLargeContentFragment.class,
                WebPageFragment.class), pages);

        // Switching to audio mode rebuilds the tab bar from the audio set and loads the
        // all-episodes radio list.
        click(main().requireView().findViewById(R.id.button_audio));
        List<String> audioTabs = texts(main().requireView().findViewById(R.id.tabs));
        assertEquals(Arrays.asList("Latest", "Programs", "Categories", "Features"), audioTabs);
        assertTrue(server.requests().contains("GET /api/radio/episode/all/all/en/all.json"));
    }

    @Test
    public void largeContentListOpensVideoAndAudioDetail() throws Exception {
        openOnDemand();
        assertTrue(texts(showPage(0).requireView()).containsAll(Arrays.asList("The Tea Ceremony",
                "Authentic Japanese Cooking: Oyakodon", "A Laundromat in Tokyo")));
        // The first row of the video Latest list opens the detail screen with its vod_id passed as
        // an argument.
        clickItem(showPage(0).requireView(), 0);
        assertEquals(TEA, top().requireArguments().getString("vod_id"));
        assertTrue(top() instanceof OnDemandDetailFragment);

        // Back pops the detail screen so the tab's own views are driven again.
        activity.onBackPressed();
        AppHost.idle();
        click(main().requireView().findViewById(R.id.button_audio));
        // In audio mode the row at position 1 must open the radio detail screen.
        clickItem(showPage(0).requireView(), 1);
        assertTrue(top() instanceof RodDetailFragment);
    }

    @Test
    public void programOpensItsEpisodesWithRadioCatchUpChapters() throws Exception {
        openOnDemand();
        click(main().requireView().findViewById(R.id.button_audio));
        View programs = showPage(1).requireView();
        clickItem(programs, itemIndex(programs, "World Radio News"));
        // Program episodes open inside main's child manager, not in the activity's detail
        // container.
        Fragment detail = main().getChildFragmentManager().findFragmentById(R.id.ondemand_secondary_detail_container);
        assertTrue(detail instanceof OnDemandProgramsDetailFragment);
        List<String> shown = texts(detail.requireView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Morning Edition", "Midday Edition", "Evening Edition")));
        assertTrue(server.requests().contains("GET /api/radio/episode/program/radionews/en/all.json"));
    }

    @Test
    public void categoryOpensItsItemsAndCategoryFiltersAreKept() throws Exception {
        openOnDemand();
        View categories = showPage(2).requireView();
        clickItem(categories, itemIndex(categories, "Food"));
        Fragment detail = main().getChildFragmentManager().findFragmentById(R.id.ondemand_secondary_detail_container);
        assertTrue(detail instanceof CategoryDetailFragment);
        assertTrue(texts(detail.requireView()).contains("Authentic Japanese Cooking: Oyakodon"));
        assertTrue(server.requests().contains("GET /api/tv/episode/category/19/en/all.json"));

        // A failed load says so instead of leaving the list empty.
        activity.onBackPressed();
        AppHost.idle();
        // The response is replaced only after the first category load, so the second load of the
        // same category receives an unterminated JSON object.
        server.override("episodes_tv.json", "{");
        clickItem(categories, itemIndex(categories, "Food"));
        detail = main().getChildFragmentManager().findFragmentById(R.id.ondemand_secondary_detail_container);
        // Idling after the lookup lets the failed load finish and show its dialog within the
        // detail fragment's child manager.
        AppHost.idle();
        assertNotNull(detail.getChildFragmentManager().findFragmentByTag(FragmentTag.ErrorDialog.name()));

        // Ids are mapped to names in input order and unknown ids are dropped, so ["19", "23",
        // "99"] becomes ["Food", "Documentary"].
        assertEquals(Arrays.asList("Food", "Documentary"),
                CategoryFilter.filterDefaultVideoCategories(activity, Arrays.asList("19", "23", "99")));
        assertEquals(Collections.singletonList("Learn Japanese"),
                CategoryFilter.filterAudioCategories(activity, Arrays.asList("learning", "99")));
    }

    // --- players ---

    @Test
    public void videoDetailLoadsStreamShowsDetailSuggestionsAndShares() throws Exception {
        openOnDemand();
        clickItem(showPage(0).requireView(), 0);
        OnDemandDetailFragment detail = (OnDemandDetailFragment) top();
        List<String> shown = texts(detail.requireView());
        // The detail view must show the title, duration, suggestion heading and a suggested
        // episode together.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("The Tea Ceremony", "28:00", "Watch Next", "A Laundromat in Tokyo")));

        ((VideoPlayerView) detail.requireView().findViewById(R.id.on_demand_player)).onStartClick();
        AppHost.idle();
        assertTrue(server.requests().contains("GET /api/tv/stream/" + TEA + ".json"));
        // The player asks for the captioned playlist on its own thread.
        AppHost.idleUntil(() -> server.requests().contains("GET /hls/vod/" + TEA + "/index_vtt.m3u8"));

        Toolbar toolbar = detail.requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        // Share starts a chooser, and the actual share intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the shared text is checked, so text placed before the link does not
        // matter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "web/ondemand/en/japanexplained_285.html"));
    }

    @Test
    public void audioDetailPlaysThroughPlaybackController() throws Exception {
        openOnDemand();
        click(main().requireView().findViewById(R.id.button_audio));
        View latest = showPage(0).requireView();
        clickItem(latest, itemIndex(latest, "Evening Edition"));
        RodDetailFragment detail = (RodDetailFragment) top();
        ((jp.telreno.android.player.AudioPlayer) detail.requireView().findViewById(R.id.audio_player)).onPlayClicked();
        AppHost.idle();
        // Robolectric's media session drops transport controls, so the service never hears them:
        // the controller is connected to the service's session and asks it to play the episode.
        java.lang.reflect.Field field = PlaybackController.class.getDeclaredField("mediaController");
        field.setAccessible(true);
        android.support.v4.media.session.MediaControllerCompat session =
                (android.support.v4.media.session.MediaControllerCompat) field.get(PlaybackController.getInstance(activity));
        assertNotNull(session);
        // The log line is the only place this test can see which stream URL the controller asked
        // to play.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("PlaybackController").stream().anyMatch(log ->
                log.msg.startsWith("audioUrl : " + server.baseUrl() + "hls/rod/radionews_20300531/index.m3u8")));
    }

    @Test
    public void playlistPlaysEachItemInTurnAndShowsTheTracks() throws Exception {
        openOnDemand();
        View playlists = showPage(3).requireView();
        clickItem(playlists, itemIndex(playlists, "Japanese Food Basics"));
        OnDemandPlaylistFragment2 player = (OnDemandPlaylistFragment2) top();
        List<String> shown = texts(player.requireView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Authentic Japanese Cooking: Oyakodon", "Table Manners")));

        VideoPlayerView video = player.requireView().findViewById(R.id.video_player);
        // Starting playback fetches the stream of the first playlist item.
        video.onStartClick();
        AppHost.idle();
        assertTrue(server.requests().contains("GET /api/tv/stream/" + KITCHEN + ".json"));
        endPlayback(video);
        // The next item's stream is expected only after the first one has ended.
        assertTrue(server.requests().contains("GET /api/tv/stream/nw_c_en_9999_102_20300529_1.json"));
    }

    // --- search, links, no content ---

    @Test
    public void searchFindsEpisodesFromMenuAndRelayedIntentAndShowsMessages() throws Exception {
        openOnDemand();
        // The search item is clicked as a view found in the activity, not through the menu API.
        click(activity.findViewById(R.id.action_search));
        OnDemandSearchFragment search = (OnDemandSearchFragment) top();
        SearchView searchView = find(search.requireView(), SearchView.class);
        assertEquals("Search Video on Demand", String.valueOf(searchView.getQueryHint()));

        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Oyakodon");
        // The search intent reaches the activity as a new intent and is expected to run the query
        // in the open search screen.
        controller.newIntent(intent);
        AppHost.idle();
        List<String> shown = texts(search.requireView());
        assertTrue(shown.toString(), shown.contains("Authentic Japanese Cooking: Oyakodon"));
        // Matching results must replace the list rather than add to it.
        assertTrue(!shown.contains("The Tea Ceremony"));

        searchView.setQuery("zzz", false);
        AppHost.idle();
        // A query with no matches shows a message instead of an empty list.
        assertTrue(texts(search.requireView()).contains("No results found."));

        searchView.setQuery("tea", false);
        AppHost.idle();
        // After searching "tea", the first row must open the TEA episode.
        clickItem(search.requireView(), 0);
        assertEquals(TEA, top().requireArguments().getString("vod_id"));
    }

    @Test
    public void linksPageShowsItsTextsForTheLanguage() throws Exception {
        // launchMain is used instead of startMain because the language is chosen before the tab
        // opens.
        controller = AppHost.launchMain();
        // The file is read relative to the test's working directory.
        String langSet = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/langset.json")),
                java.nio.charset.StandardCharsets.UTF_8);
        // Replacing the two English captions lets the assertions prove that the shown texts came
        // from the overridden langset response.
        server.override("langset.json", langSet.replace("Video on Demand", "视频点播").replace("Audio on Demand", "音频点播"));
        // Index 1 is the language option chosen, which the later request for the zh langset
        // confirms.
        AppHost.chooseLanguage(controller, shadowOf(AppHost.app()).getNextStartedActivity(), 1);
        openOnDemand(controller);
        assertTrue(server.requests().contains("GET /config/langset/zh.json"));
        // fragmentAt(0) is expected to be null for this language, so the links text is read from
        // the pager itself.
        assertTrue(showPage(0) == null);
        List<String> links = texts(main().requireView().findViewById(R.id.pager));
        assertTrue(links.toString(), links.containsAll(Arrays.asList("视频点播", "音频点播")));
    }

    @Test
    public void noContentPageShowsWhenNoTabHasContent() throws Exception {
        // Empty video episodes, together with a single-tab config below, leave no tab with
        // content.
        server.override("episodes_tv.json", "{\"data\":{\"episodes\":[]}}");
        server.override("tabs_ondemand.json", "{\"tab\":[{\"tab_id\":\"4\",\"tab_mode\":\"Episode\",\"caption\":\"Latest\","
                + "\"video_api\":\"{base}api/tv/episode/all/all/{lang}/all.json\",\"audio_api\":\"{base}api/radio/episode/all/all/{lang}/all.json\"}]}");
        openOnDemand();
        List<String> shown = texts(main().requireView().findViewById(R.id.pager));
        assertTrue(shown.toString(), shown.contains("There is no content to show."));
    }

    // --- helpers ---

    private void openOnDemand() throws Exception {
        // Uses the default start; see the overload for the steps that follow.
        openOnDemand(AppHost.startMain());
    }

    private void openOnDemand(ActivityController<MainActivity> started) {
        controller = started;
        activity = controller.get();
        BottomNavigationView nav = activity.findViewById(R.id.navigation_view);
        // Selecting the item fires the navigation listener as a tap would, and idling commits the
        // resulting fragment transaction.
        nav.setSelectedItemId(R.id.navigation_on_demand);
        AppHost.idle();
    }

    private OnDemandMainFragment main() {
        // Looked up by a literal tag; it returns null if the tab has not been opened.
        return (OnDemandMainFragment) activity.getSupportFragmentManager().findFragmentByTag("OnDemandMain");
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.detail_container);
    }

    private Fragment showPage(int position) {
        ViewPager2 pager = main().requireView().findViewById(R.id.pager);
        // Passing false skips the scroll animation, and idling lets the pager create the page
        // before fragmentAt reads it.
        pager.setCurrentItem(position, false);
        AppHost.idle();
        return main().fragmentAt(position);
    }

    private static void click(View view) {
        // The assertion makes a missing view fail with a clear message instead of a null pointer.
        assertNotNull(view);
        view.performClick();
        AppHost.idle();
    }

    /** Ends the player's stream as ExoPlayer would report it; Robolectric has no decoders. */
    private static void endPlayback(VideoPlayerView video) throws Exception {
        java.lang.reflect.Field field = VideoPlayerView.class.getDeclaredField("playerListener");
        field.setAccessible(true);
        ((com.google.android.exoplayer2.Player.Listener) field.get(video)).onPlaybackStateChanged(4);
        AppHost.idle();
    }

    /**
     * Depth-first, pre-order search that returns the first match, which can be the root itself, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView list(View view) {
        // ViewPager2's own inner RecyclerView holds the pages, so it is skipped in favour of the
        // page's list.
        if (view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2)) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView laidOut(View root) {
        // Called for its side effect: it lays out the lists and lets their rows bind before the
        // list is returned.
        texts(root);
        return list(root);
    }

    private static int itemIndex(View root, String text) {
        RecyclerView list = laidOut(root);
        // findViewHolderForAdapterPosition returns null for rows that were not laid out, so only
        // rows that fit within the 8000-pixel layout can match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return i;
            }
        }
        // The failure message lists the texts that were found, which shows what the list held.
        throw new AssertionError(text + " not in " + texts(list));
    }

    private static void clickItem(View root, int position) {
        // A position outside the laid-out rows yields a null holder and a null pointer failure.
        RecyclerView.ViewHolder holder = laidOut(root).findViewHolderForAdapterPosition(position);
        click(clickable(holder.itemView));
    }

    private static View clickable(View view) {
        // Returns the first view with a click listener, either the row itself or one of its
        // descendants.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible views under view, lists laid out in full. */
    private static List<String> texts(View view) {
        // The first pass only measures and lays out lists, and its result is discarded.
        collect(view, new ArrayList<>());
        // Data binding binds list rows on the next frame.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden or gone subtrees are skipped, so text the user cannot see is never reported.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2)) {
            // An exact 320 by 8000 pixel size lets the list bind every row that fits; rows beyond
            // 8000 pixels stay unbound.
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 320, 8000);
        }
        // Empty texts are left out so that blank labels do not pad the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
