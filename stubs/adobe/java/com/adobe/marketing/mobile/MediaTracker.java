// Stand-in for the Adobe Experience Platform SDK (Media extension), which is not served.
// Media.createTracker returns a tracker that records each call in Media.EVENTS.
package com.adobe.marketing.mobile;

import java.util.Map;

public interface MediaTracker {

    void trackSessionStart(Map<String, Object> mediaInfo, Map<String, String> contextData);

    void trackPlay();

    void trackPause();

    void trackComplete();

    void trackSessionEnd();

    void trackEvent(Media.Event event, Map<String, Object> info, Map<String, String> contextData);

    void updateCurrentPlayhead(double time);

    void updateQoEObject(Map<String, Object> qoeObject);
}
