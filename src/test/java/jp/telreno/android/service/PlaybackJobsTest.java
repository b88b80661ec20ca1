/*
 * Robolectric tests of audio and video playback as the user meets it: background radio in
 * AudioPlaybackService with its media session, foreground notification, mini controller, audio
 * focus and Media tracking, and the live and on-demand video players with their full screen, speed
 * and caption options. Audio is started through the PlaybackController singleton, whose browser
 * must be connected first; startWithController waits for the first session state to prove that.
 * Streams point at a local socket that never answers, so ExoPlayer only reaches buffering, and
 * ready() pushes the READY state into the service's listener by hand. Private players, listeners
 * and bindings are read by reflection through field(), and AppHost.idle/idleUntil run the loopers
 * between steps.
 */
package jp.telreno.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.binding.BasePlayerControlsBinding;
import app.binding.PlayerControlsBinding2;
import app.detail.AudioControllerFragment;
import app.detail.OnDemandDetailFragment;
import app.playback.PlaybackController;
import app.repository.DateRepository;
import app.repository.UserSettings;

import com.adobe.marketing.mobile.Media;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.AppHost;
import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.activity.MainActivity;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.player.OnDemandVideoPlayer;
import jp.telreno.android.player.VideoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    /**
     * Local content server; answers the app's API and on-demand requests and gives the base URL
     * for live video.
     */
    private ContentServer server;
    /** A stream host that takes the connection and never answers, so the player stays buffering. */
    private ServerSocket streamHost;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.forApp(AppHost.app());
        // Port 0 makes the system pick a free port, which streamUrl reads back; the socket is
        // bound to loopback and never accepts, so connections wait in its backlog of 50.
        streamHost = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    @After
    public void tearDown() throws Exception {
        // The stream host is closed first so any connection the player still holds fails instead
        // of waiting.
        streamHost.close();
        server.close();
        AppHost.resetSchedulers();
    }

    private String streamUrl(String path) {
        return "http://127.0.0.1:" + streamHost.getLocalPort() + "/" + path;
    }

    /**
     * getDeclaredField sees only a class's own fields, so this climbs superclasses until one
     * declares the name; the exception is rethrown once the class with no superclass is reached.
     */
    private static Field declared(Class<?> type, String name) throws NoSuchFieldException {
        try {
            return type.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            if (type.getSuperclass() == null) {
                throw e;
            }
            return declared(type.getSuperclass(), name);
        }
    }

    /**
     * setAccessible lets private fields be read; primitive values come back boxed.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = declared(owner.getClass(), name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The states the session reports to PlaybackController's listeners, in order. */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Records a null state as null, so the list can hold nulls.
     */
    private final MediaControllerCompat.Callback stateListener = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            states.add(state == null ? null : state.getState());
        }
    };

    /** Starts the app and waits until PlaybackController's browser is connected to the service. */
    private ActivityController<MainActivity> startWithController() throws Exception {
        ActivityController<MainActivity> main = AppHost.startMain();
        PlaybackController.getInstance(AppHost.app()).connectWithListener(stateListener);
        AppHost.idleUntil(() -> !states.isEmpty());
        return main;
    }

    /** Plays live radio through PlaybackController as the radio player does, ending in an hour. */
    private ExoPlayer playRadio() throws Exception {
        // The end time is now plus 3,600,000 ms, one hour, passed as a string of epoch
        // milliseconds; for example now=1,000,000 gives "4600000".
        String end = String.valueOf(System.currentTimeMillis() + 3_600_000L);
        // The radio URL is on the silent stream host, so playback can get no further than
        // buffering.
        PlaybackController.getInstance(AppHost.app()).playStream(0, streamUrl("radio/index.m3u8"),
                "Radio News", "10:00-10:30", "/img/radio.jpg", "radio-news", end, 0);
        // Idling lets the play command reach the service, which then holds the ExoPlayer in its
        // private player field.
        AppHost.idle();
        ExoPlayer player = (ExoPlayer) field(AppHost.audioService(), "player");
        assertNotNull(player);
        return player;
    }

    /**
     * Once the player reports buffering, reports it ready as ExoPlayer would once the stream
     * loaded (Robolectric has no decoders; the stand-in stream never answers).
     */
    private void ready(ExoPlayer player) throws Exception {
        // Waiting for both the player and the last session state to show buffering makes the
        // forced READY land after the service's own buffering update instead of being overwritten
        // by it.
        AppHost.idleUntil(() -> player.getPlaybackState() == Player.STATE_BUFFERING
                && states.get(states.size() - 1) == PlaybackStateCompat.STATE_BUFFERING);
        ((Player.Listener) field(AppHost.audioService(), "playerListener")).onPlaybackStateChanged(Player.STATE_READY);
        AppHost.idle();
    }

    private static MediaSessionCompat session() throws Exception {
        // The service's own media session, read directly so tests can check its metadata and
        // state.
        return (MediaSessionCompat) field(AppHost.audioService(), "mediaSession");
    }

    // --- background audio, the mini controller, audio focus ---

    @Test
    public void radioPlaysInTheForegroundServiceWithItsNotification() throws Exception {
        ActivityController<MainActivity> main = startWithController();
        ExoPlayer player = playRadio();
        assertTrue(player.getPlayWhenReady());
        assertEquals(streamUrl("radio/index.m3u8"), player.getCurrentMediaItem().localConfiguration.uri.toString());
        MediaMetadataCompat metadata = session().getController().getMetadata();
        assertEquals("Radio News", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("10:00-10:30", metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));

        AudioPlaybackService service = AppHost.audioService();
        // Robolectric keeps the last notification passed to startForeground; its first action is
        // the play/pause toggle.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("playback", notification.getChannelId());
        assertEquals("Radio News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pause", notification.actions[0].title.toString());

        // The artwork is fetched by AudioNotificationImageWorker, which hands the image to the service.
        String artwork = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
        assertTrue(artwork, artwork.endsWith("/img/radio.jpg"));
        // The artwork download is only queued, never run, so the test hands the image in itself
        // below.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(AppHost.app())
                .getWorkInfosForUniqueWork("AudioNotificationImageWorker").get().get(0).getState());
        Bitmap image = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        // The image intent is delivered straight to onStartCommand with flags 0 and start id 2,
        // the way the worker's result would arrive.
        service.onStartCommand(AudioPlaybackService.createImageIntent(AppHost.app(), artwork, image), 0, 2);
        assertEquals(64, session().getController().getMetadata().getBitmap(MediaMetadataCompat.METADATA_KEY_ART).getWidth());
        Bitmap icon = shadowOf(service).getLastForegroundNotification().getLargeIcon().getBitmap();
        // 64/36 is about 1.78; the large icon may be resized but must keep that ratio within 0.05.
        assertEquals(64f / 36f, (float) icon.getWidth() / icon.getHeight(), 0.05f);

        // The notification's pause button goes through the media button receiver to the session.
        notification.actions[0].actionIntent.send();
        // The pause travels through the media button receiver asynchronously, so the test waits on
        // the player instead of idling once.
        AppHost.idleUntil(() -> !player.getPlayWhenReady());
        Notification paused = shadowOf(service).getLastForegroundNotification();
        assertEquals("Play", paused.actions[0].title.toString());

        // Tapping the notification brings MainActivity back with the audio controller.
        paused.contentIntent.send();
        // Sending the content intent starts an activity; this pops that recorded start so it can
        // be delivered to the existing MainActivity.
        Intent tap = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        main.newIntent(tap);
        AppHost.idle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.audio_controller_container)
                instanceof AudioControllerFragment);
    }

    @Test
    public void miniControllerShowsThePlayingAudioAndControlsIt() throws Exception {
        ActivityController<MainActivity> main = startWithController();
        ExoPlayer player = playRadio();
        // The player must be ready before the mini controller reflects the playing item.
        ready(player);
        AudioControllerFragment bar = (AudioControllerFragment) main.get().getSupportFragmentManager()
                .findFragmentById(R.id.audio_controller_container);
        // executePendingBindings flushes the binding so the title text is set now rather than on
        // the next frame.
        BasePlayerControlsBinding controls = DataBindingUtil.getBinding(bar.requireView());
        controls.executePendingBindings();
        assertEquals("Radio News", controls.title.getText().toString());

        // In this controller layout the next button acts as play/pause: the first click pauses and
        // the second resumes.
        controls.nextButton.performClick();
        AppHost.idle();
        assertFalse(player.getPlayWhenReady());
        controls.nextButton.performClick();
        AppHost.idle();
        assertTrue(player.getPlayWhenReady());

        controls.seekBar.setProgress(0);
        // A seek is applied only when tracking stops, so the listener is called by hand after the
        // progress is set to 0.
        bar.onStopTrackingTouch(controls.seekBar);
        AppHost.idle();
        assertEquals(0, player.getCurrentPosition());

        // The previous button acts as stop here: the service drops its player and the mini
        // controller fragment is removed.
        controls.previousButton.performClick();
        AppHost.idle();
        assertNull(field(AppHost.audioService(), "player"));
        assertNull(main.get().getSupportFragmentManager().findFragmentById(R.id.audio_controller_container));
    }

    @Test
    public void audioFocusLossPausesAndPermanentLossStops() throws Exception {
        startWithController();
        ExoPlayer player = playRadio();
        // The listener of the last audio focus request, which lets the test deliver focus changes
        // directly.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) AppHost.app()
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss only pauses; a permanent loss releases the player.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        AppHost.idle();
        assertFalse(player.getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        AppHost.idle();
        assertNull(field(AppHost.audioService(), "player"));
    }

    @Test
    public void audioTrackingReportsSessionStartPlayPauseAndEnd() throws Exception {
        startWithController();
        // Cleared after the app starts so that the list holds only this playback's events.
        Media.EVENTS.clear();
        ExoPlayer player = playRadio();
        ready(player);
        assertTrue(Media.EVENTS.toString(), Media.EVENTS.get(0).startsWith("trackSessionStart"));
        // The media id is the "radio-news" argument of playStream, and the stream type is live.
        assertTrue(Media.EVENTS.get(0), Media.EVENTS.get(0).contains("media.id=radio-news"));
        assertTrue(Media.EVENTS.get(0), Media.EVENTS.get(0).contains("media.streamType=live"));
        assertTrue(Media.EVENTS.toString(), Media.EVENTS.contains("trackPlay"));
        PlaybackController.getInstance(AppHost.app()).stop();
        AppHost.idle();
        // Stopping ends with completion followed by session end, as the last two events.
        assertEquals(Arrays.asList("trackComplete", "trackSessionEnd"),
                Media.EVENTS.subList(Media.EVENTS.size() - 2, Media.EVENTS.size()));
    }

    @Test
    public void controllerAndServiceHoldUpOverConnectReleaseAndDestroy() throws Exception {
        // The app's screens release their connections when it closes.
        AppHost.startMain().pause().stop().destroy();
        AppHost.idle();
        PlaybackController first = PlaybackController.getInstance(AppHost.app());
        first.connectWithListener(stateListener);
        // A tap before the connection callback has run.
        first.pause();
        AppHost.idleUntil(() -> !states.isEmpty());
        // The last release drops the controller; a new one reports each session state once.
        first.releaseListener(stateListener);
        PlaybackController.getInstance(AppHost.app()).connectWithListener(stateListener);
        AppHost.idle();
        // States reported on reconnecting are cleared so the loop checks only those caused by
        // playRadio.
        states.clear();
        playRadio();
        // Each adjacent pair must differ, so no state is reported twice in a row; with zero or one
        // state the loop does not run.
        for (int i = 1; i < states.size(); i++) {
            assertNotEquals(states.toString(), states.get(i - 1), states.get(i));
        }

        // The artwork for the radio arrives after media without artwork has started.
        String artwork = session().getController().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
        String end = String.valueOf(System.currentTimeMillis() + 3_600_000L);
        // Same stream, new subtitle and null artwork, so the current media has no artwork URI.
        PlaybackController.getInstance(AppHost.app()).playStream(0, streamUrl("radio/index.m3u8"),
                "Radio News", "10:30-11:00", null, "radio-news", end, 0);
        AppHost.idle();
        AudioPlaybackService service = AppHost.audioService();
        service.onStartCommand(AudioPlaybackService.createImageIntent(AppHost.app(), artwork,
                Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888)), 0, 2);
        // The late image belongs to the earlier artwork URI and must not be applied to media that
        // has none.
        assertNull(session().getController().getMetadata().getBitmap(MediaMetadataCompat.METADATA_KEY_ART));

        // A service destroyed while it holds a player releases it.
        service.onDestroy();
        assertNull(field(service, "player"));
    }

    // --- video players, options, tracking, cast ---

    private static Fragment openLiveTv(MainActivity activity) {
        BottomNavigationView nav = activity.findViewById(R.id.navigation_view);
        nav.setSelectedItemId(R.id.navigation_live);
        AppHost.idle();
        // The live screen is found by its FragmentTag name; the player fragment is its child
        // tagged "f11".
        Fragment live = activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.LiveMain.name());
        return live.getChildFragmentManager().findFragmentByTag("f11");
    }

    /**
     * Depth-first search that returns the view itself if it matches, else the first match among
     * its descendants, else null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The player's full screen toggle turns portrait into landscape, and back once the view is wider. */
    private static void toggleFullScreen(MainActivity activity, VideoPlayerView video) throws Exception {
        // The controls binding is private to the player view and is read by reflection.
        PlayerControlsBinding2 controls = (PlayerControlsBinding2) field(video, "binding");
        controls.fullscreenToggle.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Two layout passes, 720x405 then 1280x720, give the view a size change that makes it
        // wider, as a rotation to landscape would.
        video.layout(0, 0, 720, 405);
        video.layout(0, 0, 1280, 720);
        controls.fullscreenToggle.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void liveVideoPlaysLocallyIsTrackedAndHasNoCastButtonWithoutPlayServices() throws Exception {
        MainActivity activity = AppHost.startMain().get();
        // The stub guide is timed around 2030-06-01T10:15Z, the server's "now".
        DateRepository.setDifferenceTime(activity, 1906539300000L - System.currentTimeMillis());
        Media.EVENTS.clear();
        Fragment tv = openLiveTv(activity);
        VideoPlayerView video = tv.requireView().findViewById(R.id.live_player);
        video.onStartClick();
        AppHost.idle();
        ExoPlayer exo = (ExoPlayer) field(video, "player");
        assertTrue(exo.getPlayWhenReady());
        // Live video comes from the content server's base URL rather than from the silent stream
        // host.
        assertEquals(server.baseUrl() + "hls/live/tv/en/wstrm/index.m3u8",
                exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(Media.EVENTS.toString(), Media.EVENTS.get(0).startsWith("trackSessionStart"));
        assertTrue(Media.EVENTS.toString(), Media.EVENTS.get(0).contains("media.streamType=live"));
        assertEquals("trackPlay", Media.EVENTS.get(1));

        // No Play services: no cast button in the toolbar or on the player; playback stays local.
        assertNull(((Toolbar) find(activity.getWindow().getDecorView(), Toolbar.class)).getMenu().findItem(R.id.media_route_menu_item));
        assertNull(find(video, MediaRouteButton.class));

        // Full screen through the host, and back.
        activity.setFullScreen(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Leaving full screen hands orientation back to the system (UNSPECIFIED); entering it
        // locks portrait.
        activity.setFullScreen(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        toggleFullScreen(activity, video);

        // The play button stops live video rather than pausing it.
        video.onPlayPauseClick();
        AppHost.idle();
        assertNull(field(video, "player"));
        assertEquals("trackComplete", Media.EVENTS.get(Media.EVENTS.size() - 1));
    }

    @Test
    public void onDemandOptionsChangeThePlayerAndAreKeptForTheNextVideo() throws Exception {
        MainActivity activity = AppHost.startMain().get();
        // Opens an on-demand detail screen by its VOD id; the player sits inside that fragment's
        // view.
        activity.showFragment(OnDemandDetailFragment.newInstanceFromVodId("nw_vod_v_en_2019_341_20300528_1", "en"),
                FragmentTag.OnDemandVideoDetail);
        AppHost.idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.OnDemandVideoDetail.name());
        OnDemandVideoPlayer video = detail.requireView().findViewById(R.id.on_demand_player);
        video.onStartClick();
        AppHost.idle();
        ExoPlayer exo = (ExoPlayer) field(video, "player");
        assertNotNull(exo);
        toggleFullScreen(activity, video);

        video.onSpeedClick();
        PopupWindow speed = shadowOf(AppHost.app()).getLatestPopupWindow();
        RecyclerView speeds = (RecyclerView) find(speed.getContentView(), RecyclerView.class);
        // Adapter position 4 is the entry that sets 1.5x, as the two speed checks below show.
        laidOut(speeds).findViewHolderForAdapterPosition(4).itemView.performClick();
        AppHost.idle();
        assertEquals(1.5f, exo.getPlaybackParameters().speed, 0f);
        // The speed is also saved in the user settings, which the next video reads.
        UserSettings settings = ((TelreNoPhoneApplication) activity.getApplication()).getUserRepository().getUserSettings();
        assertEquals(1.5f, settings.getPlaybackSpeed(), 0f);

        video.onClosedCaptionClick();
        PopupWindow captions = shadowOf(AppHost.app()).getLatestPopupWindow();
        RecyclerView options = (RecyclerView) find(captions.getContentView(), RecyclerView.class);
        // Position 1 turns captions off: the setting is cleared and the player disables text
        // tracks.
        laidOut(options).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle();
        assertFalse(settings.isClosedCaption());
        assertTrue(exo.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));

        // The next video starts at the kept speed.
        activity.onBackPressed();
        AppHost.idle();
        activity.showFragment(OnDemandDetailFragment.newInstanceFromVodId("nw_vod_v_en_2032_285_20300525_1", "en"),
                FragmentTag.OnDemandVideoDetail);
        AppHost.idle();
        Fragment next = activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.OnDemandVideoDetail.name());
        OnDemandVideoPlayer nextVideo = next.requireView().findViewById(R.id.on_demand_player);
        nextVideo.onStartClick();
        AppHost.idle();
        assertEquals(1.5f, ((ExoPlayer) field(nextVideo, "player")).getPlaybackParameters().speed, 0f);

        // A player error releases the player and shows the error through the player's callbacks.
        ((Player.Listener) field(nextVideo, "playerListener")).onPlayerError(
                new PlaybackException("test", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
        AppHost.idle();
        assertNull(field(nextVideo, "player"));
        // The error is shown as a dialog fragment under the ErrorDialog tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.ErrorDialog.name()));
    }

    /**
     * A RecyclerView in a popup never gets a layout pass under Robolectric, so it is measured and
     * laid out at 600x2000 exactly; findViewHolderForAdapterPosition returns null for rows that
     * were not laid out.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        return list;
    }
}
