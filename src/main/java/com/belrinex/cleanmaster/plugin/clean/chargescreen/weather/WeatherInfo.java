package com.belrinex.cleanmaster.plugin.clean.chargescreen.weather;

import org.json.JSONObject;

/** The current weather the weather service answers: condition code, its text, temperature. */
public class WeatherInfo {
    public int code;
    public String text;
    public String temperature;

    public void parse(JSONObject json) {
        code = json.optInt("code", -1);
        text = json.optString("text");
        temperature = json.optString("temperature");
    }
}
