/*
 * Crop undo step keyed by the given index that keeps the CropData handed back on undo or redo.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.activity.crop.CropData;
import com.ralnobex.meishe.activity.crop.CropHistory;

public class CropAction extends Action<CropHistory, Integer> {

    public CropData cropData;

    public CropAction(int index, CropData cropData) {
        setKey(index);
        this.cropData = cropData;
    }
}
