/*
 * Holds the start and end time of the automatic junk-scan popup, nested under one key of the
 * reply.
 */
package com.gardetro.network.model;

/** The window of the automatic junk-scan popup. */
public class AutoScanConfigBean {
    /**
     * The field names match the reply's keys, which Gson reads by name, so renaming one leaves it
     * unset.
     */
    private GarbageScanPopupBean garbage_scan_popup;

    public GarbageScanPopupBean getGarbage_scan_popup() {
        return garbage_scan_popup;
    }

    public static class GarbageScanPopupBean {
        /**
         * Kept as text exactly as sent; null when the key is absent.
         */
        private String start_time;
        private String end_time;

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
