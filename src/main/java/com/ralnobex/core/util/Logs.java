/*
 * Joins its arguments into one error-level log line, separating them with ", " except after an
 * argument that is null or whose text ends in ">> ".
 */
package com.ralnobex.core.util;

import android.util.Log;

public class Logs {

    private static final String TAG = "com.ralnobex.meishe";

    public static void e(Object... args) {
        StringBuilder message = new StringBuilder();
        int index = 0;
        for (Object arg : args) {
            if (index > 0 && args[index - 1] != null && (!args[index - 1].toString().endsWith(">> "))) {
                message.append(", ");
            }
            message.append(arg);
            index++;
        }
        Log.e(TAG, message.toString());
    }
}
