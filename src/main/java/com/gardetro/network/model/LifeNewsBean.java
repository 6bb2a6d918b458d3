package com.gardetro.network.model;

/** The lock-screen briefing's window ("HH:mm:ss"), daily maximum and off switch. */
public class LifeNewsBean {
    private String start;
    private String end;
    private int show_max;
    private int is_off;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getShow_max() {
        return show_max;
    }

    public int getIs_off() {
        return is_off;
    }
}
