/*
 * Robolectric tests of the album picker at 360 by 640 dp, xxhdpi, with native graphics, run over
 * the fixture files from Screens.media(). Each test starts the activity through open, waits for a
 * full grid through grid, and taps cells and the videoBn and galleryBn tabs. The asserts cover
 * pick numbering, the chooseLy strip, the folder list and what leaves the activity. With no mode,
 * a ClipperActivity intent carries a serializable files list. IMAGE mode answers result code 1
 * with a path extra, and ONE mode answers result code 2 with a files string list. text flattens
 * shown TextViews so that rows compare as plain strings.
 */
package com.ralnobex.meishe.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralnobex.core.App;
import com.ralnobex.core.widget.BindListView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.activity.preview.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AlbumActivityTest {
    /**
     * Fixture files, indexed by the tests: media[1] is the 00:12 video in Movies, media[0] the
     * 00:06 video, and media[2] and media[3] the two pictures.
     */
    private File[] media;

    @Before
    public void setUp() throws Exception {
        media = Screens.media();
        App.start(RuntimeEnvironment.getApplication());
    }

    /**
     * The mode extra is set only when non-null; the call returns only after two cells of the
     * opening tab are laid out, so the fixtures must supply two items of that type.
     */
    private AlbumActivity open(String mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        if (mode != null) intent.putExtra("mode", mode);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // IMAGE mode opens on the image tab (type 1); every other mode opens on the video tab
        // (type 0).
        grid(album, "IMAGE".equals(mode) ? 1 : 0, 2);
        return album;
    }

    /** The grid's cells once it shows count items of the type (0 video, 1 image). */
    private List<View> grid(AlbumActivity album, int type, int count) throws Exception {
        GridView grid = album.findViewById(R.id.container);
        // Four conditions must all hold. Checking the type of item 0 keeps a tab switch from
        // returning the previous tab's cells while the grid reloads: after a galleryBn tap,
        // grid(album, 1, 2) waits until item 0 is an image. Checking the child count ensures the
        // cells exist as views.
        Screens.waitUntil(() -> grid.isShown() && grid.getCount() == count && ((AlbumEntity) grid.getItemAtPosition(0)).type == type
                && grid.getChildCount() == count);
        List<View> cells = new ArrayList<>();
        // Cells are taken by child position, which equals grid position only because every cell
        // fits on screen.
        for (int i = 0; i < count; i++) cells.add(grid.getChildAt(i));
        return cells;
    }

    /** The text of the view with that id in cell, or the texts shown under cell, each with "|", for id 0. */
    private static String text(View cell, int id) {
        // Id 0 means the cell itself is flattened, which is how the recursion below calls it.
        View view = id == 0 ? cell : cell.findViewById(id);
        // A hidden view reads as empty, so an unpicked cell's hidden numberTx compares as "".
        if (!view.isShown()) return "";
        // In flattening mode each text is followed by "|", so a folder row showing Movies and 1
        // reads "Movies|1|".
        if (view instanceof TextView) return ((TextView) view).getText() + (id == 0 ? "|" : "");
        StringBuilder texts = new StringBuilder();
        // A view that is neither a TextView nor a group contributes nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(text(((ViewGroup) view).getChildAt(i), 0));
        }
        return texts.toString();
    }

    @Test
    public void picksAreNumberedInOrderAndUnpickingRenumbers() throws Exception {
        AlbumActivity album = open(null);
        View next = album.findViewById(R.id.nextBn);
        // The background state is captured before any pick, so the check at the end can tell that
        // picking changed the next button's look.
        Object disabled = next.getBackground().getConstantState();
        List<View> videos = grid(album, 0, 2);
        assertEquals("00:12", text(videos.get(0), R.id.timeTx));
        assertEquals("00:06", text(videos.get(1), R.id.timeTx));
        // The second cell is picked first, so numbers follow pick order, not grid position.
        Screens.tap(videos.get(1).findViewById(R.id.galleryIm));
        Screens.tap(videos.get(0).findViewById(R.id.galleryIm));
        assertEquals("01", text(videos.get(1), R.id.numberTx));
        assertEquals("02", text(videos.get(0), R.id.numberTx));
        Screens.tap(album.findViewById(R.id.galleryBn));
        List<View> images = grid(album, 1, 2);
        Screens.tap(images.get(1).findViewById(R.id.galleryIm));
        assertEquals("03", text(images.get(1), R.id.numberTx));
        ViewGroup strip = album.findViewById(R.id.chooseLy);
        assertEquals(3, strip.getChildCount());
        assertTrue(text(album.getWindow().getDecorView(), 0).contains("00:21"));
        Screens.show(album, "album-picks");
        // un-pick the first: the others move up; tabs switched back keep the new numbers
        Screens.tap(album.findViewById(R.id.videoBn));
        videos = grid(album, 0, 2);
        // A tap on the picked cell's coverView un-picks it; the tabs are then switched away and
        // back so the cells are rebuilt from state.
        Screens.tap(videos.get(1).findViewById(R.id.coverView));
        Screens.tap(album.findViewById(R.id.galleryBn));
        grid(album, 1, 2);
        Screens.tap(album.findViewById(R.id.videoBn));
        videos = grid(album, 0, 2);
        assertEquals("", text(videos.get(1), R.id.numberTx));
        // The earlier 02 has moved up to 01.
        assertEquals("01", text(videos.get(0), R.id.numberTx));
        assertEquals(2, strip.getChildCount());
        // The re-pick goes to the end of the order as 03, after the image now numbered 02.
        Screens.tap(videos.get(1).findViewById(R.id.galleryIm));
        assertEquals("03", text(videos.get(1), R.id.numberTx));
        assertNotEquals(disabled, next.getBackground().getConstantState());
        Screens.tap(next);
        Intent clipper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClipperActivity.class.getName(), clipper.getComponent().getClassName());
        List<String> paths = new ArrayList<>();
        for (AlbumEntity entity : (List<AlbumEntity>) clipper.getSerializableExtra("files")) paths.add(entity.path);
        // The order is the pick order: media[1] (first video cell), media[2] (second image), then
        // media[0] (the re-picked second video).
        assertEquals(List.of(media[1].getPath(), media[2].getPath(), media[0].getPath()), paths);
        assertTrue(album.isFinishing());
    }

    @Test
    public void imageModeAnswersOnePathAndOneModeThePickedFiles() throws Exception {
        AlbumActivity album = open("IMAGE");
        assertFalse(album.findViewById(R.id.menuLy).isShown());
        List<View> images = grid(album, 1, 2);
        Screens.tap(images.get(0).findViewById(R.id.galleryIm));
        Screens.tap(images.get(1).findViewById(R.id.galleryIm));
        // Picking a second image hides the first one's cover, so this mode keeps one pick and
        // answers with the last, media[2].
        assertFalse(images.get(0).findViewById(R.id.coverView).isShown());
        Screens.tap(album.findViewById(R.id.confirmBn));
        assertEquals(1, shadowOf(album).getResultCode());
        assertEquals(media[2].getPath(), shadowOf(album).getResultIntent().getStringExtra("path"));

        // In ONE mode the second video cell, media[0], was picked last, so the files list holds
        // only it.
        album = open("ONE");
        List<View> videos = grid(album, 0, 2);
        Screens.tap(videos.get(0).findViewById(R.id.galleryIm));
        Screens.tap(videos.get(1).findViewById(R.id.galleryIm));
        Screens.tap(album.findViewById(R.id.confirmBn));
        assertEquals(2, shadowOf(album).getResultCode());
        assertEquals(List.of(media[0].getPath()), shadowOf(album).getResultIntent().getStringArrayListExtra("files"));
    }

    @Test
    public void oneModeAnswersTheLastPickWhicheverTabShows() throws Exception {
        AlbumActivity album = open("ONE");
        Screens.tap(album.findViewById(R.id.galleryBn));
        View photo = grid(album, 1, 2).get(0);
        // an unpicked item stays unpicked after the tabs switch
        Screens.tap(photo.findViewById(R.id.galleryIm));
        // Picked and then un-picked through its cover, the photo must still read as unpicked after
        // the round trip through the video tab.
        Screens.tap(photo.findViewById(R.id.coverView));
        Screens.tap(album.findViewById(R.id.videoBn));
        grid(album, 0, 2);
        Screens.tap(album.findViewById(R.id.galleryBn));
        assertFalse(grid(album, 1, 2).get(0).findViewById(R.id.coverView).isShown());
        Screens.tap(album.findViewById(R.id.confirmBn));
        // Confirm with nothing picked does not finish the activity.
        assertFalse(album.isFinishing());
        Screens.tap(grid(album, 1, 2).get(0).findViewById(R.id.galleryIm));
        Screens.tap(album.findViewById(R.id.videoBn));
        // A video picked after the photo replaces it even across tabs, so the answer below is
        // media[0] alone.
        Screens.tap(grid(album, 0, 2).get(1).findViewById(R.id.galleryIm));
        Screens.tap(album.findViewById(R.id.galleryBn));
        assertFalse(grid(album, 1, 2).get(0).findViewById(R.id.coverView).isShown());
        Screens.tap(album.findViewById(R.id.confirmBn));
        assertEquals(List.of(media[0].getPath()), shadowOf(album).getResultIntent().getStringArrayListExtra("files"));
    }

    @Test
    public void aFolderFiltersTheGrid() throws Exception {
        AlbumActivity album = open(null);
        Screens.tap(album.findViewById(R.id.videoBn));
        BindListView<AlbumFolderEntity> folders = album.findViewById(R.id.folderListView);
        // Three rows are expected: the first entry, counting both videos, plus one row for each of
        // the two video folders.
        Screens.waitUntil(() -> folders.getChildCount() == 3);
        assertTrue(text(folders, 0).startsWith("全部|2|"));
        // The folder rows come in no fixed order, so the Movies row is found at position 1 or 2.
        int movies = text(folders.getChildAt(1), 0).startsWith("Movies") ? 1 : 2;
        assertEquals("Movies|1|", text(folders.getChildAt(movies), 0));
        folders.performItemClick(folders.getChildAt(movies), movies, movies);
        // Filtered to Movies, the grid holds one item, the 00:12 video.
        assertEquals("00:12", text(grid(album, 0, 1).get(0), R.id.timeTx));
        // the video folder leaves the photo tab whole, and its folder list holds every photo folder
        Screens.tap(album.findViewById(R.id.galleryBn));
        grid(album, 1, 2);
        // The second tap on the tab already showing is what brings up the photo folder list, which
        // must count both pictures and list Pictures with 1.
        Screens.tap(album.findViewById(R.id.galleryBn));
        Screens.waitUntil(() -> folders.getChildCount() == 3 && text(folders, 0).startsWith("全部|2|") && text(folders, 0).contains("Pictures|1|"));
        // with no pictures the photo tab's folder list still opens
        media[2].delete();
        media[3].delete();
        AlbumActivity empty = open(null);
        BindListView<AlbumFolderEntity> none = empty.findViewById(R.id.folderListView);
        // The tab tap is repeated on each poll until the list shows, because the first tap may
        // only switch tabs while loading is still under way.
        Screens.waitUntil(() -> {
            if (!none.isShown()) Screens.tap(empty.findViewById(R.id.galleryBn));
            return none.isShown() && none.getChildCount() == 1;
        });
        assertTrue(text(none, 0).startsWith("全部|0|"));
    }

    @Test
    public void aFolderGoneFromStorageStillListsInTheFolderList() throws Exception {
        AlbumActivity album = open(null);
        // the grid holds Movies/clip2.mp4, then its folder is removed from the storage
        media[1].delete();
        media[1].getParentFile().delete();
        Screens.tap(album.findViewById(R.id.videoBn));
        BindListView<AlbumFolderEntity> folders = album.findViewById(R.id.folderListView);
        Screens.waitUntil(() -> folders.getChildCount() == 3);
        assertTrue(text(folders, 0).contains("Movies|1|"));
    }

    @Test
    public void picksInOtherFoldersStayPickedAndGoToTheEditorInOrder() throws Exception {
        AlbumActivity album = open(null);
        // The second cell of the full video grid, media[0], is picked before the grid is narrowed
        // to Movies.
        Screens.tap(grid(album, 0, 2).get(1).findViewById(R.id.galleryIm));
        Screens.tap(album.findViewById(R.id.videoBn));
        BindListView<AlbumFolderEntity> folders = album.findViewById(R.id.folderListView);
        Screens.waitUntil(() -> folders.getChildCount() == 3);
        int movies = text(folders.getChildAt(1), 0).startsWith("Movies") ? 1 : 2;
        folders.performItemClick(folders.getChildAt(movies), movies, movies);
        Screens.tap(grid(album, 0, 1).get(0).findViewById(R.id.galleryIm));
        assertEquals(2, ((ViewGroup) album.findViewById(R.id.chooseLy)).getChildCount());
        // 00:18 is the 00:06 and 00:12 of the two picked videos added together.
        assertTrue(text(album.getWindow().getDecorView(), 0).contains("00:18"));
        Screens.tap(album.findViewById(R.id.nextBn));
        Intent clipper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        List<String> paths = new ArrayList<>();
        for (AlbumEntity entity : (List<AlbumEntity>) clipper.getSerializableExtra("files")) paths.add(entity.path);
        // The pick in the other folder stays picked, and the files follow pick order: media[0],
        // then media[1].
        assertEquals(List.of(media[0].getPath(), media[1].getPath()), paths);
    }

    @Test
    public void previewShowsTheItemAndItsAddButtonPicksIt() throws Exception {
        AlbumActivity album = open(null);
        View cell = grid(album, 0, 2).get(1);
        Screens.tap(cell.findViewById(R.id.fullBn));
        PreviewActivity preview = Screens.next(PreviewActivity.class);
        VideoView video = preview.findViewById(R.id.videoView);
        assertEquals(media[0].getPath(), shadowOf(video).getVideoPath());
        // The shadow VideoView has no real media, so the duration is set and onPrepared is called
        // by hand; idling the main looper then runs whatever it posted.
        shadowOf(video).setDuration(6000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = preview.findViewById(R.id.progressBar);
        assertTrue(video.isPlaying());
        Screens.show(preview, "preview-video");
        long now = SystemClock.uptimeMillis();
        // x is the middle of the track between the paddings, so half of 6000 ms gives 3000 and
        // 00:03.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        // All three events carry the same timestamps, making the drag one gesture at a single
        // point.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
        }
        Screens.waitUntil(() -> video.getCurrentPosition() == 3000 && ((TextView) preview.findViewById(R.id.currentTimeTx)).getText().toString().equals("00:03"));
        assertEquals("00:06", ((TextView) preview.findViewById(R.id.totalTimeTx)).getText().toString());
        Screens.tap(preview.findViewById(R.id.playBn));
        assertFalse(video.isPlaying());
        // Add finishes the preview and picks its item, so the cell from the album reads 01.
        Screens.tap(preview.findViewById(R.id.addBn));
        assertTrue(preview.isFinishing());
        assertEquals("01", text(cell, R.id.numberTx));
        Screens.tap(album.findViewById(R.id.galleryBn));
        Screens.tap(grid(album, 1, 2).get(0).findViewById(R.id.fullBn));
        PreviewActivity still = Screens.next(PreviewActivity.class);
        ImageView image = still.findViewById(R.id.imageView);
        // The image loads asynchronously, so the test waits for a drawable before checking that
        // the video view is hidden.
        Screens.waitUntil(() -> image.getDrawable() != null);
        assertFalse(still.findViewById(R.id.videoView).isShown());
        Screens.show(still, "preview-image");
    }
}
