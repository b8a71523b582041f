/*
 * Maps a key to the single base-state step stored for it.
 */
package com.ralnobex.meishe.history;

import java.util.HashMap;

public class HistorySource extends HashMap<Object, Action> {
}
