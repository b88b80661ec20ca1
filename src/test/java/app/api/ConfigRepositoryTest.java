/*
 * Runs ConfigRepository under Robolectric against a content server made for the app, and checks
 * what the repository fetches and then stores. Each test makes its own server, and tearDown closes
 * it so the port named by api_base_url is free for the next test. The Date-header test binds a
 * bare MockWebServer to that port instead, so it can set the response header itself.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.Map;

import app.repository.ConfigStorage;
import app.repository.DateRepository;
import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Config;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.service.Service;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stub.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The data layer against the content server stand-in on the port that api_base_url names. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRepositoryTest {
    private ContentServer server;

    @After
    public void tearDown() {
        // Null when a test made no ContentServer, as in the Date-header test.
        if (server != null) {
            server.close();
        }
    }

    private TelreNoPhoneApplication app() {
        return (TelreNoPhoneApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void serviceAndConfigAreFetchedStoredAndReadBack() throws Exception {
        server = ContentServer.forApp(app());
        ConfigRepository repository = new ConfigRepository(app());

        // blockingFirst waits for the first emission, so the assertion runs after the request has
        // completed. Status "0" is the value the served status file carries.
        Service service = repository.loadServices().blockingFirst();
        assertEquals("0", service.getServiceStatus().getStatus());

        // The returned value is ignored here. The test checks that loadConfig has already saved
        // the config into the user repository's ConfigStorage when it emits.
        repository.loadConfig().blockingFirst();
        Config config = app().getUserRepository().getConfigStorage().getConfig();
        // The stored base URL equals the running server's address, and the version is the one in
        // the served config.
        assertEquals(server.baseUrl(), config.getUrl().getBase());
        assertEquals("8.9.0", config.getAndroid().getCurrentVersion());
    }

    @Test
    public void langSetUrlIsFilledForTheLanguageAndEnglish() throws Exception {
        server = ContentServer.forApp(app());
        ConfigRepository repository = new ConfigRepository(app());
        Config config = repository.loadConfig().blockingFirst();

        // Asked for "zh", the repository fetches both the zh and the en language set, which gives
        // a map of two entries. The request log must contain both paths.
        Map<String, LangSet> sets = repository.loadLangSets(config.getUrl().getLangSet(), "zh").blockingFirst();

        assertEquals(2, sets.size());
        List<String> requests = server.requests();
        assertTrue(requests.toString(), requests.contains("GET /config/langset/zh.json"));
        assertTrue(requests.toString(), requests.contains("GET /config/langset/en.json"));
    }

    @Test
    public void serverTimeOffsetComesFromTheDateHeader() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // A server clock one hour ahead of the device, that is 3,600,000 ms after now.
        long hourAhead = System.currentTimeMillis() + 3600_000L;
        try (MockWebServer web = new MockWebServer()) {
            // The body is a minimal config holding only a base URL. The Date header carries the
            // server time in the RFC 1123 form that the format above produces.
            web.enqueue(new MockResponse().setBody("{\"url\":{\"Base\":\"http://127.0.0.1/\"}}")
                    .setHeader("Date", format.format(new Date(hourAhead))));
            // Listens on the port of api_base_url, so the repository's fixed config address
            // reaches this server.
            web.start(java.net.URI.create(app().getString(jp.or.evnedor.nhkworld.tv.R.string.api_base_url)).getPort());

            new ConfigRepository(app()).loadConfig().blockingFirst();

            RecordedRequest request = web.takeRequest();
            // The path shows that the request was built as the base URL plus config/android.json.
            assertEquals("/config/android.json", request.getPath());
        }
        // The offset saved from the Date header should be close to +3,600,000 ms. The 5-second
        // margin covers the whole-second precision of the header and the time that passes between
        // computing hourAhead and the response.
        long difference = DateRepository.getDifferenceTime(app());
        assertTrue("difference " + difference, Math.abs(difference - 3600_000L) < 5_000L);
    }
}
