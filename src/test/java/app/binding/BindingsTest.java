/*
 * Checks the generated data-binding setup under Robolectric. The first test walks every layout in
 * the generated mapper's table, inflates each one, and requires a separate binding class per
 * layout. The second test binds one episode, read from a JSON file, into the on-demand list row
 * and checks the texts that are shown.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.EpisodeItem;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.DataBinderMapperImpl;
import jp.telreno.android.model.ondemand.VodEpisode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /**
     * A plain activity given AppTheme, so that themed attributes in the layouts resolve. Unlike
     * startMain, it loads no config.
     */
    private static AppCompatActivity activity() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    @Test
    public void everyMappedLayoutInflatesIntoItsOwnBindingClass() throws Exception {
        // Some layouts hold views and fragments that read the config and language set saved at start.
        ContentServer server = ContentServer.forApp(AppHost.app());
        AppCompatActivity activity;
        // The server is closed and the schedulers are reset even if startup throws. The activity
        // stays in use for inflating after the server is gone, so only what startup saved is
        // available.
        try {
            activity = AppHost.startMain().get();
        } finally {
            server.close();
            AppHost.resetSchedulers();
        }
        // Reads the private static layoutIdToCode table by reflection. get(null) works because the
        // field is static.
        Field field = DataBinderMapperImpl.class.getDeclaredField("layoutIdToCode");
        field.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) field.get(null);
        LayoutInflater inflater = LayoutInflater.from(activity);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        Map<Class<?>, String> seen = new HashMap<>();

        for (int i = 0; i < layouts.size(); i++) {
            int layoutId = layouts.keyAt(i);
            String name = activity.getResources().getResourceEntryName(layoutId);
            // Inflating against a throwaway FrameLayout with attach set to false gives the root
            // proper layout params without adding it anywhere.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(activity), false);

            assertNotNull(name, binding);
            // The mapper looks up a layout by its root tag "layout/<name>_0", so that tag must
            // lead back to the same layout id.
            assertEquals(name, layoutId, mapper.getLayoutId("layout/" + name + "_0"));
            // Map.put returns the name stored earlier for the same class, so a non-null result
            // means two layouts share one binding class.
            String other = seen.put(binding.getClass(), name);
            assertTrue(name + " and " + other + " share " + binding.getClass(), other == null);
        }
        // The total of distinct binding classes. It changes whenever a data-binding layout is
        // added or removed.
        assertEquals(52, seen.size());
    }

    @Test
    public void episodeRowShowsTheTitlesAndTimeItIsGiven() throws Exception {
        // The path is relative to the test's working directory. The first element of data.episodes
        // is parsed as a VodEpisode.
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/episodes_tv.json")), "UTF-8");
        VodEpisode episode = new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("episodes").get(0), VodEpisode.class);
        AppCompatActivity activity = activity();
        ItemInfoBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.list_ondemand_item, new FrameLayout(activity), false);

        // No server is started in this test, so anything the binding would load from the given URL
        // is not checked.
        binding.setItem(EpisodeItem.ofVod(episode, "en", "http://127.0.0.1:8089/"));
        // Applies the item now rather than on the next frame, so the texts can be read straight
        // away.
        binding.executePendingBindings();

        assertEquals("The Tea Ceremony", binding.nameView.getText().toString());
        assertEquals("Japan Explained", binding.subtitleView.getText().toString());
        // "28:00" is the time text that the binding derives from the episode, and the time view
        // must also be visible.
        assertEquals("28:00", binding.timeView.getText().toString());
        assertEquals(View.VISIBLE, binding.timeView.getVisibility());
    }
}
