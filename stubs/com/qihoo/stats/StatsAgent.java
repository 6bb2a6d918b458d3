package com.qihoo.stats;

import com.qihoo.stat.StatHelper;

/** Stand-in: the host's name StatsAgent for its statistics, StatHelper. */
public class StatsAgent extends StatHelper {
}
