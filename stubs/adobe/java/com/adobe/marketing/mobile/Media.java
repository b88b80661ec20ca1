// Stand-in for the Adobe Experience Platform SDK (Media extension), which is not served.
// It has only the members the app calls, and records what it is asked to track in EVENTS.
package com.adobe.marketing.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Media {

    /**
     * Every call made on a tracker, in order, as "method" or "method argument...". Tests read and
     * clear it.
     */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public enum MediaType {
        Video,
        Audio
    }

    public enum Event {
        BitrateChange,
        StateStart,
        StateEnd
    }

    private Media() {
    }

    public static MediaTracker createTracker() {
        return new RecordingTracker();
    }

    public static HashMap<String, Object> createMediaObject(String name, String id, double length,
                                                            String streamType, MediaType mediaType) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("media.name", name);
        info.put("media.id", id);
        info.put("media.length", length);
        info.put("media.streamType", streamType);
        info.put("media.type", mediaType == MediaType.Video ? "video" : "audio");
        return info;
    }

    public static HashMap<String, Object> createQoEObject(long bitrate, double startupTime, double fps,
                                                          long droppedFrames) {
        HashMap<String, Object> qoe = new HashMap<>();
        qoe.put("qoe.bitrate", bitrate);
        qoe.put("qoe.startupTime", startupTime);
        qoe.put("qoe.fps", fps);
        qoe.put("qoe.droppedFrames", droppedFrames);
        return qoe;
    }

    public static HashMap<String, Object> createStateObject(String stateName) {
        HashMap<String, Object> state = new HashMap<>();
        state.put("state.name", stateName);
        return state;
    }

    /**
     * Writes each call to EVENTS instead of sending it to a media collection server.
     */
    private static class RecordingTracker implements MediaTracker {

        @Override
        public void trackSessionStart(Map<String, Object> mediaInfo, Map<String, String> contextData) {
            EVENTS.add("trackSessionStart " + mediaInfo);
        }

        @Override
        public void trackPlay() {
            EVENTS.add("trackPlay");
        }

        @Override
        public void trackPause() {
            EVENTS.add("trackPause");
        }

        @Override
        public void trackComplete() {
            EVENTS.add("trackComplete");
        }

        @Override
        public void trackSessionEnd() {
            EVENTS.add("trackSessionEnd");
        }

        @Override
        public void trackEvent(Event event, Map<String, Object> info, Map<String, String> contextData) {
            EVENTS.add(info == null ? "trackEvent " + event : "trackEvent " + event + " " + info);
        }

        @Override
        public void updateCurrentPlayhead(double time) {
            EVENTS.add("updateCurrentPlayhead " + time);
        }

        @Override
        public void updateQoEObject(Map<String, Object> qoeObject) {
            EVENTS.add("updateQoEObject " + qoeObject);
        }
    }
}
