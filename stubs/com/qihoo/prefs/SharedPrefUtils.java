package com.qihoo.prefs;

import com.qihoo.utils.PrefUtils;

/** Stand-in: the host's name SharedPrefUtils for its preference helpers, PrefUtils. */
public class SharedPrefUtils extends PrefUtils {
}
