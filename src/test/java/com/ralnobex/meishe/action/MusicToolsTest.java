package com.ralnobex.meishe.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.App;
import com.ralnobex.meishe.Editor;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.record.RecordDialog;
import com.ralnobex.meishe.action.speed.SpeedMusicDialog;
import com.ralnobex.meishe.action.volume.VolumeDialog;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.component.TrimView;
import com.ralnobex.meishe.widget.ScaleScrollView;
import com.ralnobex.meishe.widget.TrackScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The music clip's tools and the voice recorder, each with undo and redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MusicToolsTest {
    private ClipperActivity editor;

    @Before
    public void setUp() throws Exception {
        Editor.start();
        editor = Editor.open(Editor.image("a.png", 90, 160), Editor.image("b.png", 90, 160));
    }

    /** A 6 s song added at the start, and its clip menu. */
    private MusicCutView song() throws Exception {
        return song(0, 6000);
    }

    /** A song of the given length added at the given time (µs), and the first music's clip menu. */
    private MusicCutView song(long at, long ms) throws Exception {
        NvsStreamingContext.getInstance().seekTimeline(Editor.timeline(), at, 0, 0);
        App.store("ADD_MUSIC", Editor.media(new File(Editor.dir(), "song" + ms + ".mp3"), 0, 0, ms), "song");
        MusicCutView cut = App.store("GET_MUSIC_CUT_BY_INDEX", 0);
        cut.onClick();
        Editor.idle();
        return cut;
    }

    private static long length(NvsAudioClip clip) {
        return clip.getOutPoint() - clip.getInPoint();
    }

    private static NvsAudioClip audio(int track) {
        return Editor.timeline().getAudioTrackByIndex(track).getClipByIndex(0);
    }

    @Test
    public void musicSpeedKeepsToTheMusicAndUndoes() throws Exception {
        song();
        song();
        SpeedMusicDialog dialog = twiceDialog();
        Editor.show(dialog, "dialog-music-speed");
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(2.0, audio(0).getSpeed(), 1e-9);
        assertEquals(3000000, length(audio(0)));
        assertEquals(2.0, Draft.getInstance().musics.get(0).speed, 1e-9);

        Editor.undo(editor);
        assertEquals(1.0, audio(0).getSpeed(), 1e-9);
        assertEquals(1.0, Draft.getInstance().musics.get(0).speed, 1e-9);
        // The video clips kept their speed (the music's steps are its own).
        assertEquals(1.0, Draft.getInstance().videos.get(0).speed, 1e-9);
        Editor.redo(editor);
        assertEquals(2.0, Draft.getInstance().musics.get(0).speed, 1e-9);
        assertEquals(3000000, length(audio(0)));

        // The second song at 2x, then two undos: each song is back at 1x in the timeline too.
        ((MusicCutView) App.store("GET_MUSIC_CUT_BY_INDEX", 1)).onClick();
        Editor.idle();
        twice();
        assertEquals(3000000, length(Editor.timeline().getAudioTrackByIndex(1).getClipByIndex(0)));
        Editor.undo(editor);
        Editor.undo(editor);
        assertEquals(1.0, audio(0).getSpeed(), 1e-9);
        assertEquals(1.0, Draft.getInstance().musics.get(0).speed, 1e-9);
        assertEquals(1.0, audio(1).getSpeed(), 1e-9);
        Editor.redo(editor);
        assertEquals(2.0, audio(0).getSpeed(), 1e-9);
        assertEquals(1.0, audio(1).getSpeed(), 1e-9);
    }

    @Test
    public void musicSpeedBelowOneKeepsItsValueWhenTheRulerSnaps() throws Exception {
        song();
        Editor.tap(editor, R.id.speedBn);
        SpeedMusicDialog dialog = Editor.dialog(SpeedMusicDialog.class);
        Editor.idle(1000);
        ScaleScrollView scale = dialog.findViewById(R.id.scaleScroll);
        // 0.54x is 0.4 past tick 4 (0.5x); letting go snaps the ruler once it is drawn.
        scale.scrollTo((int) (4.4 * Editor.tick(scale)), 0);
        long now = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Editor.idle(1000);
        Editor.show(dialog, "dialog-music-speed-slow");
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(0.54, audio(0).getSpeed(), 1e-6);
    }

    @Test
    public void volumeWithFadesAndUndo() throws Exception {
        song();
        song();
        Editor.tap(editor, R.id.voiceBn);
        VolumeDialog dialog = Editor.dialog(VolumeDialog.class);
        ((SeekBar) dialog.findViewById(R.id.voiceBar)).setProgress(50);
        ((SeekBar) dialog.findViewById(R.id.inBar)).setProgress(4);
        ((SeekBar) dialog.findViewById(R.id.outBar)).setProgress(2);
        Editor.idle();
        Editor.show(dialog, "dialog-volume");
        Editor.tap(dialog, R.id.confirmBn);
        // Volume 50 is a gain of 2; fade steps are half seconds.
        assertEquals(2.0f, audio(0).getVolumeGain().leftVolume, 1e-6);
        assertEquals(2000000, audio(0).getFadeInDuration());
        assertEquals(1000000, audio(0).getFadeOutDuration());
        Draft.Music music = Draft.getInstance().musics.get(0);
        assertEquals(50, music.volume);
        assertEquals(4, music.inDuration);
        assertEquals(2, music.outDuration);

        Editor.undo(editor);
        assertEquals(4.0f, audio(0).getVolumeGain().leftVolume, 1e-6);
        assertEquals(0, audio(0).getFadeInDuration());
        assertEquals(100, Draft.getInstance().musics.get(0).volume);
        Editor.redo(editor);
        assertEquals(2000000, audio(0).getFadeInDuration());
        assertEquals(50, Draft.getInstance().musics.get(0).volume);

        // The second song at 15 with fades 2/12, then two undos: each step replays on its own music.
        ((MusicCutView) App.store("GET_MUSIC_CUT_BY_INDEX", 1)).onClick();
        Editor.idle();
        Editor.tap(editor, R.id.voiceBn);
        dialog = Editor.dialog(VolumeDialog.class);
        ((SeekBar) dialog.findViewById(R.id.voiceBar)).setProgress(15);
        ((SeekBar) dialog.findViewById(R.id.inBar)).setProgress(2);
        ((SeekBar) dialog.findViewById(R.id.outBar)).setProgress(12);
        Editor.idle();
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(0.6f, audio(1).getVolumeGain().leftVolume, 1e-6);
        Editor.undo(editor);
        Editor.undo(editor);
        assertEquals(4.0f, audio(0).getVolumeGain().leftVolume, 1e-6);
        assertEquals(0, audio(0).getFadeOutDuration());
        assertEquals(4.0f, audio(1).getVolumeGain().leftVolume, 1e-6);
        assertEquals(100, Draft.getInstance().musics.get(0).volume);
        Editor.redo(editor);
        assertEquals(2.0f, audio(0).getVolumeGain().leftVolume, 1e-6);
        assertEquals(1000000, audio(0).getFadeOutDuration());
        assertEquals(4.0f, audio(1).getVolumeGain().leftVolume, 1e-6);
        assertEquals(0, audio(1).getFadeInDuration());
        assertEquals(100, Draft.getInstance().musics.get(1).volume);
        assertEquals(0, Draft.getInstance().musics.get(1).inDuration);
    }

    private static View handles(MusicCutView cut) {
        return ((ViewGroup) ((ViewGroup) cut.view()).getChildAt(0)).getChildAt(1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Editor.idle();
    }

    /** Selects the row, then drags the handle that starts at x on the row (taken at its right edge) by px. */
    private void drag(MusicCutView cut, float x, float px) {
        TrackScrollView scroll = editor.findViewById(R.id.horizontalScroll);
        touch(handles(cut), MotionEvent.ACTION_DOWN, 1, 30);
        touch(handles(cut), MotionEvent.ACTION_UP, 1, 30);
        int[] at = new int[2], origin = new int[2];
        handles(cut).getLocationInWindow(at);
        scroll.getLocationInWindow(origin);
        x += at[0] - origin[0] + App.px(21) - 1;
        float y = at[1] - origin[1] + 30;
        touch(scroll, MotionEvent.ACTION_DOWN, x, y);
        touch(scroll, MotionEvent.ACTION_MOVE, x + px / 2, y);
        touch(scroll, MotionEvent.ACTION_MOVE, x + px, y);
        touch(scroll, MotionEvent.ACTION_UP, x + px, y);
    }

    /** The selected music's speed dialog, opened and set to 2x, not yet confirmed. */
    private SpeedMusicDialog twiceDialog() {
        Editor.tap(editor, R.id.speedBn);
        SpeedMusicDialog dialog = Editor.dialog(SpeedMusicDialog.class);
        Editor.idle(1000);
        ScaleScrollView scale = dialog.findViewById(R.id.scaleScroll);
        scale.scrollTo(10 * Editor.tick(scale), 0);
        Editor.idle(1000);
        return dialog;
    }

    /** The selected music set to 2x in its speed dialog. */
    private void twice() {
        Editor.tap(twiceDialog(), R.id.confirmBn);
    }

    /** Where the row's sound is drawn on the timeline (µs): its name label stands there, 23 dp in. */
    private static long drawnAt(MusicCutView cut) {
        return (App.left(cut.view().findViewById(R.id.nameLy)) - App.px(23)) * 500000L / TrimView.PRE_WIDTH;
    }

    /** Saves the draft (the first one saved gets id 1) and opens it in a new editor. */
    private void reopen() throws Exception {
        Object before = Editor.timeline();
        Editor.tap(editor, R.id.ctrlSaveBn);
        Screens.waitUntil(() -> "保存草稿成功".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(ClipperActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClipperActivity.class)
                .putExtra("draftId", 1)).setup();
        Screens.waitUntil(() -> Editor.timeline() != before && Editor.timeline().getAudioTrackByIndex(0) != null);
    }

    @Test
    public void aTrimmedSongPlaysUnderItsRowAndKeepsItsTrim() throws Exception {
        int second = TrimView.PRE_WIDTH * 2;
        MusicCutView cut = song(1200000, 6600);
        // Its start handle dragged by 1.1 s: the song plays from 1.1 s on, under its row at 2.3 s.
        drag(cut, second * 12 / 10, second * 11 / 10);
        assertEquals(1100000, audio(0).getTrimIn(), 4000);
        assertEquals(1200000 + audio(0).getTrimIn(), audio(0).getInPoint());
        Draft.Music music = Draft.getInstance().musics.get(0);
        assertEquals(audio(0).getTrimIn(), music.trimIn);
        assertEquals(1200000, music.inPoint);
        // Its end handle dragged back by 1 s: it ends at 5.6 s of the song, still from 2.3 s on.
        drag(cut, second * 78 / 10 + App.px(21), -second);
        long in = audio(0).getInPoint(), trimIn = audio(0).getTrimIn(), trimOut = audio(0).getTrimOut();
        assertEquals(5600000, trimOut, 4000);
        assertEquals(1200000 + trimIn, in);
        assertEquals(trimOut, Draft.getInstance().musics.get(0).trimOut);
        assertEquals(trimIn, Draft.getInstance().musics.get(0).trimIn);
        // At 2x the trimmed part starts 0.55 s after the song's start, under its row.
        twice();
        in = audio(0).getInPoint();
        assertEquals(1200000 + trimIn / 2, in);
        assertEquals(in, drawnAt(cut), 4000);

        // Saved and reopened, it plays the same part at the same time.
        reopen();
        assertEquals(trimIn, audio(0).getTrimIn());
        assertEquals(trimOut, audio(0).getTrimOut());
        assertEquals(in, audio(0).getInPoint());
        assertEquals(in, drawnAt(App.store("GET_MUSIC_CUT_BY_INDEX", 0)), 4000);
    }

    @Test
    public void aSongAtTwiceTheSpeedIsDrawnSplitAndMovedWhereItPlays() throws Exception {
        int second = TrimView.PRE_WIDTH * 2;
        song(2000000, 9000);
        twice();
        // At 2x it plays 2-6.5 s, and its row is drawn from 2 s on.
        assertEquals(2000000, audio(0).getInPoint());
        assertEquals(6500000, audio(0).getOutPoint());
        assertEquals(2000000, drawnAt(App.store("GET_MUSIC_CUT_BY_INDEX", 0)), 4000);

        // Split at the line at 4 s: 0-4 s of the song plays 2-4 s, 4-9 s plays 4-6.5 s, each drawn there.
        TrackScrollView scroll = editor.findViewById(R.id.horizontalScroll);
        scroll.scrollTo(second * 4, 0);
        Editor.idle();
        Editor.tap(editor, R.id.splitBn);
        assertEquals(4000000, audio(0).getTrimOut(), 4000);
        assertEquals(4000000, audio(0).getOutPoint(), 4000);
        assertEquals(audio(0).getTrimOut(), audio(1).getTrimIn());
        assertEquals(audio(0).getOutPoint(), audio(1).getInPoint());
        assertEquals(6500000, audio(1).getOutPoint(), 4000);
        for (int i = 0; i < 2; i++) {
            Draft.Music piece = Draft.getInstance().musics.get(i);
            assertEquals(2000000, piece.inPoint);
            assertEquals(audio(i).getTrimIn(), piece.trimIn);
            assertEquals(audio(i).getTrimOut(), piece.trimOut);
            assertEquals(audio(i).getInPoint(), drawnAt(App.store("GET_MUSIC_CUT_BY_INDEX", i)), 4000);
        }

        // A long press on the second piece, then a drag of its row by 1 s: it plays 1 s later.
        MusicCutView piece = App.store("GET_MUSIC_CUT_BY_INDEX", 1);
        long at = audio(1).getInPoint();
        // A frame ends the track's smooth scroll, which would take the press.
        Editor.idle(1000);
        scroll.computeScroll();
        int[] row = new int[2], origin = new int[2];
        handles(piece).getLocationInWindow(row);
        scroll.getLocationInWindow(origin);
        float x = Math.max(0, row[0] - origin[0]) + App.px(21) + 60, y = row[1] - origin[1] + 30;
        touch(scroll, MotionEvent.ACTION_DOWN, x, y);
        Thread.sleep(1050);
        Editor.idle(1100);
        touch(scroll, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(scroll, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(scroll, MotionEvent.ACTION_MOVE, x + 100 + second, y);
        touch(scroll, MotionEvent.ACTION_UP, x + 100 + second, y);
        assertEquals(at + 1000000, audio(1).getInPoint(), 4000);
        assertEquals(3000000, Draft.getInstance().musics.get(1).inPoint, 4000);
        assertEquals(audio(1).getInPoint(), drawnAt(piece), 4000);

        // Saved and reopened, both pieces play and are drawn where they were.
        long[] ins = {audio(0).getInPoint(), audio(1).getInPoint()};
        reopen();
        for (int i = 0; i < 2; i++) {
            assertEquals(ins[i], audio(i).getInPoint());
            assertEquals(2.0, audio(i).getSpeed(), 1e-9);
            assertEquals(ins[i], drawnAt(App.store("GET_MUSIC_CUT_BY_INDEX", i)), 4000);
        }
    }

    /** The recorder dialog, opened with its permissions granted, recording a take. */
    private RecordDialog startTake() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Editor.tap(editor, R.id.recordBn);
        RecordDialog dialog = Editor.dialog(RecordDialog.class);
        dialog.findViewById(R.id.recordStartBn).performClick();
        return dialog;
    }

    @Test
    public void recordAddsTheTakeAndCancelDeletesIt() throws Exception {
        RecordDialog dialog = startTake();
        // The device's recorder writes the take (Robolectric's recorder writes nothing).
        ShadowMediaRecorder recorder = shadowOf(recorder(dialog));
        File take = new File(recorder.getOutputPath());
        Editor.media(take, 0, 0, 1500);
        Editor.idle(1500);
        dialog.findViewById(R.id.recordStopBn).performClick();
        Editor.show(dialog, "dialog-record");
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(take.getAbsolutePath(), audio(0).getFilePath());
        assertEquals(1500000, length(audio(0)));
        Draft.Music music = Draft.getInstance().musics.get(0);
        assertEquals("录音", music.name);
        assertEquals(1, music.type);
        Editor.undo(editor);
        assertEquals(0, Draft.getInstance().musics.size());
        assertEquals(null, Editor.timeline().getAudioTrackByIndex(0));
        Editor.redo(editor);
        assertEquals(take.getAbsolutePath(), Draft.getInstance().musics.get(0).path);

        // A second take, cancelled: its file is deleted and nothing is added.
        Editor.idle(1000);
        Editor.tap(editor, R.id.ctrlBackBn);
        startTake();
        File second = new File(shadowOf(recorder(dialog)).getOutputPath());
        Editor.media(second, 0, 0, 1000);
        dialog.findViewById(R.id.recordStopBn).performClick();
        Editor.tap(dialog, R.id.closeBn);
        assertFalse(second.exists());
        assertTrue(take.exists());
        assertEquals(1, Draft.getInstance().musics.size());
    }

    @Test
    public void aTakeAfterOneThatRanToTheEndStartsFromNothing() throws Exception {
        RecordDialog dialog = startTake();
        // The take runs to the ring's max (the video's length) and stops by itself.
        Editor.idle(Editor.timeline().getDuration() / 1000 + 500);
        assertEquals(null, recorder(dialog));
        // 停止 (still shown), then 录音 again: the second take keeps recording past its first tick.
        dialog.findViewById(R.id.recordStopBn).performClick();
        dialog.findViewById(R.id.recordStartBn).performClick();
        ShadowMediaRecorder second = shadowOf(recorder(dialog));
        Editor.idle(1000);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, second.getState());
    }

    @Test
    public void cancelOrBackDuringATakeStopsTheRecorder() throws Exception {
        RecordDialog dialog = startTake();
        ShadowMediaRecorder first = shadowOf(recorder(dialog));
        Editor.tap(dialog, R.id.closeBn);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());
        // The next take records on a recorder of its own; the back key stops it and deletes its file.
        startTake();
        ShadowMediaRecorder second = shadowOf(recorder(dialog));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, second.getState());
        assertTrue(second != first);
        File left = new File(Editor.media(new File(second.getOutputPath()), 0, 0, 1000));
        dialog.onBackPressed();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, second.getState());
        assertFalse(left.exists());
        // The take after it is recorded and added.
        startTake();
        File take = new File(Editor.media(new File(shadowOf(recorder(dialog)).getOutputPath()), 0, 0, 1000));
        dialog.findViewById(R.id.recordStopBn).performClick();
        Editor.tap(dialog, R.id.confirmBn);
        assertEquals(take.getAbsolutePath(), audio(0).getFilePath());
        assertTrue(take.exists());
    }

    private static android.media.MediaRecorder recorder(RecordDialog dialog) throws Exception {
        java.lang.reflect.Field field = RecordDialog.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (android.media.MediaRecorder) field.get(dialog);
    }
}
