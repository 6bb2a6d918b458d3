/*
 * Three lists of entries from one reply: screen types, storage settings as text, and push windows
 * with a threshold and timing.
 */
package com.gardetro.network.model;

import java.util.List;

/** The scan configuration: which memory-clean screen, storage thresholds, the push window. */
public class ScanConfigBeanTwo {
    /**
     * Each list is null, not empty, when its key is absent from the reply.
     */
    private List<FormBean> form;
    private List<PopupBean> popup;
    private List<PushBean> push;

    public List<FormBean> getForm() {
        return form;
    }

    public List<PopupBean> getPopup() {
        return popup;
    }

    public List<PushBean> getPush() {
        return push;
    }

    public static class FormBean {
        private String form_type;

        public String getForm_type() {
            return form_type;
        }
    }

    public static class PopupBean {
        /**
         * Kept as raw text; any parsing into numbers happens in the caller.
         */
        private String internal_storage_config;

        public String getInternal_storage_config() {
            return internal_storage_config;
        }
    }

    public static class PushBean {
        private String start;
        private String end;
        /**
         * An int, so a missing key reads as 0.
         */
        private int threshold;
        private String top_timing;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public int getThreshold() {
            return threshold;
        }

        public String getTop_timing() {
            return top_timing;
        }
    }
}
