package com.tt.miniapphost;

import com.tt.option.net.NetRequest;
import com.tt.option.net.NetResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the mini-app SDK's network monitor: it keeps each report in memory. */
public class NetMonitor {
    public static final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());

    public static void report(NetRequest request, NetResponse response, long millis) {
        reports.add(new Report(request, response, millis));
    }

    /** One request as reported: its response and how long it took. */
    public static class Report {
        public final NetRequest request;
        public final NetResponse response;
        public final long millis;

        Report(NetRequest request, NetResponse response, long millis) {
            this.request = request;
            this.response = response;
            this.millis = millis;
        }
    }
}
