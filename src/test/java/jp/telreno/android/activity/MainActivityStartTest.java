/*
 * Robolectric tests of how MainActivity starts against a local ContentServer. They cover the
 * normal start that reaches the News tab, the service-ended and update dialogs that stop the
 * start, a newer agreement date that brings back the policy, the first-run language choice, and
 * switching between the bottom tabs. A test edits a stub JSON file on the server where needed,
 * launches through AppHost, and then checks fragments, dialogs, started intents and the request
 * paths the server recorded. The helpers find the dialog fragment shown under the tag "tag", read
 * its message, and drain the queue of started activities.
 */
package jp.telreno.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.detail.JapaneseMainFragment;
import app.detail.LiveMainFragment;
import app.detail.NewsMainFragment;
import app.detail.OnDemandMainFragment;
import app.detail.SplashFragment;
import app.dialog.ConfirmDialogFragment;
import app.dialog.OkCancelDialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test serves the stub files and records each request as "METHOD
        // /path".
        server = ContentServer.forApp(AppHost.app());
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server is closed and AppHost's schedulers are
        // reset after every test.
        server.close();
        AppHost.resetSchedulers();
    }

    @Test
    public void startReachesTheMainTabs() throws Exception {
        // startMain returns an activity that is already past the start screens, which
        // assertMainTabsShow needs.
        MainActivity activity = AppHost.startMain().get();

        assertMainTabsShow(activity);
        // English is the default language, so the News tab's config is fetched as en.json. The
        // request list is the failure message.
        assertTrue(server.requests().toString(), server.requests().contains("GET /config/tabs/news/en.json"));
    }

    // --- dialogs that stop the start

    @Test
    public void stoppedServiceShowsTheErrorDialogThatClosesTheApp() throws Exception {
        // Changing the stub's status from "0" to "2" makes the start report the service as ended.
        // The replace needs the stub's exact spacing; otherwise the text is left unchanged and the
        // test fails.
        server.override("service_status.json", data("service_status.json").replace("{\"status\": \"0\"}", "{\"status\": \"2\"}"));
        // launchMain is used instead of startMain because this start must stop at the dialog.
        MainActivity activity = AppHost.launchMain().get();

        AlertDialog dialog = dialog(activity, ConfirmDialogFragment.class);
        assertEquals("This service has ended. Thank you for using TelreNo World.", message(dialog));
        // No content fragment is added while the dialog blocks the start.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_container));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects are queued, so the looper is idled before checking that the activity
        // is finishing.
        AppHost.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogThatOpensTheStore() throws Exception {
        // CurrentVersion is raised from the stub's 8.9.0, the version the settings screen shows,
        // to 8.10.0, which brings up the update prompt.
        server.override("config_android.json", data("config_android.json").replace("\"CurrentVersion\": \"8.9.0\"", "\"CurrentVersion\": \"8.10.0\""));
        MainActivity activity = AppHost.launchMain().get();

        AlertDialog dialog = dialog(activity, OkCancelDialogFragment.class);
        assertEquals("A new version of the app is available. Please update to continue.", message(dialog));
        // The policy screen is not shown while the update prompt is up.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.Policy.name()));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent store = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is built from the server's own base URL, so it is checked against
        // baseUrl.
        assertEquals(server.baseUrl() + "web/store/en/app.html", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    // --- agreement and first run

    @Test
    public void changedAgreementShowsThePolicyAgainAndAgreeingReachesTheTabs() throws Exception {
        ActivityController<MainActivity> first = AppHost.startMain();
        // The first start finishes and accepts the stub's agreement date; its activity is
        // destroyed before the second launch.
        first.pause().stop().destroy();
        // The result is discarded; the call only empties the queue of intents from the first
        // start, so the later check sees only the second start's intents.
        startedActivities();
        // An AgreementUpdate later than the accepted 20301201 makes the policy show again on the
        // next start.
        server.override("config_android.json", data("config_android.json").replace("\"AgreementUpdate\": \"20301201\"", "\"AgreementUpdate\": \"20310101\""));

        ActivityController<MainActivity> second = AppHost.launchMain();

        // launchMain found the policy and tapped Agree; no language screen on a later start
        assertFalse(startedActivities().contains(ChangeLanguageActivity.class.getName()));
        // After agreeing, the new date is stored, so later starts treat it as accepted.
        assertEquals("20310101", ((TelreNoPhoneApplication) AppHost.app()).getUserRepository().getUserSettings().getAgreementUpdate());
        assertMainTabsShow(second.get());
    }

    @Test
    public void firstRunOpensTheLanguageScreenAndTheChosenLanguageReachesTheTabs() throws Exception {
        ActivityController<MainActivity> controller = AppHost.launchMain();

        // The language screen is only recorded as a started intent; MainActivity has no content
        // fragment until a choice comes back.
        Intent language = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ChangeLanguageActivity.class.getName(), language.getComponent().getClassName());
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.content_container));

        // Index 2 is the third language button, Español, so the tabs then load their config as
        // es.json.
        AppHost.chooseLanguage(controller, language, 2);

        assertMainTabsShow(controller.get());
        assertTrue(server.requests().toString(), server.requests().contains("GET /config/tabs/news/es.json"));
        assertEquals("es", ((TelreNoPhoneApplication) AppHost.app()).getUserRepository().getUserSettings().getLanguage());
    }

    @Test
    public void bottomTabsSwitchToTheirScreensAndBack() throws Exception {
        MainActivity activity = AppHost.startMain().get();

        // Each row is a bottom menu id and the fragment class it must put in the content
        // container. Going back to live and japanese checks that a revisited tab shows again.
        Object[][] taps = {
                {R.id.navigation_live, LiveMainFragment.class},
                {R.id.navigation_news, NewsMainFragment.class},
                {R.id.navigation_live, LiveMainFragment.class},
                {R.id.navigation_japanese, JapaneseMainFragment.class},
                {R.id.navigation_on_demand, OnDemandMainFragment.class},
                {R.id.navigation_japanese, JapaneseMainFragment.class},
        };
        for (Object[] tap : taps) {
            // The tab's fragment transaction runs only once the looper is idled.
            activity.findViewById((Integer) tap[0]).performClick();
            AppHost.idle();
            Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
            assertTrue(String.valueOf(content), ((Class<?>) tap[1]).isInstance(content));
            assertTrue(content.isVisible());
            // A visible tab must also have created its own child fragments.
            assertFalse(content.getChildFragmentManager().getFragments().isEmpty());
        }
    }

    /** The News tab is on top with its first web page loading; splash and policy are gone. */
    private static void assertMainTabsShow(MainActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        assertNull(fm.findFragmentByTag(FragmentTag.Policy.name()));
        for (Fragment fragment : fm.getFragments()) {
            assertFalse(fragment.toString(), fragment instanceof SplashFragment);
        }
        BottomNavigationView nav = activity.findViewById(R.id.navigation_view);
        // Four tabs: news, live, japanese and on demand, with news selected on start.
        assertEquals(4, nav.getMenu().size());
        assertEquals(R.id.navigation_news, nav.getSelectedItemId());
        Fragment content = fm.findFragmentById(R.id.content_container);
        assertTrue(String.valueOf(content), content instanceof NewsMainFragment);
        WebView page = content.requireView().findViewById(R.id.web_view);
        assertNotNull(page);
        // The page URL is the failure message; the first page must be under /web/news/.
        assertTrue(page.getUrl(), page.getUrl().contains("/web/news/"));
    }

    /** The classes of the activities started since the last call. */
    private static List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // the next call sees only newer starts.
        for (Intent intent; (intent = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            // An implicit intent has no component and is listed by its action instead.
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }

    private static AlertDialog dialog(MainActivity activity, Class<? extends DialogFragment> type) {
        // Both stopping dialogs are shown under the tag "tag"; the type check tells which one is
        // up.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(String.valueOf(fragment), type.isInstance(fragment));
        // requireDialog throws if the fragment has no dialog yet, which fails the test at this
        // point.
        return (AlertDialog) ((DialogFragment) fragment).requireDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String data(String file) throws Exception {
        // Reads from stubs/data relative to the working directory, so a test can edit the text and
        // hand it to server.override.
        return new String(Files.readAllBytes(Paths.get("stubs", "data", file)), StandardCharsets.UTF_8);
    }
}
