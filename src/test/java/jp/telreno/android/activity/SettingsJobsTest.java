/*
 * Robolectric tests of the settings screens and what they start, each test with its own AppHost
 * process and local ContentServer. They cover the settings menu entries and their targets, the
 * bundled acknowledgements text, the first-run language choice, saving notification settings to
 * the push API and the error when a save fails, cookie consent chosen at first start and changed
 * later, and unread notices shown at start. Screens are driven by tapping views found by type or
 * by visible text. Started activities are only recorded, so each next screen is built with
 * Robolectric from the recorded intent. The push registration is unique background work, which a
 * test runs explicitly by name through AppHost.runWork.
 */
package jp.telreno.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.LangSetRepository;
import app.repository.NotificationPrefs;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import playback.tracking.TrackerHost;

import stub.ContentServer;

/** Settings, language, notification settings, consent, acknowledgements and notices (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /** Analytics' unique work for the push registration. */
    private static final String PUSH_WORK = "push_settings_update";

    /**
     * A new server for each test, which records request lines such as "POST /push/device" for the
     * assertions.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // The new AppHost process is set up before the server, which attaches to the Application
        // that AppHost.app() then returns.
        AppHost.newProcess();
        server = ContentServer.forApp(AppHost.app());
    }

    @After
    public void tearDown() {
        // @After runs even after a failure, so the server is closed and the schedulers are reset
        // after every test.
        server.close();
        AppHost.resetSchedulers();
    }

    private static TelreNoPhoneApplication app() {
        return (TelreNoPhoneApplication) AppHost.app();
    }

    /**
     * A depth-first search that checks the view itself before its children, in index order, and
     * returns the first view of the given type or null.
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

    private static View withText(View view, String text) {
        // contentEquals compares characters, so styled text matches by content. The first match in
        // depth-first order wins, so the text must be unique on screen for the right view to be
        // found.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isNamed(Intent intent, Class<?> type) {
        // False for a null intent or for an implicit intent with no component, so a missing or
        // wrong start fails the assertion instead of throwing.
        return intent != null && intent.getComponent() != null
                && type.getName().equals(intent.getComponent().getClassName());
    }

    // --- Job 1 and 5: the Settings menu ---

    /** Starts the app and taps the toolbar's settings icon, as the user does. */
    private SettingsActivity openSettings() throws Exception {
        return openSettings(AppHost.startMain().get());
    }

    private SettingsActivity openSettings(MainActivity main) {
        // The first ImageButton under the toolbar is taken to be the settings icon.
        Toolbar toolbar = find(main.getWindow().getDecorView(), Toolbar.class);
        find(toolbar, ImageButton.class).performClick();
        AppHost.idle();
        // The tap only records the start; SettingsActivity is then built from that intent so it
        // gets the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(intent), isNamed(intent, SettingsActivity.class));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        AppHost.idle();
        return settings;
    }

    /** Taps the menu entry showing text and returns what it started. */
    private Intent clickText(SettingsActivity settings, String text) {
        View view = withText(settings.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // A row can put its click listener on the text's parent instead of the text view.
        // performClick is true only if a listener ran, so a dead entry fails here.
        assertTrue(text, (view.isClickable() ? view : (View) view.getParent()).performClick());
        AppHost.idle();
        // Each call removes the intent it returns, so consecutive entries are checked with no
        // leftovers from earlier taps.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // An explicit intent becomes its class name without the activity package, such as
        // ".ChangeLanguageActivity"; a web link becomes its URL.
        return intent.getComponent() != null
                ? intent.getComponent().getClassName().replace("jp.telreno.android.activity", "")
                : intent.getDataString();
    }

    // Job 1: the toolbar's settings icon opens the menu; each entry opens its screen or the config's page.
    @Test
    public void settingsMenuOpensEachEntry() throws Exception {
        SettingsActivity s = openSettings();
        String base = server.baseUrl();

        // The version label reads "Version " followed by the app's 8.9.0.
        assertEquals("Version 8.9.0", ((TextView) s.findViewById(R.id.version)).getText().toString());
        // Web entries open pages under the server's base URL, in the default English (en) path.
        assertEquals(base + "web/top/en/index.html", target(clickText(s, "Visit our website")));
        assertEquals(base + "web/top/en/world.html", target(clickText(s, "TelreNo World Website")));
        // Entries for screens are found by their string resources; the web entries by their shown
        // English text.
        assertEquals(".ChangeLanguageActivity", target(clickText(s, s.getString(R.string.settings_language))));
        assertEquals(".NotificationSettingsActivity", target(clickText(s, s.getString(R.string.settings_notifications))));
        assertEquals(".ProgramAlarmsActivity", target(clickText(s, s.getString(R.string.settings_program_alarm))));
        assertEquals(".InformationActivity", target(clickText(s, s.getString(R.string.settings_information))));
        assertEquals(base + "web/policy/en/terms.html", target(clickText(s, "Terms of Use")));
        assertEquals(base + "web/policy/en/privacy.html", target(clickText(s, "Privacy Policy")));
        assertEquals(".UserInformationSettingsActivity", target(clickText(s, "Privacy Settings")));
        assertEquals(base + "web/about/en/index.html", target(clickText(s, "About this app")));
        assertEquals(".TextDisplayActivity", target(clickText(s, "Acknowledgments")));
    }

    // Job 5: the Acknowledgements entry shows the bundled library-license.txt.
    @Test
    public void acknowledgementsShowTheBundledLicenceText() throws Exception {
        SettingsActivity s = openSettings();

        Intent intent = clickText(s, "Acknowledgments");
        // Built from the recorded intent, so the screen gets the extras that choose its title and
        // text.
        TextDisplayActivity text = Robolectric.buildActivity(TextDisplayActivity.class, intent).setup().get();

        assertEquals("Acknowledgments", text.getTitle().toString());
        String shown = ((TextView) text.findViewById(R.id.text_view)).getText().toString();
        // Only the heading line of the bundled file is checked.
        assertTrue(shown, shown.startsWith("Open source libraries\n"));
    }

    // --- Job 2: language ---

    // The first run opens the language screen; choosing Español stores it and MainActivity starts again in it.
    @Test
    public void firstRunChoosesTheLanguageAndMainRestartsInIt() throws Exception {
        // launchMain stops at the first-run language request, so the screen can be inspected
        // before the choice is made.
        ActivityController<MainActivity> main = AppHost.launchMain();
        Intent language = shadowOf(AppHost.app()).getNextStartedActivity();
        assertTrue(String.valueOf(language), isNamed(language, ChangeLanguageActivity.class));

        ActivityController<ChangeLanguageActivity> screen =
                Robolectric.buildActivity(ChangeLanguageActivity.class, language).setup();
        RadioGroup group = screen.get().findViewById(R.id.settingLanguageRadioGroup);
        // Three languages are offered; Español is the third button, index 2, which is the one
        // chooseLanguage picks.
        assertEquals(3, group.getChildCount());
        assertEquals("Español", ((RadioButton) group.getChildAt(2)).getText().toString());
        // The inspected copy is torn down before the choice goes through chooseLanguage with the
        // same intent.
        screen.pause().stop().destroy();

        AppHost.chooseLanguage(main, language, 2);

        assertEquals("es", app().getUserRepository().getUserSettings().getLanguage());
        // Choosing a language also stores a current language set.
        assertNotNull(LangSetRepository.getCurrentLangSet(app()));
        // The activity's locale is now Spanish, which shows that MainActivity started again in the
        // chosen language.
        assertEquals("es", main.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(server.requests().toString(), server.requests().contains("GET /config/tabs/news/es.json"));
        BottomNavigationView nav = main.get().findViewById(R.id.navigation_view);
        // The tabs rebuilt in Spanish still number four.
        assertEquals(4, nav.getMenu().size());
    }

    // --- Job 3: notification settings ---


    /** Starts the app (which registers the device with the default settings) and opens the screen. */
    private NotificationSettingsActivity openNotificationSettings() throws Exception {
        // A device token is set first, so the registration that the start queues has a token to
        // send.
        AppHost.fcmToken("token-1");
        AppHost.startMain();
        // Runs the registration queued by the start, so later the save is the newest request the
        // server records.
        AppHost.runWork(PUSH_WORK);
        // The permission is granted before the screen is created, so it starts with notifications
        // allowed.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(NotificationSettingsActivity.class,
                NotificationSettingsActivity.createIntent(AppHost.app())).setup().get();
    }

    /** Taps Save, runs the push registration it enqueued and waits for the answer. */
    private static void save(NotificationSettingsActivity screen) throws Exception {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Calls the Save menu action directly, the same as tapping the toolbar item.
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        AppHost.idle();
        // Save only queues the registration; it is sent when the work is run here.
        AppHost.runWork(PUSH_WORK);
        // The progress dialog closes when the push API answers, so the looper is idled until then.
        AppHost.idleUntil(() -> !screen.progressDialog.isShowing());
    }

    // The screen shows the stored settings; Save sends the changes to the push API and stores them.
    @Test
    public void notificationSettingsSaveSendsAndStoresThem() throws Exception {
        NotificationSettingsActivity screen = openNotificationSettings();
        TextView earthquake = screen.findViewById(R.id.earthquake_text);
        // The stored default earthquake level is 5 lower or more, and tsunami alerts start on.
        assertEquals("Seismic intensity 5 lower or more", earthquake.getText().toString());
        assertTrue(((CompoundButton) screen.findViewById(R.id.tsunami_switch)).isChecked());

        screen.findViewById(R.id.earthquake_layout).performClick();
        AppHost.idle();
        DialogFragment levels = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(FragmentTag.EarthquakeSelectDialog.name());
        // The level dialog offers three choices; picking the "3 or more" button updates the label
        // at once.
        assertEquals(3, ((RadioGroup) levels.requireDialog().findViewById(R.id.language_radio_group)).getChildCount());
        levels.requireDialog().findViewById(R.id.earthquake_3_more).performClick();
        AppHost.idle();
        assertEquals("Seismic intensity 3 or more", earthquake.getText().toString());
        // Breaking news is switched from on to off and the language is set to Portuguese before
        // saving.
        screen.findViewById(R.id.breaking_news_switch).performClick();
        screen.findViewById(R.id.radio_button_language_portuguese).performClick();
        save(screen);

        // The last recorded request is the save, because the start's registration already ran in
        // openNotificationSettings.
        String sent = server.requests().get(server.requests().size() - 1);
        assertTrue(sent, sent.startsWith("POST /push/device"));
        // The body carries the changes (earthquake scale3_over, breaking off, lang pt) while
        // tsunami and info keep their on defaults.
        assertTrue(sent, sent.contains("\"push_status\":{\"earthquake\":\"scale3_over\",\"tsunami\":\"on\","
                + "\"breaking\":\"off\",\"info\":\"on\",\"lang\":\"pt\"}"));
        // The stored earthquake value is the label "3 and above", not the API's scale3_over code.
        assertEquals("3 and above", NotificationPrefs.getEarthquakeStatus(screen));
        assertFalse(NotificationPrefs.isBreakingNewsOn(screen));
        assertEquals("pt", NotificationPrefs.getLanguage(screen));
        // After a successful save, no error dialog is shown under the tag "tag".
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("tag"));
    }

    @Test
    public void aFailedSaveShowsItsErrorMessage() throws Exception {
        NotificationSettingsActivity screen = openNotificationSettings();
        // An empty JSON object as the push reply makes the save fail.
        server.override("push_device.json", "{}");

        save(screen);

        DialogFragment error = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
        assertNotNull(error);
        // The error dialog is found by its message text somewhere in its window.
        assertNotNull(withText(error.requireDialog().getWindow().getDecorView(),
                screen.getString(R.string.dialog_notification_settings_error)));
    }

    // --- Job 4: cookie and analytics consent ---

    private static WebView webViewOf(Fragment fragment) throws Exception {
        // webView is a private field, read by reflection so the test gets the WebView the fragment
        // loads into.
        Field field = fragment.getClass().getDeclaredField("webView");
        field.setAccessible(true);
        return (WebView) field.get(fragment);
    }

    /** Reports each page the WebView was asked for as finished, as AppHost.finishPageLoads does, and lists them. */
    private static List<String> finishPageLoads(WebView webView) {
        List<String> urls = new ArrayList<>();
        ShadowWebView shadow = shadowOf(webView);
        // Keeps going while there is a URL that differs from the last one finished, because
        // finishing one page can start the next. For example, finishing functional_optin.html
        // loads optin.html, and finishing that loads nothing new, so the loop stops with two URLs.
        while (shadow.getLastLoadedUrl() != null
                && (urls.isEmpty() || !shadow.getLastLoadedUrl().equals(urls.get(urls.size() - 1)))) {
            urls.add(shadow.getLastLoadedUrl());
            // The shadow WebView does not finish loads by itself, so the client is told directly,
            // then the looper is idled to let any next load start.
            shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
            AppHost.idle();
        }
        return urls;
    }

    // The first run shows the terms and, from them, the cookie choice; Settings changes it later.
    @Test
    public void consentChosenAtStartAndChangedInSettings() throws Exception {
        // The start is set up by hand instead of with startMain, so it stops at the policy screen
        // for this test to drive.
        AppHost.installProviders();
        AppHost.immediateSchedulers();
        AppHost.bindAudioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        // The consent pages are served under web/consent/all/ on the stub server.
        String consent = server.baseUrl() + "web/consent/all/";

        Fragment policy = main.getSupportFragmentManager().findFragmentByTag(FragmentTag.Policy.name());
        assertEquals("Privacy Policy and Terms of Use",
                ((TextView) policy.requireView().findViewById(R.id.title_text)).getText().toString());
        policy.requireView().findViewById(R.id.policy_link_2).performClick();
        // The policy's second link opens the privacy page as a web view intent.
        assertEquals(server.baseUrl() + "web/policy/en/privacy.html", shadowOf(main).getNextStartedActivity().getDataString());
        // Customize opens the consent screen in place of simply agreeing.
        policy.requireView().findViewById(R.id.customize_button).performClick();
        AppHost.idle();
        Fragment optIn = main.getSupportFragmentManager().findFragmentByTag(FragmentTag.UserInformation.name());
        ((CompoundButton) optIn.requireView().findViewById(R.id.functional_cookie_switch)).setChecked(true);
        ((CompoundButton) optIn.requireView().findViewById(R.id.analytics_cookie_switch)).setChecked(true);
        optIn.requireView().findViewById(R.id.confirm_button).performClick();

        // Confirming with both switches on loads the functional opt-in page and then the general
        // opt-in page.
        assertEquals(Arrays.asList(consent + "functional_optin.html", consent + "optin.html"),
                finishPageLoads(webViewOf(optIn)));
        assertEquals(TrackerHost.ConsentOption.OPT_IN, app().getAnalytics().getListener());
        // Opting in also turns on Firebase Messaging auto-init.
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(FragmentTag.UserInformation.name()));
        // peek leaves the language intent queued; after consent the first run goes on to the
        // language screen.
        assertTrue(isNamed(shadowOf(AppHost.app()).peekNextStartedActivity(), ChangeLanguageActivity.class));

        // recreate checks that the restored screen holds a single consent fragment, not a
        // duplicate added on restore.
        UserInformationSettingsActivity settings = Robolectric.buildActivity(UserInformationSettingsActivity.class,
                UserInformationSettingsActivity.newIntent(main)).setup().recreate().get();
        AppHost.idle();
        assertEquals(1, settings.getSupportFragmentManager().getFragments().size());
        Fragment optOut = settings.getSupportFragmentManager().findFragmentByTag(FragmentTag.UserInformation.name());
        CompoundButton functional = optOut.requireView().findViewById(R.id.functional_cookie_switch);
        CompoundButton analytics = optOut.requireView().findViewById(R.id.analytics_cookie_switch);
        // Both switches start on, carrying over the opt-in from the first start.
        assertTrue(functional.isChecked() && analytics.isChecked());
        functional.setChecked(false);
        analytics.setChecked(false);
        ((Toolbar) optOut.requireView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_save, 0);

        // Turning both off loads the matching opt-out pages in the same order.
        assertEquals(Arrays.asList(consent + "functional_optout.html", consent + "optout.html"),
                finishPageLoads(webViewOf(optOut)));
        assertEquals(TrackerHost.ConsentOption.OPT_OUT, app().getAnalytics().getListener());
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled());
        // The functional cookie choice is stored off in user settings.
        assertFalse(app().getUserRepository().getUserSettings().isFunctionalCookie());
    }

    // --- Job 6: notices ---

    // A new notice from url.Information opens the notices at start; they are marked read, and
    // returning from them opens the main tabs.
    @Test
    public void unreadNoticesOpenAtStartAndReturningOpensTheMainTabs() throws Exception {
        // A completed first start, so the next start is a later one that checks for notices.
        AppHost.startMain().pause().stop().destroy();
        // The stub's information.json is replaced with a file that holds new notices.
        server.override("information.json", new String(
                Files.readAllBytes(Paths.get("stubs/data/information_notices.json")), StandardCharsets.UTF_8));
        // Intents from the first start are cleared, so the next one read is from the second start.
        shadowOf(AppHost.app()).clearNextStartedActivities();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        // The notices are started for a result, so MainActivity goes on when they close.
        ShadowActivity.IntentForResult notices = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(String.valueOf(notices), notices != null && isNamed(notices.intent, InformationActivity.class));

        InformationActivity screen = Robolectric.buildActivity(InformationActivity.class, notices.intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view_information);
        // The list is measured and laid out so that the RecyclerView creates its row views before
        // their text is searched.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "Scheduled maintenance on June 10, 2030 from 01:00 to 03:00 (UTC)."));
        // Opening the notices stores the newest notice's time as the last update, which marks them
        // read.
        assertEquals(1906498800000L, app().getUserRepository().getUserSettings().getLastUpdated());

        // Tapping Up finishes the notices. The result is handed to MainActivity by hand, because
        // the two activities were built separately.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(notices.intent, Activity.RESULT_CANCELED, null);
        AppHost.idle();

        // The News fragment appearing under the tag "NewsMain" shows that the start went on to the
        // main tabs.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("NewsMain"));

        // Settings' Information entry still lists them, now read.
        Intent fromSettings = clickText(openSettings(main), AppHost.app().getString(R.string.settings_information));
        InformationActivity again = Robolectric.buildActivity(InformationActivity.class, fromSettings).setup().get();
        // Both notices are still listed after they have been read.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_view_information)).getAdapter().getItemCount());
    }
}
