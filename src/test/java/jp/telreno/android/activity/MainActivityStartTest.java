package jp.telreno.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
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
        server = ContentServer.forApp(AppHost.app());
    }

    @After
    public void tearDown() {
        server.close();
        AppHost.resetSchedulers();
    }

    @Test
    public void startReachesTheMainTabs() throws Exception {
        ActivityController<MainActivity> controller = AppHost.startMain();
        MainActivity activity = controller.get();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.Policy.name()));
        BottomNavigationView nav = activity.findViewById(R.id.navigation_view);
        assertEquals(4, nav.getMenu().size());
        assertTrue(server.requests().toString(), server.requests().contains("GET /config/tabs/news/en.json"));
        System.out.println(server.requests());
    }
}
