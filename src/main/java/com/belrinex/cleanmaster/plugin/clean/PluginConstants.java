package com.belrinex.cleanmaster.plugin.clean;

/** The plug-in's fixed ids: the ad slot codes of the water-removal screens. */
public class PluginConstants {
    public static final String WATER_SMALL_POS_ID = "water_small";
    public static final String WATER_VIDEO_POS_ID = "water_video";
}
