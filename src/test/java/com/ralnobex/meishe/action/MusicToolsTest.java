package com.ralnobex.meishe.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.meicam.sdk.NvsAudioClip;
import com.ralnobex.core.App;
import com.ralnobex.meishe.Editor;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.record.RecordDialog;
import com.ralnobex.meishe.action.speed.SpeedMusicDialog;
import com.ralnobex.meishe.action.volume.VolumeDialog;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.widget.ScaleScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;

/** The music clip's tools and the voice recorder (issue 12), each with undo and redo. */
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

    /** A 6 s song added where the playhead stands, and its clip menu. */
    private MusicCutView song() throws Exception {
        App.store("ADD_MUSIC", Editor.media(new File(Editor.dir(), "song.mp3"), 0, 0, 6000), "song");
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
        Editor.tap(editor, R.id.speedBn);
        SpeedMusicDialog dialog = Editor.dialog(SpeedMusicDialog.class);
        Editor.idle(1000);
        ScaleScrollView scale = dialog.findViewById(R.id.scaleScroll);
        ViewGroup ticks = (ViewGroup) ((ViewGroup) scale.getChildAt(0)).getChildAt(0);
        scale.scrollTo(10 * (ticks.getChildAt(5).getLeft() - ticks.getPaddingLeft()), 0);
        Editor.idle(1000);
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

        // The second song at 2x, then two undos: each song is back at 1x in the timeline too (issue 26).
        ((MusicCutView) App.store("GET_MUSIC_CUT_BY_INDEX", 1)).onClick();
        Editor.idle();
        Editor.tap(editor, R.id.speedBn);
        dialog = Editor.dialog(SpeedMusicDialog.class);
        Editor.idle(1000);
        ((ScaleScrollView) dialog.findViewById(R.id.scaleScroll)).scrollTo(10 * (ticks.getChildAt(5).getLeft() - ticks.getPaddingLeft()), 0);
        Editor.idle(1000);
        Editor.tap(dialog, R.id.confirmBn);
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
        ViewGroup ticks = (ViewGroup) ((ViewGroup) scale.getChildAt(0)).getChildAt(0);
        // 0.54x is 0.4 past tick 4 (0.5x); letting go snaps the ruler once it is drawn.
        scale.scrollTo((int) (4.4 * (ticks.getChildAt(5).getLeft() - ticks.getPaddingLeft())), 0);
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
    }

    @Test
    public void recordAddsTheTakeAndCancelDeletesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Editor.tap(editor, R.id.recordBn);
        RecordDialog dialog = Editor.dialog(RecordDialog.class);
        dialog.findViewById(R.id.recordStartBn).performClick();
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
        Editor.tap(editor, R.id.recordBn);
        dialog.findViewById(R.id.recordStartBn).performClick();
        File second = new File(shadowOf(recorder(dialog)).getOutputPath());
        Editor.media(second, 0, 0, 1000);
        dialog.findViewById(R.id.recordStopBn).performClick();
        Editor.tap(dialog, R.id.closeBn);
        assertFalse(second.exists());
        assertTrue(take.exists());
        assertEquals(1, Draft.getInstance().musics.size());
    }

    @Test
    public void cancelOrBackDuringATakeStopsTheRecorder() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Editor.tap(editor, R.id.recordBn);
        RecordDialog dialog = Editor.dialog(RecordDialog.class);
        dialog.findViewById(R.id.recordStartBn).performClick();
        ShadowMediaRecorder first = shadowOf(recorder(dialog));
        Editor.tap(dialog, R.id.closeBn);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, first.getState());
        // The next take records on a recorder of its own; the back key stops it and deletes its file.
        Editor.tap(editor, R.id.recordBn);
        dialog.findViewById(R.id.recordStartBn).performClick();
        ShadowMediaRecorder second = shadowOf(recorder(dialog));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, second.getState());
        assertTrue(second != first);
        File left = new File(Editor.media(new File(second.getOutputPath()), 0, 0, 1000));
        dialog.onBackPressed();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, second.getState());
        assertFalse(left.exists());
        // The take after it is recorded and added.
        Editor.tap(editor, R.id.recordBn);
        dialog.findViewById(R.id.recordStartBn).performClick();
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
