package com.adobe.mediacore;

public class MediaPlayerItemLoaderErrorEvent extends Event {

    private PSDKErrorCode _error;

    /**
     * Private, so instances come only from create.
     */
    private MediaPlayerItemLoaderErrorEvent(){

    }

    /**
     * A null error is stored unchanged, and getError then returns null.
     */
    static protected MediaPlayerItemLoaderErrorEvent create(PSDKErrorCode error) {
        MediaPlayerItemLoaderErrorEvent mediaPlayerItemLoaderErrorEvent = new MediaPlayerItemLoaderErrorEvent();
        mediaPlayerItemLoaderErrorEvent._error = error;

        return mediaPlayerItemLoaderErrorEvent;
    }

    /**
     * Returns the {@link PSDKErrorCode} if an error occurred during MediaPlayerItem loading.
     *
     * @return The {@link PSDKErrorCode} if an error occurred, <code>null</code> otherwise
     */
    public PSDKErrorCode getError(){
        return _error;
    }
}
