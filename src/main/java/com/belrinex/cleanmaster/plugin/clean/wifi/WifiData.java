/*
 * Holds one Wi-Fi network's details and turns raw values into display text: signal strength into a
 * label and an icon, the security string into WPA, WEP or a no-password label, and the link speed
 * into text with a unit. Instances come from create or from a Parcel, which lets them travel as an
 * Intent extra between the Wi-Fi screens. setLevel and setSpeed replace the values once a
 * connection is made.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class WifiData implements Parcelable {
    private int networkId;
    private String name;
    private String BSSID;
    /**
     * Signal strength compared against the dBm bands in getLevel; after a connection,
     * WifiDetailActivity stores the RSSI here.
     */
    private int level;
    private String secret;
    private boolean isConnected;
    private String ipAddress;
    private int speed;

    private static final String WIFI_LEVEL_1 = "强";
    private static final String WIFI_LEVEL_2 = "较好";
    private static final String WIFI_LEVEL_3 = "一般";
    private static final String WIFI_LEVEL_4 = "较差";
    private static final String WIFI_LEVEL_5 = "无信号";

    private WifiData() {
    }

    public static WifiData create(int networkId, String name, String BSSID, int level, String secret, boolean isConnected, String ipAddress, int speed) {
        WifiData wifiData = new WifiData();
        wifiData.networkId = networkId;
        wifiData.name = name;
        wifiData.BSSID = BSSID;
        wifiData.level = level;
        wifiData.secret = secret;
        wifiData.isConnected = isConnected;
        wifiData.ipAddress = ipAddress;
        wifiData.speed = speed;
        return wifiData;
    }

    public String getName() {
        return this.name;
    }

    public String getLevel() {
        // The bands on whole numbers are 0 to -50, -51 to -70, -71 to -80 and -81 to -100, so -65
        // falls in the second. Any positive value, or one below -100, gets the no-signal label.
        if (this.level <= 0 && this.level >= -50) {
            return WIFI_LEVEL_1;
        }
        if (this.level < -50 && this.level >= -70) {
            return WIFI_LEVEL_2;
        }
        if (this.level < -70 && this.level >= -80) {
            return WIFI_LEVEL_3;
        }
        if (this.level < -80 && this.level >= -100) {
            return WIFI_LEVEL_4;
        }
        return WIFI_LEVEL_5;
    }

    public int getIcon() {
        String level = getLevel();
        if (WIFI_LEVEL_1.equals(level)) {
            return PluginResources.DrawableRes.wifi_item_icon_1;
        }
        if (WIFI_LEVEL_2.equals(level)) {
            return PluginResources.DrawableRes.wifi_item_icon_2;
        }
        if (WIFI_LEVEL_3.equals(level)) {
            return PluginResources.DrawableRes.wifi_item_icon_3;
        }
        // The fourth band and the no-signal label share this icon.
        return PluginResources.DrawableRes.wifi_item_icon_4;
    }

    public String getSecret() {
        // WPA is tested first, so a string naming both WPA and WEP gives WPA. Only all-upper or
        // all-lower case matches, and anything else gets the no-password label, which
        // connectToNetwork treats as an open network.
        return this.secret.contains("WPA") || this.secret.contains("wpa") ? "WPA" : (this.secret.contains("WEP") || this.secret.contains("wep")) ? "WEP" : "没密码";
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getSpeed() {
        // Appends the unit straight to the number: 72 gives 72MBPS.
        return this.speed + "MBPS";
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getNetworkId() {
        return this.networkId;
    }

    public String getBSSID() {
        return this.BSSID;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Equality rests on the name alone; BSSID, level and the other fields are ignored.
        return this.name.equals(((WifiData) obj).name);
    }

    protected WifiData(Parcel parcel) {
        // Reads the fields in exactly the order writeToParcel writes them. Changing one side
        // without the other shifts every later value.
        this.networkId = parcel.readInt();
        this.name = parcel.readString();
        this.BSSID = parcel.readString();
        this.level = parcel.readInt();
        this.secret = parcel.readString();
        this.isConnected = parcel.readByte() != 0;
        this.ipAddress = parcel.readString();
        this.speed = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.networkId);
        parcel.writeString(this.name);
        parcel.writeString(this.BSSID);
        parcel.writeInt(this.level);
        parcel.writeString(this.secret);
        // The boolean travels as a byte, 1 or 0, and is read back as true for any non-zero value.
        parcel.writeByte(this.isConnected ? (byte) 1 : 0);
        parcel.writeString(this.ipAddress);
        parcel.writeInt(this.speed);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * getParcelableExtra uses this to rebuild the object from the Intent extra.
     */
    public static final Parcelable.Creator<WifiData> CREATOR = new Creator<WifiData>() {
        @Override // android.os.Parcelable.Creator
        public WifiData createFromParcel(Parcel parcel) {
            return new WifiData(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public WifiData[] newArray(int i) {
            return new WifiData[i];
        }
    };
}
