/*
 * Reads and writes a single coin count in the coin_pref preference file under one key, with 0 as
 * the default. setCoins returns the value it stored.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.content.Context;

import com.qihoo.utils.PrefUtils;

public class CoinPrefs {
    private static final Integer defaultCoins = 0;

    public static int getCoins(Context context){
        return PrefUtils.getInt("coin_pref", context, "sp_preference_key_coin", defaultCoins.intValue());
    }

    public static int setCoins(Context context, int coin){
        PrefUtils.putInt("coin_pref", context, "sp_preference_key_coin", coin);
        return coin;
    }
}
