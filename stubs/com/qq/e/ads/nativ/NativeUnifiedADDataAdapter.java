package com.qq.e.ads.nativ;

/** Stand-in for GDT's native ad data holder: the network's raw ad object behind the data. */
public abstract class NativeUnifiedADDataAdapter implements NativeUnifiedADData {
    public abstract Object getAdData();
}
