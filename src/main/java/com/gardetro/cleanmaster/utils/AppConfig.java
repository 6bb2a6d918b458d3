package com.gardetro.cleanmaster.utils;

/**
 * Which of the maker's apps this build is: 1 the weather app, 2 the cleaner (with the mini-game
 * icon on its clean tab), 4 the WiFi app. This plug-in is the cleaner.
 */
public class AppConfig {
    public static int appMode = 2;
}
