package com.belrinex.plugin.weather.event;

/** Posted on the EventBus when the weather tab goes back from its feed to the weather. */
public class BackToWeatherEvent {
}
