/*
 * Drives the editor's music screens under Robolectric, from the editor's music menu back to the
 * timeline. setUp opens an editor on two images and taps the music button, then its add button.
 * Each test takes the MusicActivity that opens and finds list rows by the text of their name view.
 * It acts on a row's play or use button, waits for lists, downloads or unpacked files with
 * Screens.waitUntil, and steps back through each screen with Editor.back. It then checks the first
 * clip of an audio track on Editor.timeline() and the musics list of the Draft singleton.
 */
package com.ralnobex.meishe.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.host.MediaProvider;
import com.ralnobex.meishe.Editor;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The music screens, opened from the editor's music menu; what they pick goes on an audio track. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MusicScreensTest {
    /**
     * Editor activity opened in setUp; each test starts its screens from it and returns to it
     * before checking the timeline.
     */
    private ClipperActivity editor;

    @Before
    public void setUp() throws Exception {
        Editor.start();
        editor = Editor.open(Editor.image("a.png", 90, 160), Editor.image("b.png", 90, 160));
        // Music menu first, then its add button: that order opens the MusicActivity that each test
        // picks up with Editor.next.
        Editor.tap(editor, R.id.musicBn);
        Editor.tap(editor, R.id.addBn);
    }

    /**
     * Every music screen keeps its list under the same contentRv id, so one helper serves any
     * screen's decor view.
     */
    private static RecyclerView rows(View screen) {
        return screen.findViewById(R.id.contentRv);
    }

    /**
     * Scans only the attached child views, not every adapter item, so the row must be laid out on
     * screen; when no name matches, the AssertionError fails the test with that name.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.nameTx)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * First clip of the given audio track; each use adds a track, so the second music used lands
     * on track 1.
     */
    private static NvsAudioClip audio(int track) {
        return Editor.timeline().getAudioTrackByIndex(track).getClipByIndex(0);
    }

    @Test
    public void recommendedPagedPlayedAndUsed() throws Exception {
        MusicActivity music = Editor.next(editor, MusicActivity.class);
        RecyclerView rows = rows(music.getWindow().getDecorView());
        // The first page holds 10 items; the pull below should make it 11.
        Screens.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        // At the end of the page, a pull up loads the next one.
        NestedScrollView scroll = music.findViewById(R.id.scrollView);
        // Scrolls to the content's full height, the end of the page, and idles so the scroll
        // settles before the gesture.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Editor.idle(500);
        View refresh = music.findViewById(R.id.refreshLy);
        long now = SystemClock.uptimeMillis();
        // One gesture at x 500, all stamped with the same time: down at y 1200, moves up to 900,
        // then up there, a 300-pixel pull up on the refresh layout.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 1200}, {MotionEvent.ACTION_MOVE, 1100}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 500, step[1], 0));
        }
        Screens.waitUntil(() -> rows.getAdapter().getItemCount() == 11);
        // Back to the top so the named rows are attached again for row().
        scroll.scrollTo(0, 0);
        Editor.idle(500);

        // Played and paused at once, before its download is done: the track is fetched, but not picked.
        View summer = row(rows, "夏夜的风").findViewById(R.id.playBn);
        // Two down and up pairs are two taps, play then pause, sent together so the pause lands
        // before the download ends.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            summer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        }
        // The file appears once the download is unpacked; the short idle lets any later work run
        // before checking that the screen did not finish, which a pick would make it do.
        Screens.waitUntil(() -> new File(Editor.dir(), "music-summer/music-summer.m4a").exists());
        Editor.idle(100);
        assertFalse("the paused track was used", music.isFinishing());

        // Play: the zip is fetched, unpacked, and its track played (the device's player knows it).
        String song = new File(Editor.dir(), "music-sunny/music-sunny.m4a").getPath();
        // Registered before the tap: a length of 8000 ms and no preparation delay for the unpacked
        // path, so the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(8000, 0));
        Screens.tap(row(rows, "晴天小调").findViewById(R.id.playBn));
        Screens.waitUntil(() -> new File(song).exists());
        Editor.idle(100);
        // Reads the screen's private player through reflection to check its shadow state and
        // source.
        MediaPlayer player = (MediaPlayer) field(music, "player");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(song), shadowOf(player).getDataSource());
        Screens.show(music, "music");

        // Use finishes the music screen; after going back the first audio track's clip points at
        // the unpacked file.
        Screens.tap(row(rows, "晴天小调").findViewById(R.id.useBn));
        Editor.back(editor, music);
        assertEquals(song, audio(0).getFilePath());
        Draft.Music added = Draft.getInstance().musics.get(0);
        assertEquals("晴天小调", added.name);
        // At the playhead.
        long playhead = NvsStreamingContext.getInstance().getTimelineCurrentPosition(Editor.timeline());
        assertEquals(playhead, added.inPoint);
        assertEquals(playhead, audio(0).getInPoint());
    }

    @Test
    public void searchAndCategoriesDownloadUnzipAndUse() throws Exception {
        MusicActivity music = Editor.next(editor, MusicActivity.class);
        // Search: the keyword's list, a pick downloads and unpacks it, and goes back to the editor.
        EditText search = music.findViewById(R.id.searchTx);
        // Text, focus, the shadow's current focus and an Enter key-up together submit the search,
        // which opens a MusicListActivity.
        search.setText("雨");
        search.requestFocus();
        shadowOf(music).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        MusicListActivity found = Editor.next(music, MusicListActivity.class);
        RecyclerView rows = rows(found.getWindow().getDecorView());
        // The keyword yields a single row.
        Screens.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("搜索音乐", ((TextView) found.findViewById(R.id.titleTx)).getText().toString());
        Screens.tap(row(rows, "雨后").findViewById(R.id.useBn));
        // The list screen finishes on use; the tests then unwind two screens, list then music,
        // before reading the timeline.
        Screens.waitUntil(found::isFinishing);
        Editor.back(music, found);
        Editor.back(editor, music);
        assertEquals(new File(Editor.dir(), "music-rain/music-rain.m4a").getPath(), audio(0).getFilePath());

        // Sound effects (type 10): its categories, the first one's list.
        Editor.tap(editor, R.id.addBn);
        // The menu is reopened for a second pick; the effect goes to the second Draft entry and
        // audio track 1.
        music = Editor.next(editor, MusicActivity.class);
        Editor.tap(music, R.id.musicEffectBn);
        MusicListActivity effects = Editor.next(music, MusicListActivity.class);
        RecyclerView effectRows = rows(effects.getWindow().getDecorView());
        // The first effects category shows two rows.
        Screens.waitUntil(() -> effectRows.getChildCount() == 2);
        Screens.show(effects, "music-list-effects");
        Screens.tap(row(effectRows, "掌声").findViewById(R.id.useBn));
        Screens.waitUntil(effects::isFinishing);
        Editor.back(music, effects);
        Editor.back(editor, music);
        assertEquals("掌声", Draft.getInstance().musics.get(1).name);
        // The used effect's clip path names a file that exists, so it was fetched before use.
        assertTrue(new File(audio(1).getFilePath()).isFile());

        // Online music (type 7): the second category lists its own songs.
        Editor.tap(editor, R.id.addBn);
        music = Editor.next(editor, MusicActivity.class);
        Editor.tap(music, R.id.musicOnlineBn);
        MusicListActivity online = Editor.next(music, MusicListActivity.class);
        RecyclerView onlineRows = rows(online.getWindow().getDecorView());
        // Six rows are expected in the online list.
        Screens.waitUntil(() -> onlineRows.getChildCount() == 6);
        Screens.show(online, "music-list-online");
    }

    @Test
    public void deviceAudioIsListedAndUsed() throws Exception {
        // Registers MediaProvider under the authority "media" so the local screen's query finds
        // the file added next.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File file = new File(Environment.getExternalStorageDirectory(), "Music/walk.mp3");
        // The last argument, 5000, reappears as a clip span of 5000000, that is times 1000.
        Editor.media(file, 0, 0, 5000);
        // The artist metadata is what the row shows in its singer view.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()), MediaMetadataRetriever.METADATA_KEY_ARTIST, "街角");
        MusicActivity music = Editor.next(editor, MusicActivity.class);
        Editor.tap(music, R.id.musicLocalBn);
        MusicLocalActivity local = Editor.next(music, MusicLocalActivity.class);
        RecyclerView rows = rows(local.getWindow().getDecorView());
        Screens.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("街角", ((TextView) row(rows, "walk.mp3").findViewById(R.id.singerTx)).getText().toString());
        Screens.show(local, "music-local");
        Screens.tap(row(rows, "walk.mp3").findViewById(R.id.useBn));
        Editor.back(music, local);
        Editor.back(editor, music);
        assertEquals(file.getPath(), audio(0).getFilePath());
        // The local clip spans the whole file length given above.
        assertEquals(5000000, audio(0).getOutPoint() - audio(0).getInPoint());
        assertEquals("walk.mp3", Draft.getInstance().musics.get(0).name);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so the field
     * must be declared there.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
