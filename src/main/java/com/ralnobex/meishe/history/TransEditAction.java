/*
 * Carries a map of Draft.Trans values keyed by Integer, together with a source flag. The key is
 * fixed at 0 and the map is kept by reference.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.trans.TransEditHistory;

import java.util.Map;

public class TransEditAction extends Action<TransEditHistory, Integer> {

    public Map<Integer, Draft.Trans> trans;
    public boolean source;

    public TransEditAction(Map<Integer, Draft.Trans> trans, boolean source) {
        setKey(0);
        this.trans = trans;
        this.source = source;
    }

    /**
     * With no flag given, source is false.
     */
    public TransEditAction(Map<Integer, Draft.Trans> trans) {
        setKey(0);
        this.trans = trans;
        this.source = false;
    }
}
