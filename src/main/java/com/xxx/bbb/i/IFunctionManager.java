package com.xxx.bbb.i;

/**
 * The host's services for the engine: query(ISDKAssist.class), query(IStatistician.class). Null
 * means the host offers none.
 */
public interface IFunctionManager {
    Object query(Class<?> clazz);
}
