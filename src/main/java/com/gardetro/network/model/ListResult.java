package com.gardetro.network.model;

import java.util.List;

/** A reply whose "data" is a list. */
public class ListResult<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
