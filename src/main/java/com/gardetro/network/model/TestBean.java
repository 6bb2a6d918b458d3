package com.gardetro.network.model;

/** An update on offer: where to download it and what to tell the user. */
public class TestBean {
    private String url;
    private String message;

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
