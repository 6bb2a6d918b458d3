package com.qihoo.a;

import com.qihoo.stat.StatHelper;

import java.util.Map;

/**
 * Stand-in for the host's statistics entry under the obfuscated name the code writes: an event
 * with no values, recorded by the statistics stand-in.
 */
public class g {
    public static void a(String event) {
        StatHelper.onEvent(event, (Map) null);
    }
}
