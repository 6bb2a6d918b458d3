package com.qihoo.host;

import com.qihoo.stat.StatHelper;

/** Stand-in: the host's name PageStat for its statistics, StatHelper. */
public class PageStat extends StatHelper {
}
