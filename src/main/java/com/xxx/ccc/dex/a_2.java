package com.xxx.ccc.dex;

import android.content.Context;

import clear.sdk.ClearModule;

import com.xxx.bbb.i.IClearModule;
import com.xxx.bbb.i.IFunctionManager;

/**
 * Loads the clean module. The engine ships inside the app, so loading it is creating it with the
 * app's context and the host's function manager.
 */
public class a_2 {

    public static IClearModule a(Context context, IFunctionManager functionManager) {
        return new ClearModule(context.getApplicationContext(), functionManager);
    }
}
