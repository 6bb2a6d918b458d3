package com.qihoo.storage;

import com.qihoo.utils.PrefUtils;

/** Stand-in: the host's name PrefStore for its preference helpers, PrefUtils. */
public class PrefStore extends PrefUtils {
}
