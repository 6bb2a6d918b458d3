package clear.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;

/** Switches of the cloud query and the identity a request carries. */
public class ScanSettings {

    public static class DeviceIdentity {
        public String deviceId;
        public String deviceMark;
    }

    /** Whether installed packages are asked about too; a rule line "7;scan_360" switches it on. */
    public static boolean isScan360Enabled() {
        return SettingsManager.getInstance().isEnabled("scan_360", false);
    }

    /** The device's Android id, and a digest of it with the model. */
    public static DeviceIdentity getDeviceIdentity(Context context, boolean refresh) {
        DeviceIdentity identity = new DeviceIdentity();
        identity.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (identity.deviceId == null) {
            identity.deviceId = "";
        }
        identity.deviceMark = CacheDb.hex(FileUtil.md5((identity.deviceId + Build.MODEL).getBytes(StandardCharsets.UTF_8)));
        return identity;
    }
}
