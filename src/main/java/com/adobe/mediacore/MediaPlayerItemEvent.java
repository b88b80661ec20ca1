/*
 * Event that carries the MediaPlayerItem it concerns; instances come only from the static create
 * factory, because the constructor is private.
 */
package com.adobe.mediacore;

public class MediaPlayerItemEvent extends Event {

    private MediaPlayerItem _item;

    private MediaPlayerItemEvent() {

    }

    static protected MediaPlayerItemEvent create(String type, MediaPlayerItem item) {
        MediaPlayerItemEvent mediaPlayerItemEvent = new MediaPlayerItemEvent();
        // The item is stored as given, so getItem returns null when null is passed.
        mediaPlayerItemEvent._item = item;

        return mediaPlayerItemEvent;
    }

    public MediaPlayerItem getItem() {
        return _item;
    }
}
