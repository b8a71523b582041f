/*
 * Undo and redo handler for captions: it rebuilds the timeline's captions and the Draft from the
 * caption list stored in a CaptionAction. back writes the action's list into the Draft first.
 * onBack then removes every caption from the timeline and adds one per Draft.Caption, restoring
 * its style, font, animations, colours, size, spacing and transform, and passes the new list to
 * the store's REFRESH_CAPTION_LIST. changeByDraft pushes one caption's values into the matching
 * entry of the last recorded action, matched by Z value.
 */
package com.ralnobex.meishe.action.caption;

import android.graphics.PointF;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.ralnobex.core.App;
import com.ralnobex.core.util.Instance;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.history.BaseHistory;
import com.ralnobex.meishe.history.CaptionAction;
import com.ralnobex.meishe.history.HistoryLog;

import java.util.ArrayList;
import java.util.List;

public class CaptionHistory extends BaseHistory<CaptionAction> {

    @Override
    public void onBack(int forward, CaptionAction action) {
        NvsTimeline timeline = (NvsTimeline) App.store("GET_TIMELINE");
        NvsTimelineCaption timelineCaption = timeline.getFirstCaption();
        // Each pass removes the current first caption and reads the first one again, until the
        // timeline has none.
        while (timelineCaption != null) {
            timeline.removeCaption(timelineCaption);
            timelineCaption = timeline.getFirstCaption();
        }

        List<NvsTimelineCaption> captionList = new ArrayList<>();
        NvsTimelineCaption nvsTimelineCaption;
        for(Draft.Caption item: action.value) {
            // Plain captions are added with a null style, and modular ones through
            // addModularCaption; both then get the same setters below.
            if(!item.isModular()) { // 字幕
                nvsTimelineCaption = timeline.addCaption(item.text, item.inPoint, item.outPoint, null);
            } else { // 花字
                nvsTimelineCaption = timeline.addModularCaption(item.text, item.inPoint, item.outPoint);
            }

            // Restoring the Z value keeps Draft lookups by Z value working for the rebuilt
            // caption.
            nvsTimelineCaption.setZValue(item.captionZVal);
            nvsTimelineCaption.setText(item.text);
            nvsTimelineCaption.changeInPoint(item.inPoint);
            nvsTimelineCaption.changeOutPoint(item.outPoint);
            nvsTimelineCaption.applyCaptionStyle(item.packageUUID);
            nvsTimelineCaption.setFontByFilePath(item.fontPath);
            nvsTimelineCaption.applyModularCaptionInAnimation(item.inAnimUUID);
            nvsTimelineCaption.applyModularCaptionOutAnimation(item.outAnimUUID);
            nvsTimelineCaption.applyModularCaptionAnimation(item.animUUID);
            String textColor = item.textColor;
            // Opacity 0–100 is scaled to an alpha byte, e.g. 50 gives 127, which is "7f". It
            // replaces the alpha of "#AARRGGBB" (or goes before "#RRGGBB") to form "#7fRRGGBB".
            int textOpacity = (int) (item.fontOpacity * 255 / 100);
            // textColor must end in six hex digits, because only its last six characters are kept.
            String textColoralpha = "#" + String.format("%02x", textOpacity) + textColor.substring(textColor.length() - 6);
            nvsTimelineCaption.setTextColor(App.nvsColor(textColoralpha));

            String backColor = item.backColor;
            // Fully transparent "#00000000" is applied as is, so backOpacity cannot make a
            // background appear when none was set.
            if (!backColor.equals("#00000000")) {
                int backOpacity = (int) (item.backOpacity * 255 / 100);
                String backalpha = "#" + String.format("%02x", backOpacity) + backColor.substring(backColor.length() - 6);
                nvsTimelineCaption.setBackgroundColor(App.nvsColor(backalpha));
            } else {
                nvsTimelineCaption.setBackgroundColor(App.nvsColor(backColor));
            }
            // Draft sizes are scaled here: a fontSize of 5 gives 50, and a space of 2 gives a line
            // spacing of 10; letter spacing is scaled by 5 in the same way.
            nvsTimelineCaption.setFontSize(item.fontSize * 10);
            nvsTimelineCaption.setBold(item.bold);
            nvsTimelineCaption.setItalic(item.italic);
            nvsTimelineCaption.setLineSpacing(5 * item.space);
            nvsTimelineCaption.setLetterSpacingType(0);
            nvsTimelineCaption.setLetterSpacing(5 * item.spaceFont);
            nvsTimelineCaption.setTextAlignment(item.align);
            // A scale or angle of -1 means none was recorded, and a zero translation is skipped.
            // The anchor stored with the scale is used as its pivot.
            if (item.scale != -1) {
                nvsTimelineCaption.scaleCaption(item.scale, new PointF(item.anchorX, item.anchorY));
            }
            if (item.translateCaptionX != 0 || item.translateCaptionY != 0) {
                nvsTimelineCaption.translateCaption(new PointF(item.translateCaptionX, item.translateCaptionY));
            }
            if (item.angle != -1) {
                nvsTimelineCaption.rotateCaption(item.angle);
            }
            captionList.add(nvsTimelineCaption);
        }
        App.store("REFRESH_CAPTION_LIST", captionList);
    }

    /**
     * The draft is written before the timeline is rebuilt, since the rebuilt track rows look up
     * each caption's draft entry.
     */
    @Override
    public void back(int forward, CaptionAction action) {
        updateDraft(forward, action);
        onBack(forward, action);
    }

    @Override
    public void updateDraft(int forward, CaptionAction action) {
        Draft.getInstance().captions = Instance.copy(action.value, Draft.Caption.class);
    }

    public void changeByDraft(Draft.Caption caption) {
        CaptionAction action = HistoryLog.getInstance().getLastAction(CaptionAction.class, 19, 0);
        if(action == null) {
            return;
        }
        Draft.Caption newCaption = null;
        // Takes the first entry whose Z value matches; it returns without a change when there is
        // none or when no action is found.
        for(Draft.Caption value: action.value) {
            if(value.captionZVal == caption.captionZVal) {
                newCaption = value;
                break;
            }
        }
        if(newCaption == null) {
            return;
        }
        newCaption.copy(caption);
    }
}
