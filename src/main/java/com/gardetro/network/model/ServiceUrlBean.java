package com.gardetro.network.model;

/** A service: its name and the URL it is reached at. */
public class ServiceUrlBean {
    private String service_key;
    private String service_url;

    public ServiceUrlBean(String service_key, String service_url) {
        this.service_key = service_key;
        this.service_url = service_url;
    }

    public String getService_key() {
        return service_key;
    }

    public String getService_url() {
        return service_url;
    }
}
