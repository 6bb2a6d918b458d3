package com.qihoo.stat;

/** Stand-in: the host's name StatAgent for its statistics, StatHelper. */
public class StatAgent extends StatHelper {
}
