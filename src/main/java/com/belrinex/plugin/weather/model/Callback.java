package com.belrinex.plugin.weather.model;

/** The weather callers' name for a Retrofit callback, so it is passed straight to Call.enqueue. */
public interface Callback<T> extends retrofit2.Callback<T> {
}
