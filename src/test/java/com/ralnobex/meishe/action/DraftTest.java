/*
 * Checks Draft's JSON form. One test fills a draft with one item of each kind, writes it with
 * getJsonData, parses that back with Draft.parse and writes again, and both outputs must be equal.
 * The other test parses an empty object to show a new draft's defaults. Draft.parse sets the
 * shared instance that getJsonData writes from, so parse must run before each write.
 */
package com.ralnobex.meishe.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;

import com.alibaba.fastjson.JSON;
import com.ralnobex.core.util.JsonData;

import org.junit.Test;

public class DraftTest {

    /** What getJsonData writes (the saved draft) parses back to the same draft, which becomes the instance. */
    @Test
    public void jsonRoundTripKeepsTheDraft() {
        // Parsing an empty object gives a draft with defaults and makes it the instance that
        // getJsonData writes.
        Draft draft = Draft.parse(JsonData.parseData("{}"));
        draft.proportion = -1;
        draft.sourceProportion = 4;
        draft.scaleType = 2;
        draft.grade = "1080P";
        draft.volume = false;
        draft.watermark = "/w.png";
        draft.waterMarkWidth = 120;
        draft.backMode = 1;
        draft.backValue = "/b.png";
        draft.bit = 8.5f;
        draft.fps = 25;
        draft.hdr = true;
        draft.addVideo("/v/a.mp4", 300, 0, 5000000, 0);
        Draft.Video video = draft.videos.get(0);
        video.speed = 1.5;
        video.adjust = "0,15,0,0,0,0,0,0,0";
        video.cropData.scale = 1.25f;
        video.cropData.regionData[0] = -0.5f;
        video.mask.setMaskType(3);
        video.mask.setLiveWindowCenter(new PointF(10, 20));
        video.mask.setRegionData(new float[]{-1, 1, 1, 1, 0, -1});
        draft.addMusic("/m/a.mp3", "a", 2000, 8000).volume = 60;
        draft.addEffect(0, 1000000, "fx1", 1, "shake");
        draft.addSticker(0, 1000000, "st1", 2, "star").scale = 0.5f;
        Draft.Caption caption = new Draft.Caption();
        caption.text = "hi";
        caption.captionZVal = 3;
        caption.textColor = "#ff0000";
        draft.captions.add(caption);
        draft.setTrans(0, "tr1", 500000);

        // getJsonData takes no draft; it writes the current instance, set by the parse above.
        String saved = Draft.getJsonData().toJSONString();
        Draft read = Draft.parse(JsonData.parseData(saved));
        // The draft parsed from the saved text replaces the earlier instance.
        assertSame(read, Draft.getInstance());
        // Compared as parsed objects rather than strings, so key order in the output does not
        // matter.
        assertEquals(JSON.parseObject(saved), JSON.parseObject(Draft.getJsonData().toJSONString()));
    }

    /** A draft that never said otherwise (a new one) has the original sound on, a 15 bit rate and 30 fps. */
    @Test
    public void aNewDraftHasItsOriginalSoundOn() {
        // The empty object sets none of these fields, so the values checked are the ones parse
        // gives by default.
        Draft draft = Draft.parse(JsonData.parseData("{}"));
        assertEquals(true, draft.volume);
        assertEquals(15f, draft.bit, 0f);
        assertEquals(30, draft.fps);
    }
}
