package com.belrinex.plugin.weather.model.calendar;

/**
 * A zodiac sign's fortune of the day. No page of the plug-in reads its fields yet, so it holds
 * none: WeatherRepository only checks that the reply has one and caches it.
 */
public class ZodiacFortuneInfo {
}
