/*
 * Keeps sticker trim and package history in step with the timeline. Undo restores the recorded
 * trim range and package on the StickerCutView found by the action's key, and updateDraft writes
 * the same values into the matching Draft sticker. changeByDraft goes the other way and copies a
 * draft sticker into the latest cut and edit history entries.
 */
package com.ralnobex.meishe.action.sticker;

import com.ralnobex.core.App;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.StickerCutView;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.history.StickerCutAction;
import com.ralnobex.meishe.history.StickerEditAction;

public class StickerCutHistory extends BaseHistory<StickerCutAction> {

    @Override
    public void onBack(int p, StickerCutAction action) {
        StickerCutView cutView = (StickerCutView) App.store("GET_STICKER_CUT_BY_INDEX", action.key);
        cutView.trimIn = action.trimIn;
        cutView.trimOut = action.trimOut;
        // trimMax becomes the restored length, e.g. trimIn 1000 and trimOut 4000 give 3000.
        cutView.trimMax =  cutView.trimOut - cutView.trimIn;

        // The package is switched only when it differs from the recorded one.
        if(!cutView.effect.getAnimatedStickerPackageId().equals(action.packageId)){
            cutView.updatePackageId(action.packageId, action.name, false);
        }

        cutView.initContainer(false);
    }

    @Override
    public void updateDraft(int p, StickerCutAction action) {
        Draft.Sticker sticker = Draft.getInstance().stickers.get(action.key);
        sticker.trimIn = action.trimIn;
        // The draft keeps a duration rather than an end point, e.g. 1000 to 4000 stores 3000.
        sticker.duration = action.trimOut - action.trimIn;
        sticker.packageId = action.packageId;
    }

    public void changeByDraft(Draft.Sticker sticker, float start){
        StickerCutView cutView = (StickerCutView) App.store("GET_STICKER_CUT_BY_Z", start);

        // No view starts at that position, so there is no history entry to update.
        if(cutView == null) {
            return;
        }

        // 27: sticker cut action type
        StickerCutAction history = HistoryLog.getInstance().getLastAction(StickerCutAction.class,  27, cutView.getIndex());

        if(history == null) {
            return;
        }

        history.copy(sticker);

        // 28: sticker edit action type
        StickerEditAction history2 = HistoryLog.getInstance().getLastAction(StickerEditAction.class,  28, 0);

        if(history2 == null) {
            return;
        }

        history2.copy(sticker);
    }
}
