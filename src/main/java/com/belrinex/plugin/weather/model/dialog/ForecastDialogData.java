package com.belrinex.plugin.weather.model.dialog;

/** The forecast dialog's title, icon URL and text; it is shown only when isShow is 1. */
public class ForecastDialogData {
    public String title;
    public String icon;
    public String content;
    public int isShow;
}
