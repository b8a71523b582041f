/*
 * Mask undo step keyed by the given index, keeping the MaskInfoData handed back on undo or redo.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.mask.MaskHistory;
import com.ralnobex.meishe.entity.MaskInfoData;

public class MaskAction extends Action<MaskHistory, Integer> {

    public MaskInfoData data;

    public MaskAction(int index, MaskInfoData data) {
        setKey(index);
        this.data = data;
    }
}
