package com.xxx.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad stats service: each reported ad event is kept in memory as
 * "provider/scene/codeId/event", in order.
 */
public class AdLogReporter {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void report(String provider, String sceneId, String codeId, String type) {
        EVENTS.add(provider + "/" + sceneId + "/" + codeId + "/" + type);
    }

    public static List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
