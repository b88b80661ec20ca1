/*
 * Drives the Live and Japanese tabs of a started MainActivity under Robolectric, with a content
 * server made before each test and closed after it. The helpers select a bottom-navigation item
 * and find its fragment by tag, find ViewPager2 pages by tag, read private fields by reflection,
 * and force a RecyclerView through measure and layout so its rows exist as children. The tests
 * check tab titles, guide rows, the stream URLs handed to the players, the detail screen's share,
 * alarm and suggestion actions, and the web pages behind the Chinese and Japanese tabs.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.CastPlayerBinding;
import app.binding.PlayerControlsBinding3;
import app.playback.ProgramAlarmManager;

import com.google.android.exoplayer2.ExoPlayer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import app.repository.DateRepository;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.activity.MainActivity;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.player.AudioPlayer;
import jp.telreno.android.player.VideoPlayerView;
import jp.telreno.android.service.AudioPlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import stub.ContentServer;

/** The Live tab (TV, radio, programme detail, web tabs) and the Japanese tab, reached from the start. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.forApp(AppHost.app());
    }

    @After
    public void tearDown() {
        server.close();
        // Runs after every test, including failing ones, so scheduler changes made by startup are
        // undone.
        AppHost.resetSchedulers();
    }

    /** Starts the app; the stub guides are timed around 2030-06-01T10:15Z, the server's "now". */
    private static MainActivity start() throws Exception {
        MainActivity activity = AppHost.startMain().get();
        // The offset is the fixed instant minus the current time, so the app's corrected clock
        // reads 1906539300000 ms whatever the real time is. It is set after startMain, so startup
        // itself ran with whatever offset existed before.
        DateRepository.setDifferenceTime(AppHost.app(), 1906539300000L - System.currentTimeMillis());
        return activity;
    }

    private static Fragment open(MainActivity activity, int item, FragmentTag tag) {
        BottomNavigationView nav = activity.findViewById(R.id.navigation_view);
        // Selecting the item fires the navigation listener. Idling lets the fragment transaction
        // commit before the tag lookup.
        nav.setSelectedItemId(item);
        AppHost.idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag.name());
        assertNotNull(tag.name(), fragment);
        return fragment;
    }

    private static Fragment page(Fragment live, String tabId) {
        // ViewPager2's FragmentStateAdapter tags each page "f" followed by its item id, so
        // page(live, "11") finds the page whose item id is 11.
        return live.getChildFragmentManager().findFragmentByTag("f" + tabId);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A list that was never attached has no size. Measuring and laying it out at 1080 x 8000
        // px binds enough rows as children for getChildAt and findViewHolderForAdapterPosition to
        // work.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // Each text ends with '|', so a check can match neighbouring texts, as in "Japan
            // Explained|The Tea Ceremony|".
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            // Depth-first in child order, so the texts appear in view order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void liveTabShowsEnglishTvAndRadio() throws Exception {
        Fragment live = open(start(), R.id.navigation_live, FragmentTag.LiveMain);
        TabLayout tabs = live.requireView().findViewById(R.id.tabs);
        // With the default English setting there are only two tabs. The Chinese test below shows
        // that a third one appears for zh.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Live TV", tabs.getTabAt(0).getText().toString());
        assertEquals("Live Radio", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void liveTvPlaysTheRegionStreamAndMarksTheProgrammeOnAir() throws Exception {
        Fragment live = open(start(), R.id.navigation_live, FragmentTag.LiveMain);
        Fragment tv = page(live, "11");
        // Opening the TV page requests the guide of the wstrm region.
        assertTrue(server.requests().contains("GET /api/tv/epg/wstrm.json"));
        RecyclerView list = laidOut(tv.requireView().findViewById(R.id.recycler_view));
        // Row 0 uses the on-air layout and shows Newsline, and the guide gives four rows in all.
        assertEquals(R.layout.list_live_now_on_air_item, list.getAdapter().getItemViewType(0));
        assertTrue(text(list.getChildAt(0)), text(list.getChildAt(0)).contains("Newsline"));
        assertEquals(4, list.getAdapter().getItemCount());

        // The refresh at the next programme's start reloads an empty guide: no later refresh runs on it,
        // and only the programme on air stays.
        server.override("epg_tv.json", "{\"channel\": {\"item\": []}}");
        // Advancing the main looper a whole day runs every pending timed callback, including the
        // refresh at the next programme's start.
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        assertEquals(1, list.getAdapter().getItemCount());

        View player = tv.requireView().findViewById(R.id.live_player);
        ((PlayerControlsBinding3) field(player, VideoPlayerView.class, "binding")).previousButton.performClick();
        AppHost.idle();
        ExoPlayer exo = (ExoPlayer) field(player, VideoPlayerView.class, "player");
        assertEquals(server.baseUrl() + "hls/live/tv/en/wstrm/index.m3u8",
                exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(exo.getPlayWhenReady());
    }

    @Test
    public void liveRadioPlaysTheRadioStreamAndListsTheGuide() throws Exception {
        Fragment live = open(start(), R.id.navigation_live, FragmentTag.LiveMain);
        ViewPager2 pager = live.requireView().findViewById(R.id.pager);
        // Jumps to the second page without animation, and idling lets its fragment be created.
        pager.setCurrentItem(1, false);
        AppHost.idle();
        Fragment radio = page(live, "13");
        assertTrue(server.requests().contains("GET /api/radio/epg/en.json"));
        RecyclerView list = laidOut(radio.requireView().findViewById(R.id.list_view));
        assertEquals(R.layout.list_live_now_on_air_item, list.getAdapter().getItemViewType(0));
        assertTrue(text(list.getChildAt(0)), text(list.getChildAt(0)).contains("World Radio News"));
        // Rows after the one on air use the plain programme layout.
        assertEquals(R.layout.list_live_program_item, list.getAdapter().getItemViewType(1));

        View player = radio.requireView().findViewById(R.id.player);
        ((CastPlayerBinding) field(player, AudioPlayer.class, "binding")).castButton.performClick();
        AppHost.idle();
        ExoPlayer exo = (ExoPlayer) field(AppHost.audioService(), AudioPlaybackService.class, "player");
        assertEquals(server.baseUrl() + "hls/live/radio/1/index.m3u8",
                exo.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void guideEntryOpensItsDetailWithShareReminderAndSuggestions() throws Exception {
        MainActivity activity = start();
        Fragment live = open(activity, R.id.navigation_live, FragmentTag.LiveMain);
        RecyclerView list = laidOut(page(live, "11").requireView().findViewById(R.id.recycler_view));
        // Position 1 is the first guide entry after the programme on air.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.LiveDetail.name());
        RecyclerView rows = laidOut(detail.requireView().findViewById(R.id.detail_list_view));
        assertTrue(text(rows), text(rows).contains("Japan Explained|The Tea Ceremony|"));

        Toolbar toolbar = detail.requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        // Share starts a chooser. The shared text sits inside the chooser's EXTRA_INTENT and runs
        // from the title to the page's web address.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Japan Explained") && shared.endsWith("web/tv/en/japanexplained.html"));

        ((TelreNoPhoneApplication) activity.getApplication()).getUserRepository().getUserSettings().setOnDemandFilterVideo(true);
        // Robolectric is told that exact alarms may be scheduled before the alarm action runs.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ProgramAlarmManager alarms = new ProgramAlarmManager(activity);
        // The alarm action toggles. The first tap adds one reminder and the second removes it, as
        // the counts 1 and then 0 show.
        toolbar.getMenu().performIdentifierAction(R.id.action_alarm, 0);
        AppHost.idle();
        assertEquals(1, alarms.getAlarmCount());
        toolbar.getMenu().performIdentifierAction(R.id.action_alarm, 0);
        AppHost.idle();
        assertEquals(0, alarms.getAlarmCount());

        // Lays the rows out again before clicking. The last row opens an OnDemandDetailFragment
        // under the OnDemandVideoDetail tag.
        laidOut(rows).findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
        AppHost.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.OnDemandVideoDetail.name())
                instanceof OnDemandDetailFragment);
    }

    @Test
    public void chineseTvTabIsAWebPage() throws Exception {
        MainActivity activity = start();
        ((TelreNoPhoneApplication) activity.getApplication()).getUserRepository().getUserSettings().setLanguage("zh");
        Fragment live = open(activity, R.id.navigation_live, FragmentTag.LiveMain);
        TabLayout tabs = live.requireView().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        ViewPager2 pager = live.requireView().findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        AppHost.idle();
        Fragment chinese = page(live, "12");
        assertTrue(chinese instanceof WebPageFragment);
        WebView web = chinese.requireView().findViewById(R.id.web_view);
        // startsWith allows for anything added after the page address, such as query parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "web/live/zh/index.html"));
    }

    @Test
    public void japaneseTabShowsTheConfigPage() throws Exception {
        Fragment japanese = open(start(), R.id.navigation_japanese, FragmentTag.JapaneseMain);
        WebView web = japanese.requireView().findViewById(R.id.web_view);
        // The Japanese tab loads the English Japanese-page address from the server that the test
        // started.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "web/japanese/en/index.html"));
    }
}
