package com.adobe.mediacore;

/**
 * Event object with an associated {@link MediaPlayerItem}.
 */
public class MediaPlayerItemLoaderEvent extends Event {
    
    /**
     * private constructor, use static create method
     */
    private MediaPlayerItemLoaderEvent() { }
    
    /**
     * Sole way to build this event; the item is stored unchecked, so getItem returns exactly what
     * was passed, null included.
     */
    protected static MediaPlayerItemLoaderEvent create(MediaPlayerItem item) {
        MediaPlayerItemLoaderEvent evt = new MediaPlayerItemLoaderEvent();
        evt._item = item;

        return evt;
    }
    
    /**
     * Get an associated {@link MediaPlayerItem}.
     * @return MediaPlayerItem
     */
    public MediaPlayerItem getItem(){ return _item;}

    private MediaPlayerItem _item;
}
