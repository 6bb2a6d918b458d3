package com.qihoo.common;

import com.qihoo.utils.PrefUtils;

/** Stand-in: the host's name PrefsHelper for its preference helpers, PrefUtils. */
public class PrefsHelper extends PrefUtils {
}
