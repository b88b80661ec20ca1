/*
 * Shows audio playback controls bound to an AudioControllerViewModel and sends user input to the
 * shared PlaybackController. A MediaControllerCompat callback, registered when the view is
 * created, feeds the view model: metadata goes through updateMetadata as title and subtitle, and
 * playback state is passed on unchanged. Data binding sends button clicks to this fragment as its
 * AudioControllerListener. Seek-bar drags mark the view model as tracking and issue one seekTo
 * when the finger lifts. The callback is released in onDestroy, while the binding is dropped
 * earlier, in onDestroyView.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.binding.BasePlayerControlsBinding;
import app.model.AudioControllerViewModel;
import app.playback.PlaybackController;

import jp.or.evnedor.nhkworld.tv.R;

public class AudioControllerFragment extends Fragment implements AudioControllerListener, SeekBar.OnSeekBarChangeListener {

    private BasePlayerControlsBinding binding;
    private AudioControllerViewModel audioViewModel;
    private PlaybackController mediaController;
    /**
     * Created once per fragment and handed to the controller in registerMediaCallback; the same
     * instance must be passed to releaseListener, so it is never replaced.
     */
    private MediaControllerCompat.Callback mediaCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
            updateMetadata(mediaMetadataCompat);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
            audioViewModel.updatePlaybackState(playbackStateCompat);
        }
    };

    private void unregisterMediaCallback() {
        // The null check lets this run safely when onCreateView never registered, and nulling the
        // field afterwards makes a second call a no-op.
        if (mediaController != null) {
            mediaController.releaseListener(mediaCallback);
            mediaController = null;
        }
    }

    private void registerMediaCallback(Context context) {
        // Assigns mediaController as a side effect; onCreateView reads it right after this call,
        // so the two steps must stay in this order.
        mediaController = PlaybackController.getInstance(context);
        mediaController.connectWithListener(mediaCallback);
    }

    public static AudioControllerFragment newInstance() {
        return new AudioControllerFragment();
    }

    private void updateMetadata(MediaMetadataCompat metadataCompat) {
        // Null metadata leaves the view model's current title and subtitle unchanged.
        if (metadataCompat == null) return;
        String title = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String date = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
        audioViewModel.setMetadata(title, date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_audio_controller, container, false);
        // Forced left-to-right so the seek bar and buttons keep the same orientation under
        // right-to-left locales.
        binding.getRoot().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        audioViewModel = new AudioControllerViewModel();
        binding.setPlayerState(audioViewModel);
        binding.setPlayerHandler(this);

        binding.seekBar.setOnSeekBarChangeListener(this);
        registerMediaCallback(requireContext());
        // Shows the metadata that is already current, since the callback only fires on later
        // changes.
        updateMetadata(mediaController.getMetadata());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        unregisterMediaCallback();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        binding.seekBar.setOnSeekBarChangeListener(null);
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onPlayClicked() {
        mediaController.stop();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Acts as a toggle: a STATE_PLAYING state pauses, and any other state, including paused,
        // stopped or buffering, starts playback.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            mediaController.pause();
        } else {
            mediaController.play();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code while playback advances is ignored, so the view model only
        // receives positions the user drags to.
        if (fromUser) {
            audioViewModel.updateProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        audioViewModel.setTrackingTouch(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is sent only on release, not on every drag step; the tracking flag is cleared
        // after the seek is issued.
        long position = audioViewModel.progressToPosition(seekBar.getProgress());
        mediaController.seekTo(position);
        audioViewModel.setTrackingTouch(false);
    }
}
