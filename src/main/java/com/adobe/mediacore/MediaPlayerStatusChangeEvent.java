package com.adobe.mediacore;

import com.adobe.mediacore.metadata.Metadata;

/**
 * Event class to define a status change event
 */
public class MediaPlayerStatusChangeEvent extends Event {

    private MediaPlayerStatus _playState;
    private Metadata _metadata;

    /**
     * Private class constructor
     */
    private MediaPlayerStatusChangeEvent() {

    }

    /**
     * Creates a new status change event
     *
     * @param playbackstate
     * @param metadata
     */
    static protected MediaPlayerStatusChangeEvent create(MediaPlayerStatus playbackstate, Metadata metadata) {
        "Inside MediaPlayerStatusChangeEvent. State is ".concat(String.valueOf(playbackstate.getValue()));
        // playbackstate is dereferenced just above, so a null state throws NullPointerException
        // before any event is built. Metadata is stored as given, null included.
        MediaPlayerStatusChangeEvent playbackState = new MediaPlayerStatusChangeEvent();
        playbackState._playState = playbackstate;
        playbackState._metadata = metadata;

        return playbackState;
    }

    /**
     * Return the metadata of the event
     *
     * @return A {@link Metadata} object
     */
    public Metadata getMetadata() {
        return _metadata;
    }

    /**
     * Return the current playback state for this event
     *
     * @return A {@link MediaPlayerStatus} state
     */
    public MediaPlayerStatus getStatus() {
        // Never null for events built by create, since a null state fails there.
        return _playState;
    }

}//MediaPlyerStatusChangeEvent
