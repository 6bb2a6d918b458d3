package com.gardetro.utils;

import com.gardetro.util.DensityUtils;

/** The WiFi pages' name for DensityUtils. */
public class DisplayUtils extends DensityUtils {
}
