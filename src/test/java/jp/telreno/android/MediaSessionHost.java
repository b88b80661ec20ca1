/*
 * Robolectric shadows for MediaSession and MediaController that do the linking job of the system's
 * media session service. The host keeps static lists of sessions and controllers for the current
 * test's Application. A session joins its list when its callback is set and leaves it when
 * released. A controller joins on construction and, if its token's session is already listed,
 * copies that session's last metadata and playback state. Later metadata or state set on a session
 * is pushed into every listed controller with the same token, and their change callbacks fire. A
 * media button sent to a controller is wrapped in an intent and posted to the session callback's
 * handler, which is found by reflection.
 */
package jp.telreno.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * What the system's media session service does between a session and its controllers, which
 * Robolectric leaves out: media buttons sent to a controller reach the session's callback on its
 * handler, and the metadata and state the session sets reach its controllers (transport calls:
 * AppHost.SessionTransport). Registered for every test in robolectric.properties.
 */
public final class MediaSessionHost {
    /**
     * Sessions that have set a callback and have not been released, in the order they were
     * registered; accessed under the class lock.
     */
    private static final List<MediaSession> sessions = new ArrayList<>();
    /**
     * Every controller constructed in the current test; none is removed until a new Application
     * clears the list.
     */
    private static final List<MediaController> controllers = new ArrayList<>();
    /**
     * The Application the two lists belong to; a different current Application means a new test
     * has started.
     */
    private static Object application;

    private MediaSessionHost() {
    }

    /**
     * Drops what an earlier test registered: each test runs in a new Application, and Robolectric
     * does not reset this host's lists.
     */
    private static void dropEarlierTests() {
        // Compared by identity. It is called only from synchronized methods, so the check and the
        // clearing run under the class lock, and no lookup returns a session or controller from an
        // earlier test.
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            sessions.clear();
            controllers.clear();
        }
    }

    /**
     * Returns the first listed session whose token equals the given one. It returns null if that
     * session has not set a callback yet or has been released.
     */
    private static synchronized MediaSession sessionOf(MediaSession.Token token) {
        dropEarlierTests();
        for (MediaSession session : sessions) {
            if (session.getSessionToken().equals(token)) {
                return session;
            }
        }
        return null;
    }

    /**
     * Returns a new list, so callers can call into each controller without holding the lock. The
     * given token is the receiver of equals, so a controller whose token is null never matches.
     */
    private static synchronized List<MediaController> controllersOf(MediaSession.Token token) {
        dropEarlierTests();
        List<MediaController> found = new ArrayList<>();
        for (MediaController controller : controllers) {
            if (token.equals(controller.getSessionToken())) {
                found.add(controller);
            }
        }
        return found;
    }

    private static synchronized void add(MediaSession session) {
        dropEarlierTests();
        // setCallback can be called more than once on one session; this check keeps the session
        // listed only once.
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
    }

    private static synchronized void add(MediaController controller) {
        dropEarlierTests();
        // No duplicate check is needed, because the constructor shadow calls this once for each
        // new controller.
        controllers.add(controller);
    }

    /** Posts the call to the callback of the session behind token, as the session's binder does. */
    private static void toSession(MediaSession.Token token, Consumer<MediaSession.Callback> call) {
        MediaSession session = sessionOf(token);
        // A button sent to an unregistered or released session is dropped, with no error.
        if (session == null) {
            return;
        }
        try {
            // MediaSession's mCallback field is read as a Handler, and that handler's own
            // mCallback field holds the app's MediaSession.Callback.
            Field handlerField = MediaSession.class.getDeclaredField("mCallback");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(session);
            // A null handler means no callback is attached, so there is nothing to post to.
            if (handler == null) {
                return;
            }
            Field callbackField = handler.getClass().getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            MediaSession.Callback callback = (MediaSession.Callback) callbackField.get(handler);
            // The call is posted, not made inline, so the callback runs on the session's handler
            // thread only when that looper is run, not inside dispatchMediaButtonEvent.
            handler.post(() -> call.accept(callback));
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);

        @Direct
        void release();

        @Direct
        void setMetadata(MediaMetadata metadata);

        @Direct
        void setPlaybackState(PlaybackState state);
    }

    @Implements(MediaSession.class)
    public static class SessionShadow extends ShadowMediaSession {
        @RealObject
        private MediaSession session;
        private MediaMetadata metadata;
        private PlaybackState state;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            // The session is registered only once it has a callback, so that toSession always has
            // a handler to post to.
            add(session);
        }

        @Implementation
        protected void release() {
            reflector(SessionReflector.class, session).release();
            // The remove skips dropEarlierTests; a session from an earlier test is simply not
            // found.
            synchronized (MediaSessionHost.class) {
                sessions.remove(session);
            }
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            reflector(SessionReflector.class, session).setMetadata(metadata);
            this.metadata = metadata;
            // Each controller's shadow is given the value before its listener fires, so
            // getMetadata called inside onMetadataChanged already returns the new metadata.
            for (MediaController controller : controllersOf(session.getSessionToken())) {
                ShadowMediaController shadow = org.robolectric.shadow.api.Shadow.extract(controller);
                shadow.setMetadata(metadata);
                shadow.executeOnMetadataChanged(metadata);
            }
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            reflector(SessionReflector.class, session).setPlaybackState(state);
            this.state = state;
            // Same order as for metadata: the stored state first, then onPlaybackStateChanged.
            for (MediaController controller : controllersOf(session.getSessionToken())) {
                ShadowMediaController shadow = org.robolectric.shadow.api.Shadow.extract(controller);
                shadow.setPlaybackState(state);
                shadow.executeOnPlaybackStateChanged(state);
            }
        }
    }

    @Implements(MediaController.class)
    public static class ControllerShadow extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            add(controller);
            // A controller created after the session set its values starts in sync with them.
            // Either value is null if the session never set it.
            MediaSession session = sessionOf(token);
            if (session != null) {
                SessionShadow sessionShadow = org.robolectric.shadow.api.Shadow.extract(session);
                setMetadata(sessionShadow.metadata);
                setPlaybackState(sessionShadow.state);
            }
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
            // The callback gets the key event under EXTRA_KEY_EVENT of an ACTION_MEDIA_BUTTON
            // intent.
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            toSession(controller.getSessionToken(), callback -> callback.onMediaButtonEvent(intent));
            // Reports the event as handled even when no session matched, because delivery happens
            // later on the handler.
            return true;
        }
    }
}
