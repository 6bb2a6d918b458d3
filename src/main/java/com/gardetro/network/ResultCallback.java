/*
 * A callback that receives one result of type T.
 */
package com.gardetro.network;

public interface ResultCallback<T> {
    void onResult(T result);
}
