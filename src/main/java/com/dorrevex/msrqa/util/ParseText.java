/*
 * Maps a JSONObject onto a given class by turning it into text and parsing that text with one
 * shared Gson instance.
 */
package com.dorrevex.msrqa.util;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON解析，按实体的@SerializedName字段名映射
 */
public class ParseText {

    private static final Gson GSON = new Gson();

    public static <T> T getInstance(Class<T> clazz, JSONObject json) {
        // Fields missing from the JSON keep their Java defaults, and unknown keys are ignored.
        return GSON.fromJson(json.toString(), clazz);
    }
}
