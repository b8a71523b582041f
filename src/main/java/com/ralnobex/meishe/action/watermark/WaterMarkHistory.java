/*
 * Replays and persists watermark history entries. An empty path stands for no watermark, so onBack
 * removes the preview for it; any other path is previewed again with its stored size. updateDraft
 * copies an entry's path and size into the shared Draft.
 */
package com.ralnobex.meishe.action.watermark;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.WaterMarkAction;

public class WaterMarkHistory extends BaseHistory<WaterMarkAction> {

    @Override
    public void onBack(int operator,WaterMarkAction param) {
        if("".equals(param.path)){
            App.store("DELETE_WATERMARK");
        }else{
            App.store("ADD_WATERMARK",param.path,param.width,param.height);
        }
    }

    @Override
    public void updateDraft(int operator,WaterMarkAction param) {
        Draft draft = Draft.getInstance();
        draft.watermark = param.path;
        draft.waterMarkWidth = param.width;
        draft.waterMarkHeight = param.height;
    }
}
