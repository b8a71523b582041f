/*
 * Caption undo step: every caption step uses key 0, so all of them land in one list, each keeping
 * a z value, the caption list and a source flag.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.caption.CaptionHistory;

import java.util.List;

public class CaptionAction extends Action<CaptionHistory, Integer> {
    public float zVal;
    public List<Draft.Caption> value;
    public boolean source;

    public CaptionAction(float zVal, List<Draft.Caption> value, boolean source) {
        setKey(0);
        this.zVal = zVal;
        this.value = value;
        this.source = source;
    }
}
