package com.qihoo.storage;

import com.qihoo.utils.PrefUtils;

/** Stand-in: the host's name KeyValueStore for its preference helpers, PrefUtils. */
public class KeyValueStore extends PrefUtils {
}
