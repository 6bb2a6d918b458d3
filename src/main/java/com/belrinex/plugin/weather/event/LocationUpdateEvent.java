package com.belrinex.plugin.weather.event;

/** Posted on the EventBus when the located city was found and stored. */
public class LocationUpdateEvent {
}
