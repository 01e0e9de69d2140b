/*
 * Reads values of a parsed JSON object as text. Every value is turned into a string with
 * String.valueOf, and a missing key or a null value gives null.
 */
package com.garvobex.seasdk.btcore.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON object that Gson fills, read back as strings.
 */
public class UbStringMap extends HashMap<String, Object> {

    public String getString(String key) {
        Object value = get(key);
        // Gson stores JSON numbers in an Object map as Double, so a JSON 3 reads back here as
        // "3.0".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * "true" in any case, or a JSON true.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * A nested object with its values as text; null when the key holds no object.
     */
    public Map<String, String> getMap(String key) {
        Object value = get(key);
        if (!(value instanceof Map)) {
            return null;
        }
        // A new map is built, so changes to it do not reach the stored object.
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return map;
    }
}
