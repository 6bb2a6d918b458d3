package com.qihoo.stat;

/** Stand-in: the host's name PageStats for its statistics, StatHelper. */
public class PageStats extends StatHelper {
}
