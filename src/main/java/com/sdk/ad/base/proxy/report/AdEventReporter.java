package com.sdk.ad.base.proxy.report;

import com.sdk.ad.base.config.AdSourceConfig;
import com.xxx.report.AdLogReporter;

/** Reports an ad event (request, return_yes, return_no, show, click) of a slot to the ad stats. */
public class AdEventReporter {
    public static void report(String event, AdSourceConfig config, int reportType) {
        if (config != null) {
            AdLogReporter.report(config.getAdProvider(), config.getSceneId(), config.getCodeId(), event);
        }
    }
}
