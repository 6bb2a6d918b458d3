package com.gardetro.network.model;

/** A reply whose "data" is one object. */
public class DataResult<T> {
    private T data;

    public T getData() {
        return data;
    }
}
