/*
 * Gives undo and redo for clip adjustments. onBack reapplies a recorded value to the clip view
 * found by action.key and then calls the listener. updateDraft writes the value into the clip's
 * comma-separated adjust string, at the position CD.ADJUST_INDEX gives for the column. getValue
 * maps an integer progress to the float the clip view takes.
 */
package com.ralnobex.meishe.action.adjust;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.activity.clipper.CD;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.AdjustAction;
import com.ralnobex.meishe.history.BaseHistory;

public class AdjustHistory extends BaseHistory<AdjustAction> {
    @Override
    public void onBack(int index, AdjustAction action) {
        VideoCutView item = (VideoCutView) App.store.run("GET_VIDEO_CUT_BY_INDEX", action.key);
        item.setAdjust(action.type, action.column, getValue(action.value, action.column));
        listener.onBack(index, action);
    }

    @Override
    public void updateDraft(int index, AdjustAction action) {
        Draft.Video video = Draft.getInstance().videos.get(action.key);
        String[] adjust = video.adjust.split(",");
        // Only the field at the column's position changes; the other fields are rejoined with
        // commas in their order.
        adjust[CD.ADJUST_INDEX.get(action.column)] = String.valueOf(action.value);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adjust.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(adjust[i]);
        }
        video.adjust = sb.toString();
    }

    public static float getValue(int value, String column) {
        // With value 50, Degree, Intensity, Density and any other column give 0.5, Amount gives
        // 2.5 and Blackpoint gives -5.0.
        if (column.equals("Degree") || column.equals("Intensity") || column.equals("Density")) {
            return value / 100f;
        } else if (column.equals("Amount")) {
            return value / 100f * 5f;
        } else if (column.equals("Blackpoint")) {
            return -value / 100f * 10f;
        } else {
            return value / 100f;
        }
    }
}
