package com.gardetro.common;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Lists of strings kept as JSON array text. */
public class JsonUtils {
    public static String toJson(List<String> list) {
        return new JSONArray(list).toString();
    }

    /** The strings of a JSON array; empty when the text is not one. */
    public static List<String> parseList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
        }
        return list;
    }
}
