package com.xxx.bbb.i;

/**
 * The clean module that the app loads at start (com.xxx.ccc.dex.a_2) and keeps in ClearSDKUtils.
 */
public interface IClearModule {

    void setOption(String key, String value);

    /** The engine, held for the given tag until IClear.destroy(tag). */
    IClear getClear(String tag);
}
