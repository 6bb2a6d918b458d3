package com.qihoo.utils;

/** Stand-in: the host's other name for ContextUtils. */
public class ContextHolder extends ContextUtils {
}
