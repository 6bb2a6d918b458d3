package com.qihoo.analytics;

import com.qihoo.stat.StatHelper;

/** Stand-in: the host's name EventTracker for its statistics, StatHelper. */
public class EventTracker extends StatHelper {
}
