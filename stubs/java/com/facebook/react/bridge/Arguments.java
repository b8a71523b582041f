// Plain stand-in of the React Native bridge for this project: makes the map payloads sent to the
// JavaScript side. The map keeps its keys in insertion order and prints as {key=value, ...}.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new StringMap();
    }

    private static class StringMap implements WritableMap {

        private final Map<String, String> values = new LinkedHashMap<>();

        @Override
        public synchronized void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public synchronized String getString(String key) {
            return values.get(key);
        }

        @Override
        public synchronized String toString() {
            return values.toString();
        }
    }
}
