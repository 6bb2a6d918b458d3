package com.gardetro.network.model;

/** Which page a clean-up result page ("0" to "4") leads to. */
public class CleanUpEndLeadPageBean {
    private String result_page;
    private String lead_page;

    public String getResult_page() {
        return result_page;
    }

    public String getLead_page() {
        return lead_page;
    }
}
