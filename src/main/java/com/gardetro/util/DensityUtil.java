package com.gardetro.util;

/** The weather city page's name for DensityUtils. */
public class DensityUtil extends DensityUtils {
}
