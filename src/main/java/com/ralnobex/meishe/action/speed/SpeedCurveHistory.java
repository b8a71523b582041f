/*
 * History type for curve-speed changes. Replay is handed to the history's listener. updateDraft
 * finds the video view from the action's key, then writes the recorded curve string into that
 * view's draft entry.
 */
package com.ralnobex.meishe.action.speed;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.SpeedCurveAction;

public class SpeedCurveHistory extends BaseHistory<SpeedCurveAction> {
    @Override
    public void onBack(int source, SpeedCurveAction data) {
        listener.onBack(source, data);
    }

    @Override
    public void updateDraft(int source, SpeedCurveAction data) {
        // The key is resolved to a view first, and the view's own index picks the draft entry.
        VideoCutView item = (VideoCutView) App.store.run("GET_VIDEO_CUT_BY_INDEX", data.key);
        Draft.Video video = Draft.getInstance().videos.get(item.getIndex());
        video.curveSpeed = data.value;
    }
}
