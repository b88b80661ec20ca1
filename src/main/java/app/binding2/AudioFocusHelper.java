/*
 * Requests and releases audio focus for media playback, and turns the system's focus changes into
 * calls on a FocusCallback. Both request methods use the AudioFocusRequest path on Android O and
 * later and the stream-based legacy call on older versions. Both paths register the same listener,
 * which abandonFocus later passes back. Each request reports only whether focus was granted at
 * once, as a CastRequestResult.
 */
package app.binding2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusHelper {
    /**
     * Outcome of a focus request. It is success only when the system answers
     * AUDIOFOCUS_REQUEST_GRANTED; any other answer, or a missing AudioManager, gives
     * REQUEST_FAILED.
     */
    public enum CastRequestResult {
        REQUEST_SUCCESS, REQUEST_FAILED
    }

    /**
     * Receiver of focus changes. Both kinds of transient loss, including the one that allows
     * ducking, arrive as onTransientLoss, so an implementation cannot tell a duckable loss from
     * one that requires a pause.
     */
    public interface FocusCallback {
        void onGain();
        void onLoss();
        void onTransientLoss();

    }

    private final AudioManager audioManager;
    private final FocusCallback callback;

    /**
     * Maps focus-change codes to callback calls and ignores any other code, such as a transient
     * gain. Both request paths register this same instance, and abandonFocus passes it back.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener =  new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            callback.onGain();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            callback.onLoss();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            callback.onTransientLoss();
                            break;
                        default:
                            break;
                    }
                }
            };


    public AudioFocusHelper(Context context, FocusCallback callback) {
        // The manager is taken from the application context rather than from the context passed
        // in. getSystemService may return null, which every public method checks before using it.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;
    }

    /**
     * Usage is always media; only the content type varies, speech for requestSpeechFocus and movie
     * for requestMusicFocus.
     */
    private AudioAttributes buildAudioAttributes(int contentType) {
        return new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(contentType)
                .build();
    }

    /**
     * Pre-O request: permanent focus on the music stream, with the listener passed directly.
     */
    private int requestLegacyFocus() {
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Builds a permanent-gain request that refuses delayed focus, so the answer is either granted
     * or failed, never delayed.
     */
    private int requestFocusWithAttributes(int contentType) {
        AudioAttributes audioAttributes = buildAudioAttributes(contentType);
        AudioFocusRequest audioFocusRequest =
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(false)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();

        return audioManager.requestAudioFocus(audioFocusRequest);
    }

    /**
     * Releases the focus held through focusListener; does nothing when the manager is missing.
     */
    public void abandonFocus() {
        if (audioManager == null) {
            return;
        }
        audioManager.abandonAudioFocus(focusListener);
    }


    public CastRequestResult requestSpeechFocus() {
        if (audioManager == null) {
            return CastRequestResult.REQUEST_FAILED;
        }
        int focusResult;

        // AudioFocusRequest exists only from API 26 (O), so older devices fall back to the
        // stream-based call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusResult = requestFocusWithAttributes(AudioAttributes.CONTENT_TYPE_SPEECH);
        } else {
            focusResult = requestLegacyFocus();
        }

        if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return CastRequestResult.REQUEST_FAILED;
        }
        return CastRequestResult.REQUEST_SUCCESS;
    }

    public CastRequestResult requestMusicFocus() {
        if (audioManager == null) {
            return CastRequestResult.REQUEST_FAILED;
        }

        int focusResult;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusResult = requestFocusWithAttributes(AudioAttributes.CONTENT_TYPE_MOVIE);
        } else {
            focusResult = requestLegacyFocus();
        }


        if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return CastRequestResult.REQUEST_FAILED;
        }

        return CastRequestResult.REQUEST_SUCCESS;
    }
}
