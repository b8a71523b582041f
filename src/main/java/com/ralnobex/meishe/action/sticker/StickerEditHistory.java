/*
 * Undo for sticker edits refreshes all sticker clips through the store. A source action refreshes
 * them with an empty list, and any other action with the sticker list it saved. updateDraft leaves
 * the draft unchanged.
 */
package com.ralnobex.meishe.action.sticker;

import com.alibaba.fastjson.JSON;
import com.ralnobex.core.App;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.StickerEditAction;

import java.util.ArrayList;
import java.util.List;

public class StickerEditHistory extends BaseHistory<StickerEditAction> {

    @Override
    public void onBack(int p, StickerEditAction action) {
        if(action.source) {
            App.store.run("REFRESH_STICKER_CLIP", new ArrayList<>());
        }else {
            List<Draft.Sticker> list = action.stickers;
            Logs.e("onBack >> ", JSON.toJSONString(list));
            App.store.run("REFRESH_STICKER_CLIP", list);
        }
    }

    @Override
    public void updateDraft(int p, StickerEditAction action) {
    }
}
