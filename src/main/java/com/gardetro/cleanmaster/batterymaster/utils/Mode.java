package com.gardetro.cleanmaster.batterymaster.utils;

/**
 * A power mode: the system settings it sets. Stored as its ten fields joined by ";;":
 * brightness;;screen timeout;;vibrate;;wifi;;bluetooth;;gsm;;sync;;haptic feedback;;name;;key.
 */
public class Mode {
    public String mNAME;
    public String mKEY;
    /** Brightness 0..100, -1 automatic. */
    public int mBR;
    /** Screen timeout in seconds. */
    public int mSCTimer;
    /** The ringer vibrate setting (AudioManager.VIBRATE_SETTING_*). */
    public int mVB;
    public boolean mWIFI;
    public boolean mBT;
    public boolean mGSM;
    public boolean mSYNC;
    public boolean mFB;

    /** The mode a stored string holds, or null when it isn't one. */
    public static Mode parseFromString(String data) {
        String[] fields = data == null ? new String[0] : data.split(";;");
        if (fields.length != 10) {
            return null;
        }
        Mode mode = new Mode();
        try {
            mode.mBR = Integer.parseInt(fields[0]);
            mode.mSCTimer = Integer.parseInt(fields[1]);
            mode.mVB = Integer.parseInt(fields[2]);
        } catch (NumberFormatException e) {
            return null;
        }
        mode.mWIFI = Boolean.parseBoolean(fields[3]);
        mode.mBT = Boolean.parseBoolean(fields[4]);
        mode.mGSM = Boolean.parseBoolean(fields[5]);
        mode.mSYNC = Boolean.parseBoolean(fields[6]);
        mode.mFB = Boolean.parseBoolean(fields[7]);
        mode.mNAME = fields[8];
        mode.mKEY = fields[9];
        return mode;
    }

    @Override
    public String toString() {
        return mBR + ";;" + mSCTimer + ";;" + mVB + ";;" + mWIFI + ";;" + mBT + ";;" + mGSM + ";;" + mSYNC
                + ";;" + mFB + ";;" + mNAME + ";;" + mKEY;
    }
}
