/*
 * Robolectric tests that start MainActivity on its News tab and drive its tab bar, per-tab
 * WebViews, the search menu item, the audio news entry and back handling against a local
 * ContentServer. Every test begins with start(), which leaves NewsMainFragment as the fragment
 * under test. setUp and tearDown give each test a fresh server and reset AppHost's schedulers, so
 * request logs and scheduled work do not carry over between tests. Helpers find a tab's WebView by
 * its pager tag, build absolute URLs from the server's base, and simulate link taps by calling the
 * WebViewClient directly.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.activity.MainActivity;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.service.AudioPlaybackService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    /**
     * One server per test; its requests() log holds entries like "GET /path" that the assertions
     * search.
     */
    private ContentServer server;
    /**
     * Set by start(); tests use it to reach the activity and to deliver new intents to it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Created before any activity starts, so the config requests made during startup reach
        // this server.
        server = ContentServer.forApp(AppHost.app());
    }

    @After
    public void tearDown() {
        server.close();
        // Clears scheduled work so the next test starts from an idle app.
        AppHost.resetSchedulers();
    }

    /** Starts the app, which opens on the News tab; the activity has started nothing else since. */
    private NewsMainFragment start() throws Exception {
        controller = AppHost.startMain();
        // getNextStartedActivity removes each intent it returns, so the empty loop drains the
        // queue; later assertions can then treat the next started intent as caused by the test's
        // own action.
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) {
            // drops what the start flow opened (permission request and the like)
        }
        Fragment news = controller.get().getSupportFragmentManager().findFragmentByTag(FragmentTag.NewsMain.name());
        assertNotNull(news);
        return (NewsMainFragment) news;
    }

    private static WebView page(NewsMainFragment news, String tabId) {
        // FragmentStateAdapter tags each page "f" plus its item id, so tabId is used as that item
        // id; requireView throws if the page has no view yet.
        return news.getChildFragmentManager().findFragmentByTag("f" + tabId).requireView().findViewById(R.id.web_view);
    }

    private String url(String path) {
        // Paths are passed without a leading slash and are appended directly to baseUrl().
        return server.baseUrl() + path;
    }

    /** What the WebView asks its client when a link in the page is clicked. */
    private static boolean click(WebView web, String url) {
        // Returns true when the app handles the link itself and false when the WebView should load
        // it; the request claims a main-frame GET with a user gesture and no redirect, like a real
        // tap.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void newsTabShowsTheConfigTabsAsWebPagesWithPullToRefresh() throws Exception {
        NewsMainFragment news = start();
        assertTrue(server.requests().contains("GET /config/tabs/news/en.json"));
        TabLayout tabs = news.requireView().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Top Stories", tabs.getTabAt(0).getText());
        assertEquals("Asia", tabs.getTabAt(2).getText());
        WebView web = page(news, "21");
        // Compared with startsWith because the app may append a query; the message argument shows
        // the real URL on failure.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(url("web/news/en/top.html")));
        AppHost.finishPageLoads(web);

        // pull to refresh: from now on the WebView finishes each load as a page would
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // The WebView's direct parent is the SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) web.getParent();
        swipe.setRefreshing(true);
        // The refresh listener is private, so it is read from mListener and called directly, as a
        // finished pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppHost.idle();
        assertTrue(web.getUrl().startsWith(url("web/news/en/top.html")));
        // Passes only if the app clears the spinner once the reload completes, which the load
        // callbacks enabled above let it observe.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void linkToAnAppTabSwitchesTabsAndOtherLinksOpenOutside() throws Exception {
        NewsMainFragment news = start();
        WebView web = page(news, "21");
        AppHost.finishPageLoads(web);

        // The app-tab link is consumed and answered with an intent for MainActivity, delivered
        // through newIntent because the activity is already running.
        assertTrue(click(web, "telrenoworld://tab?tab_id=23"));
        Intent move = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), move.getComponent().getClassName());
        controller.newIntent(move);
        AppHost.idle();
        // The test expects tab id 23 to sit at position 2, the third tab.
        assertEquals(2, ((ViewPager2) news.requireView().findViewById(R.id.pager)).getCurrentItem());
        assertEquals(2, ((TabLayout) news.requireView().findViewById(R.id.tabs)).getSelectedTabPosition());

        // A page on the same server is left to the WebView and starts no activity.
        assertFalse(click(web, url("web/news/en/more.html")));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        // A link to another host is consumed and opened as an ACTION_VIEW intent carrying the same
        // URL.
        assertTrue(click(web, "https://example.com/"));
        Intent outside = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/", outside.getDataString());
    }

    @Test
    public void searchOpensTheConfigSearchPage() throws Exception {
        start();
        MainActivity activity = controller.get();
        // The toolbar is taken as the first child of the app bar.
        Toolbar toolbar = (Toolbar) ((ViewGroup) activity.findViewById(R.id.appbar)).getChildAt(0);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        AppHost.idle();
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.NewsSearch.name());
        assertTrue(search instanceof WebViewFragment);
        String loaded = shadowOf((WebView) search.requireView().findViewById(R.id.web_view)).getLastLoadedUrl();
        // The search page URL is expected to carry an adobe_mc query parameter whose value begins
        // with MCMID.
        assertTrue(loaded, loaded.startsWith(url("web/news/en/search.html") + "?adobe_mc=MCMID"));
    }

    @Test
    public void audioNewsEntryPlaysTheNewsAudioAndShowsTheMiniController() throws Exception {
        start();
        MainActivity activity = controller.get();
        View entry = activity.findViewById(R.id.news_playback_layout);
        assertEquals(View.VISIBLE, entry.getVisibility());
        TextView label = activity.findViewById(R.id.audio_label);
        assertEquals("Radio News", label.getText().toString());

        ((View) label.getParent()).performClick();
        AppHost.idle();
        // Counted rather than checked for presence: exactly two requests for the audio feed are
        // expected by this point.
        assertEquals(2, Collections.frequency(server.requests(), "GET /api/news/audio/en.json"));
        AudioPlaybackService service = AppHost.audioService();
        assertTrue(((MediaSessionCompat) field(service, "mediaSession")).isActive());
        ExoPlayer player = (ExoPlayer) field(service, "player");
        assertEquals(url("hls/news/en/latest/index.m3u8"), player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());

        // the player reports its state as time passes; the session then tells the app to show the mini controller
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.idle();
        assertEquals(PlaybackStateCompat.STATE_BUFFERING,
                ((MediaSessionCompat) field(service, "mediaSession")).getController().getPlaybackState().getState());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.audio_controller_container) instanceof AudioControllerFragment);
    }

    /**
     * getDeclaredField searches only the runtime class itself, so a field declared on a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void backGoesBackInThePageBeforeLeaving() throws Exception {
        NewsMainFragment news = start();
        WebView web = page(news, "21");
        AppHost.finishPageLoads(web);
        // The current page is pushed into the shadow history so that the WebView has an entry to
        // go back to.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        assertFalse(click(web, url("web/news/en/more.html")));
        // The clicked page is pushed as a second entry, standing for the navigation that returning
        // false allowed.
        shadowOf(web).pushEntryToHistory(url("web/news/en/more.html"));

        // With two entries, back must call goBack on the WebView and keep the activity open.
        controller.get().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(web.getUrl().startsWith(url("web/news/en/top.html")));
        assertFalse(controller.get().isFinishing());

        // Once the history is back at its first entry, the next back leaves the activity.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
