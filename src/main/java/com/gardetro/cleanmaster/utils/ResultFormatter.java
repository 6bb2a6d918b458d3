package com.gardetro.cleanmaster.utils;

import com.google.gson.Gson;

/** A reply as JSON text, for the log. */
public class ResultFormatter {
    public static String format(Object result) {
        return new Gson().toJson(result);
    }
}
