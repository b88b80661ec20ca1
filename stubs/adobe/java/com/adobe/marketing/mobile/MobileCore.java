// Stand-in for the Adobe Experience Platform SDK (Core), which is not served.
// It has only the members the app calls, and records what it is asked to track in TRACKED.
package com.adobe.marketing.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileCore {

    /**
     * One entry per call: "action", "state" or "lifecycle" under "type", the name under "name",
     * and the context data under the other keys. Tests read and clear it.
     */
    public static final List<Map<String, String>> TRACKED =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private MobileCore() {
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        record("action", action, contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        record("state", state, contextData);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        record("lifecycle", "start", additionalContextData);
    }

    public static void lifecyclePause() {
        record("lifecycle", "pause", null);
    }

    private static void record(String type, String name, Map<String, String> contextData) {
        Map<String, String> entry = new HashMap<>();
        if (contextData != null) {
            entry.putAll(contextData);
        }
        entry.put("type", type);
        entry.put("name", name);
        TRACKED.add(entry);
    }
}
