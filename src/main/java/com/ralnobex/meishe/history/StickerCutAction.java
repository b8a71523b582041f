/*
 * Holds one sticker's trim range and on-screen transform as its own values, copied from a
 * Draft.Sticker under a given key. The constructor fills them through copy, and later edits to the
 * sticker do not change them.
 */
package com.ralnobex.meishe.history;

import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.sticker.StickerCutHistory;

public class StickerCutAction extends Action<StickerCutHistory, Integer> {
    public StickerCutAction(int key, Draft.Sticker sticker) {
        setKey(key);
        copy(sticker);
    }

    public void copy(Draft.Sticker sticker) {
        this.trimIn = sticker.trimIn;
        // The end point is derived, since the sticker stores a length rather than an end: trimIn
        // 1000 with duration 500 gives trimOut 1500.
        this.trimOut = sticker.trimIn + sticker.duration;
        this.packageId = sticker.packageId;
        this.name = sticker.name;
        this.translateCaptionX = sticker.translateCaptionX;
        this.translateCaptionY = sticker.translateCaptionY;
        this.scale = sticker.scale;
        this.anchorX = sticker.anchorX;
        this.anchorY = sticker.anchorY;
        this.angle = sticker.angle;
    }

    public long trimIn;
    public long trimOut;
    public String packageId;
    public String name;
    public float translateCaptionX = 0;
    public float translateCaptionY = 0;
    public float scale = 1;
    public float anchorX;
    public float anchorY;
    public float angle = 0;
}
