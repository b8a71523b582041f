package com.ralnobex.meishe.action.caption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimelineCaption;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.EditorTest;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.history.HistoryLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CaptionDialogTest extends EditorTest {

    private static void tab(Dialog dialog, int index) {
        ((ViewGroup) dialog.findViewById(R.id.menuView)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void bar(Dialog dialog, int id, int value) {
        ((SeekBar) dialog.findViewById(id)).setProgress(value);
    }

    /** Two taps on the middle of the preview box: the first selects what lies there, the second opens its dialog. */
    private static Dialog edit(ClipperActivity editor) {
        App.store("PAUSE_PLAY");
        NvsStreamingContext.getInstance().seekTimeline(timeline(), 3000000, 0, 0);
        View box = editor.findViewById(R.id.drawRect);
        for (int i = 0; i < 2; i++) {
            touch(box, MotionEvent.ACTION_DOWN, box.getWidth() / 2f, box.getHeight() / 2f);
            touch(box, MotionEvent.ACTION_UP, box.getWidth() / 2f, box.getHeight() / 2f);
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The timeline's captions as the stand-in tells them (text, times, style, font, animations, look). */
    private static String captions() {
        StringBuilder text = new StringBuilder();
        for (NvsTimelineCaption c = timeline().getFirstCaption(); c != null; c = timeline().getNextCaption(c)) text.append(c).append('\n');
        return text.toString();
    }

    @Test
    public void captionWithStyleFontAnimationAndLook() throws Exception {
        Dialog dialog = open(R.id.fontBn);
        NvsStreamingContext.getInstance().seekTimeline(timeline(), 2000000, 0, 0);
        ((EditText) dialog.findViewById(R.id.editTx)).setText("你好");
        assertEquals(2000000, timeline().getFirstCaption().getInPoint());
        assertEquals("你好", Draft.getInstance().captions.get(0).text);
        AdapterView<?> styles = list(dialog, R.id.girdView, 3);
        shot(dialog, "dialog-caption");
        pick(styles, 1, "style-outline.captionstyle");
        assertEquals("style-outline", timeline().getFirstCaption().getCaptionStylePackageId());

        tab(dialog, 1);
        AdapterView<?> fonts = list(dialog, R.id.fontGirdView, 2);
        pick(fonts, 1, "font-mono.zip"); // fonts and caption animations: the first tap downloads, the second applies
        pick(fonts, 1, null);
        NvsTimelineCaption caption = timeline().getFirstCaption();
        assertEquals(6000000, caption.getOutPoint());
        assertEquals(new File(dir, "font-mono/font.ttf").getPath(), caption.getFontFilePath());
        assertTrue(new File(caption.getFontFilePath()).length() > 0);

        tab(dialog, 2);
        AdapterView<?> anims = list(dialog, R.id.animGirdView, 2);
        pick(anims, 1, "caption-in-fade.captioninanimation");
        pick(anims, 1, null);
        ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.animSortView)).getChildAt(0)).getChildAt(1).performClick();
        list(dialog, R.id.animGirdView, 2);
        pick(anims, 1, "caption-out-fade.captionoutanimation");
        pick(anims, 1, null);
        caption = timeline().getFirstCaption();
        assertEquals("caption-in-fade", caption.getModularCaptionInAnimationPackageId());
        assertEquals("caption-out-fade", caption.getModularCaptionOutAnimationPackageId());

        tab(dialog, 3);
        ((ViewGroup) dialog.findViewById(R.id.colorContainer)).getChildAt(3).performClick();
        // A background swatch tapped before the text opacity changes: the text keeps its own colour.
        ((ViewGroup) dialog.findViewById(R.id.backgroundContainer)).getChildAt(5).performClick();
        bar(dialog, R.id.fontOpacityBar, 50);
        bar(dialog, R.id.fontSizeBar, 30);
        bar(dialog, R.id.spaceFontBar, 10);
        bar(dialog, R.id.spaceBar, 4);
        Screens.tap(dialog.findViewById(R.id.boldBn));
        Screens.tap(dialog.findViewById(R.id.italicBn));
        Screens.tap(dialog.findViewById(R.id.leftAlignBn));
        confirm(dialog);
        assertEquals(App.nvsColor("#7fcd1a1d").toString(), caption.getTextColor().toString());
        assertEquals(300, caption.getFontSize(), 0);
        assertEquals(50, caption.getLetterSpacing(), 0);
        assertEquals(20, caption.getLineSpacing(), 0);
        assertTrue(caption.getBold() && caption.getItalic());
        assertEquals(0, caption.getTextAlignment());
        Draft.Caption drafted = Draft.getInstance().captions.get(0);
        assertEquals("#7fCD1A1D", drafted.textColor);
        assertEquals("style-outline", drafted.packageUUID);
        assertEquals("caption-out-fade", drafted.outAnimUUID);
        assertEquals(caption.getFontFilePath(), drafted.fontPath);

        // Undone, the new caption leaves timeline and draft; redone, it comes back in both as it was,
        // and the rebuilt track (which reads each caption's draft entry) replays from the start.
        String shown = captions();
        undo();
        assertNull(timeline().getFirstCaption());
        assertEquals(0, Draft.getInstance().captions.size());
        NvsStreamingContext.getInstance().seekTimeline(timeline(), 3000000, 0, 0);
        HistoryLog.getInstance().forward();
        assertEquals(0, NvsStreamingContext.getInstance().getTimelineCurrentPosition(timeline()));
        assertEquals(shown, captions());
        assertEquals(1, Draft.getInstance().captions.size());

        // Edited from the preview box, emptied and cancelled: rebuilt from the draft, its colour kept.
        Dialog again = edit(activity);
        assertEquals("你好", ((EditText) again.findViewById(R.id.editTx)).getText().toString());
        ((EditText) again.findViewById(R.id.editTx)).setText("");
        cancel(again);
        assertEquals("你好", timeline().getFirstCaption().getText());
        assertEquals(App.nvsColor("#7fcd1a1d").toString(), timeline().getFirstCaption().getTextColor().toString());
        assertEquals(6000000, timeline().getFirstCaption().getOutPoint());

        // Emptied and confirmed, then undone: it comes back in both; redone, it leaves both again
        // (and is undone once more for what follows).
        again = edit(activity);
        ((EditText) again.findViewById(R.id.editTx)).setText("");
        confirm(again);
        undo();
        assertEquals(shown, captions());
        assertEquals("你好", Draft.getInstance().captions.get(0).text);
        HistoryLog.getInstance().forward();
        assertNull(timeline().getFirstCaption());
        assertEquals(0, Draft.getInstance().captions.size());
        undo();

        // A new caption, cancelled, goes.
        open(R.id.fontBn);
        ((EditText) dialog.findViewById(R.id.editTx)).setText("再见");
        cancel(dialog);
        assertNull(timeline().getNextCaption(timeline().getFirstCaption()));
        assertEquals(1, Draft.getInstance().captions.size());

        // A new caption typed and emptied, confirmed: none is left.
        open(R.id.fontBn);
        ((EditText) dialog.findViewById(R.id.editTx)).setText("a");
        ((EditText) dialog.findViewById(R.id.editTx)).setText("");
        confirm(dialog);
        assertNull(timeline().getNextCaption(timeline().getFirstCaption()));
        assertEquals(1, Draft.getInstance().captions.size());

        // Typed on the text page after the style, font and animations above: the draft holds the
        // style and font it gets (a plain caption takes no animation), so a rebuild keeps its look.
        open(R.id.fontBn);
        tab(dialog, 0);
        ((EditText) dialog.findViewById(R.id.editTx)).setText("再见");
        confirm(dialog);
        shown = captions();
        undo();
        HistoryLog.getInstance().forward();
        assertEquals(shown, captions());
    }

    /** A tab switch rebuilds the caption; its draft entry takes what the rebuilt caption has. */
    @Test
    public void tabSwitchLeavesTheDraftAsTheRebuiltCaption() throws Exception {
        // 海鸥 with the in animation 渐显, back on the text tab: the plain caption has no animation, nor has its entry.
        Dialog dialog = open(R.id.fontBn);
        EditText text = dialog.findViewById(R.id.editTx);
        text.setText("海鸥");
        tab(dialog, 2);
        AdapterView<?> anims = list(dialog, R.id.animGirdView, 2);
        pick(anims, 1, "caption-in-fade.captioninanimation");
        pick(anims, 1, null);
        assertEquals("caption-in-fade", timeline().getFirstCaption().getModularCaptionInAnimationPackageId());
        assertEquals("caption-in-fade", Draft.getInstance().captions.get(0).inAnimUUID);
        tab(dialog, 0);
        assertEquals("", timeline().getFirstCaption().getModularCaptionInAnimationPackageId());
        assertEquals("", Draft.getInstance().captions.get(0).inAnimUUID);
        confirm(dialog);

        // 第一句 with the style 阴影, text -> font -> text: the font tab's modular caption drops the style, and so does its entry.
        open(R.id.fontBn);
        text.setText("第一句");
        pick(list(dialog, R.id.girdView, 3), 2, "style-shadow.captionstyle");
        NvsTimelineCaption caption = timeline().getNextCaption(timeline().getFirstCaption());
        assertEquals("style-shadow", caption.getCaptionStylePackageId());
        assertEquals("style-shadow", Draft.getInstance().captions.get(1).packageUUID);
        tab(dialog, 1);
        assertEquals("", timeline().getNextCaption(timeline().getFirstCaption()).getCaptionStylePackageId());
        assertEquals("", Draft.getInstance().captions.get(1).packageUUID);
        tab(dialog, 0);
        assertEquals("", timeline().getNextCaption(timeline().getFirstCaption()).getCaptionStylePackageId());
        assertEquals("", Draft.getInstance().captions.get(1).packageUUID);
        confirm(dialog);

        // Undone and redone, then saved and reopened: both come back as they were shown.
        String shown = captions();
        undo();
        assertEquals(1, Draft.getInstance().captions.size());
        HistoryLog.getInstance().forward();
        assertEquals(shown, captions());
        saveAndReopen();
        assertEquals(shown, captions());
    }

    /** The draft as saved after an earlier caption (z 1) was removed: its one caption keeps z 2. */
    @Test
    public void savedCaptionEditedFromThePreviewBox() throws Exception {
        Files.createDirectories(Paths.get("target/server-data/drafts"));
        Files.writeString(Paths.get("target/server-data/drafts/7.json"), "{\"id\":7,\"proportion\":4,\"sourceProportion\":4,"
                + "\"videos\":[{\"path\":\"" + image("a.png", 0xff336699) + "\",\"trimIn\":0,\"trimOut\":4000000}],"
                + "\"captions\":[{\"text\":\"hello\",\"inPoint\":0,\"outPoint\":4000000,\"captionZVal\":2}]}");
        editor.pause().stop().destroy();
        editor = Robolectric.buildActivity(ClipperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class).putExtra("draftId", 7)).setup();
        activity = editor.get();
        Screens.waitUntil(() -> timeline().getFirstCaption() != null);
        Dialog dialog = edit(activity);
        assertTrue(dialog instanceof CaptionDialog && dialog.isShowing());
        assertEquals(activity, org.robolectric.util.ReflectionHelpers.getField(dialog, "context"));
        assertEquals("hello", ((EditText) dialog.findViewById(R.id.editTx)).getText().toString());

        // Emptied and confirmed, then undone: the caption the draft was opened with comes back in both.
        ((EditText) dialog.findViewById(R.id.editTx)).setText("");
        confirm(dialog);
        undo();
        assertEquals("hello", timeline().getFirstCaption().getText());
        assertEquals("hello", Draft.getInstance().captions.get(0).text);

        // Saved and reopened: it opens as before.
        saveAndReopen();
        assertEquals("hello", ((EditText) edit(activity).findViewById(R.id.editTx)).getText().toString());
    }
}
