/*
 * Carries one scanned app's package and display name across an Intent by writing both strings to a
 * Parcel and reading them back through CREATOR.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** An app the battery scan found running; handed to SelectActivity in the "scan_apps" extra. */
public class ScanAppInfo implements Parcelable {
    public String pkgName;
    public String appName;

    public ScanAppInfo(String pkgName, String appName) {
        this.pkgName = pkgName;
        this.appName = appName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(appName);
    }

    public static final Creator<ScanAppInfo> CREATOR = new Creator<ScanAppInfo>() {
        @Override
        public ScanAppInfo createFromParcel(Parcel in) {
            // Reads in the order writeToParcel wrote, package first and then name; swapping either
            // side would swap the two fields.
            return new ScanAppInfo(in.readString(), in.readString());
        }

        @Override
        public ScanAppInfo[] newArray(int size) {
            return new ScanAppInfo[size];
        }
    };
}
