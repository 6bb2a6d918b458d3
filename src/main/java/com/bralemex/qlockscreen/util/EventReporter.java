/*
 * Sends event ids to a single registered IReportEventListener along with the application Context.
 * Events are dropped while no listener is set.
 */
package com.bralemex.qlockscreen.util;

import com.bralemex.qlockscreen.api.IReportEventListener;

public class EventReporter {

    private static IReportEventListener listener;

    public static void setListener(IReportEventListener listener) {
        EventReporter.listener = listener;
    }

    public static void reportEvent(String eventid) {
        // Reading the field once means a setListener(null) arriving between the check and the call
        // cannot cause a null dereference.
        IReportEventListener l = listener;
        if (l != null) {
            l.onEvent(AppContext.getContext(), eventid, null);
        }
    }
}
