package com.gardetro.cleanmaster.utils;

import com.gardetro.storage.Prefs;

/** The clean pages' name for the app's store, Prefs. */
public class PreferenceUtil extends Prefs {
}
