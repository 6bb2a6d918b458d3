package com.gardetro.common;

import com.gardetro.storage.Prefs;

/** The weather page's name for the app's store, Prefs. */
public class SpUtils extends Prefs {
}
