package com.gardetro.cleanmaster.adsupport;

import android.content.Context;

import com.bun.supplier.IdSupplier;

/**
 * The device's OAID (the advertising id of the mobile security alliance's devices). The alliance's
 * id service is not on this device, so the id stays unknown: getOaid returns null and the listener
 * is never called.
 */
public class AdIdHelper {
    public interface OaidListener {
        void onOaid(boolean isSupport, IdSupplier supplier);
    }

    public static String getOaid(Context context, OaidListener listener) {
        return null;
    }
}
