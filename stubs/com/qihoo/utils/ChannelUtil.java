package com.qihoo.utils;

/** Stand-in: the host's other name for ChannelUtils. */
public class ChannelUtil extends ChannelUtils {
}
