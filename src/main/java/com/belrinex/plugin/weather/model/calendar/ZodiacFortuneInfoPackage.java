package com.belrinex.plugin.weather.model.calendar;

import com.belrinex.plugin.weather.model.CityCacheEntry;
import com.google.gson.annotations.SerializedName;

/** Reply of Calendar/zodiacInfo, also kept as the zodiac cache. */
public class ZodiacFortuneInfoPackage extends CityCacheEntry {
    @SerializedName("data")
    private ZodiacFortuneInfo zodiacFortuneInfo;

    public ZodiacFortuneInfo getZodiacFortuneInfo() {
        return zodiacFortuneInfo;
    }
}
