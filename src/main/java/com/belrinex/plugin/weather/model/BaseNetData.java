package com.belrinex.plugin.weather.model;

/** Plain reply of the weather server: a code (0 = done) and its message. */
public class BaseNetData {
    public int code;
    public String msg;
}
