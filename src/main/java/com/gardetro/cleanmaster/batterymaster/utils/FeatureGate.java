package com.gardetro.cleanmaster.batterymaster.utils;

/** The switch that turns the durable mode off whatever the version: nothing turns it off in this build. */
class FeatureGate {

    static boolean isDisabled() {
        return false;
    }
}
