/*
 * Checks which dialog SplashPresenter shows at startup for a discontinued app, broken config JSON
 * and an unreachable server, using a MainView recorded by PresentersTest.Calls. Unlike
 * PresentersTest it does not launch the app: it only installs trampoline schedulers. start() then
 * runs a session and a startup fetch and drains the main looper, and each test changes what the
 * server returns for config_android.json.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import app.detail.MainView;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ContentServer;

/** SplashPresenter's startup rules not reached through MainActivityStartTest, with a recording MainView. */
@RunWith(RobolectricTestRunner.class)
public class SplashPresenterTest {
    private ContentServer server;
    private Context context;
    private PresentersTest.Calls calls;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.forApp(AppHost.app());
        // With trampoline schedulers the fetch finishes inside start(), and idle() then runs what
        // it posted to the main looper.
        AppHost.immediateSchedulers();
        context = AppHost.app();
        calls = new PresentersTest.Calls();
    }

    @After
    public void tearDown() {
        server.close();
        AppHost.resetSchedulers();
    }

    private void start() {
        SplashPresenter presenter = new SplashPresenter(context);
        presenter.attachView(calls.as(MainView.class));
        // The session is started before the fetch, the same order each time start() is called.
        presenter.startSession();
        presenter.fetchStartupData(true);
        AppHost.idle();
    }

    private Object[] dialog(String name) {
        int i = calls.names.lastIndexOf(name);
        assertTrue(name + " not called; calls: " + calls.names, i >= 0);
        // Returns the whole argument array, since the alert dialog's message and its button label
        // are both checked.
        return calls.args.get(i);
    }

    @Test
    public void discontinuedAppShowsItsMessageAndLoadsNothingMore() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("stubs/data/config_android.json")), "UTF-8");
        // The replace needs the exact text, including the space after the colon. If the fixture is
        // written differently, nothing changes and the test fails.
        server.override("config_android.json", config.replace("\"IsDiscontinued\": false", "\"IsDiscontinued\": true"));
        start();

        assertEquals(Arrays.asList("This app is no longer available.", context.getString(R.string.dialog_ok)),
                Arrays.asList(dialog("showAlertDialog")));
        assertTrue(calls.names.contains("notifySplashFinished"));
        assertFalse(calls.names.contains("onInitialized"));
        // No language-set request shows that startup stopped once it read the config.
        assertFalse(server.requests().toString(), server.requests().contains("GET /config/langset/en.json"));
    }

    @Test
    public void offlineAndBadJsonGiveTheirMessages() {
        server.override("config_android.json", "not json");
        start();
        assertEquals(context.getString(R.string.error_parse_error_message), dialog("showDialog")[0]);

        // The second start runs in the same test. dialog() reads the last showDialog call, so it
        // sees the offline message, not the parse error.
        server.close();
        start();
        assertEquals(context.getString(R.string.error_offline_message), dialog("showDialog")[0]);
    }
}
