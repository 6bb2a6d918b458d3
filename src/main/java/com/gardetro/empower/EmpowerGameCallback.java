package com.gardetro.empower;

import android.util.Log;

import com.bytedance.pangolin.empower.EPConfig;

/** The app's game callback, which the mini-game SDK reports to: it logs the games launched. */
class EmpowerGameCallback implements EPConfig.GameCallback {
    private static final EmpowerGameCallback instance = new EmpowerGameCallback();

    static EmpowerGameCallback getInstance() {
        return instance;
    }

    @Override
    public void onGameLaunched(String appId) {
        Log.i("EmPowerSDK", "game launched: " + appId);
    }
}
