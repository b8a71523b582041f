/*
 * Carries a list of Draft.Sticker objects and a source flag. The list is kept by reference, so
 * copy changes the same sticker objects the caller handed in.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.sticker.StickerEditHistory;

import java.util.List;

public class StickerEditAction extends Action<StickerEditHistory, Integer> {

    public List<Draft.Sticker> stickers;
    public boolean source;

    public StickerEditAction(List<Draft.Sticker> stickers, boolean source) {
        setKey(0);
        this.stickers = stickers;
        this.source = source;
    }


    /**
     * With no flag given, source is false.
     */
    public StickerEditAction(List<Draft.Sticker> stickers) {
        setKey(0);
        this.stickers = stickers;
        this.source = false;
    }

    /**
     * Finds every sticker in the list whose zVal equals the given one and overwrites its timing
     * and transform fields. A sticker with no match leaves the list untouched. Each duplicate zVal
     * gets the same values.
     */
    public void copy(Draft.Sticker sticker){
        for (Draft.Sticker s : stickers){
            if (s.zVal == sticker.zVal){
                // The duration itself is copied here, not a trimOut as StickerCutAction computes.
                s.trimIn = sticker.trimIn;
                s.duration = sticker.duration;
                s.packageId = sticker.packageId;
                s.name = sticker.name;
                s.translateCaptionX = sticker.translateCaptionX;
                s.translateCaptionY = sticker.translateCaptionY;
                s.scale = sticker.scale;
                s.anchorX = sticker.anchorX;
                s.anchorY = sticker.anchorY;
                s.angle = sticker.angle;
            }
        }
    }
}
