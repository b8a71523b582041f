/*
 * Tests the template album in its two modes. In ALL mode, picks from the grid or from the full
 * preview fill the three slots from Modules.slots. A slot can be cleared or cropped, and each grid
 * cell shows a badge counting the slots that hold it. next goes on to ModuleActivity only when
 * every slot is filled, carrying the paths and crops in the data extra. In ONE mode the slot strip
 * is hidden, only one cell can be chosen at a time, and next returns that cell's path as the
 * result. open builds the screen and waits for the first two cells; pick taps a cell's choose
 * button.
 */
package com.ralnobex.meishe.activity.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralnobex.core.App;
import com.ralnobex.core.widget.BindListView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.activity.album.AlbumFolderEntity;
import com.ralnobex.meishe.activity.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ModuleAlbumActivityTest {
    /**
     * Media files from Screens.media, set by open; in the first grid media[1] is listed in cell 0
     * and media[0] in cell 1.
     */
    private File[] media;

    private ModuleAlbumActivity open(String mode) throws Exception {
        media = Screens.media();
        App.start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleAlbumActivity.class)
                .putExtra("data", Modules.slots().toJSONString()).putExtra("mode", mode);
        ModuleAlbumActivity album = Robolectric.buildActivity(ModuleAlbumActivity.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.container);
        // The grid fills some time after setup; the tests rely on exactly two cells in the first
        // view.
        Screens.waitUntil(() -> grid.getChildCount() == 2);
        return album;
    }

    private static void pick(ModuleAlbumActivity album, int cell) {
        GridView grid = album.findViewById(R.id.container);
        Screens.tap(grid.getChildAt(cell).findViewById(R.id.chooseBn));
    }

    @Test
    public void allFillsTheSlotsInTurnFromGridOrPreviewCropsAVideoSlotAndGoesOnOnceEveryOneIsFilled() throws Exception {
        ModuleAlbumActivity album = open("ALL");
        GridView grid = album.findViewById(R.id.container);
        // Cell 0 holds media[1], so the two picks below put media[0] in slot 0 and media[1] in
        // slot 1.
        assertEquals(media[1].getPath(), ((ModuleAlbumAdapter) grid.getAdapter()).getItem(0).path);
        pick(album, 1);
        pick(album, 0);
        ViewGroup slots = album.findViewById(R.id.chooseLy);
        // Clearing slot 1 leaves one of three slots empty, so next refuses with the
        // incomplete-selection toast.
        Screens.tap(slots.getChildAt(1).findViewById(R.id.deleteBn));
        Screens.tap(album.findViewById(R.id.nextBn));
        assertEquals("您选择片段不全，共3个片段", ShadowToast.getTextOfLatestToast());
        // This pick refills the emptied slot 1 with media[1].
        pick(album, 0);
        Screens.tap(grid.getChildAt(1).findViewById(R.id.fullBn));
        PreviewActivity preview = Screens.next(PreviewActivity.class);
        // Adding from the full preview fills slot 2 with cell 1's media[0]; the album shows this
        // only once it is resumed.
        Screens.tap(preview.findViewById(R.id.addBn));
        assertTrue(preview.isFinishing());
        Modules.resume(album);
        // media[0] now fills slots 0 and 2, so its badge reads +2.
        assertEquals("+2", ((TextView) grid.getChildAt(1).findViewById(R.id.numberTx)).getText().toString());

        Screens.tap(slots.getChildAt(1));
        // Two taps on a filled slot start the crop screen for a result, carrying the slot index
        // and the slot's path.
        Screens.tap(slots.getChildAt(1));
        ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(ModuleCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(1, crop.intent.getIntExtra("index", -1));
        assertEquals(media[1].getPath(), crop.intent.getStringExtra("path"));
        // The crop window from 2000000 to 5500000 spans 3500000, slot 1's length, and is carried
        // into footage 1 below.
        shadowOf(album).receiveResult(crop.intent, 1, new Intent().putExtra("trimIn", 2000000L).putExtra("trimOut", 5500000L));

        Screens.tap(album.findViewById(R.id.nextBn));
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());
        JSONArray footages = JSON.parseObject(next.getStringExtra("data")).getJSONObject("infoUrl").getJSONArray("footageInfos");
        assertEquals(media[0].getPath(), footages.getJSONObject(0).getString("path"));
        assertEquals(media[1].getPath(), footages.getJSONObject(1).getString("path"));
        assertEquals(2000000L, footages.getJSONObject(1).getLongValue("trimIn"));
        assertEquals(5500000L, footages.getJSONObject(1).getLongValue("trimOut"));
        assertEquals(media[0].getPath(), footages.getJSONObject(2).getString("path"));
    }

    @Test
    public void aFolderShowsItsItemsOnItsTabAndTheSlotsKeepTheirPicks() throws Exception {
        ModuleAlbumActivity album = open("ALL");
        GridView grid = album.findViewById(R.id.container);
        pick(album, 0);
        Screens.tap(album.findViewById(R.id.videoBn));
        BindListView<AlbumFolderEntity> folders = album.findViewById(R.id.folderListView);
        Screens.waitUntil(() -> folders.getChildCount() == 3);
        // The Camera folder may sit at position 1 or 2, so it is found by name.
        int camera = "Camera".equals(folders.getEntity(1).name) ? 1 : 2;
        folders.performItemClick(folders.getChildAt(camera), camera, camera);
        // The Camera folder lists only media[0].
        Screens.waitUntil(() -> grid.getChildCount() == 1);
        assertEquals(media[0].getPath(), ((ModuleAlbumAdapter) grid.getAdapter()).getItem(0).path);
        pick(album, 0);
        // Picking the same cell twice puts media[0] in slots 1 and 2.
        pick(album, 0);
        assertEquals("+2", badge(grid, 0));
        ViewGroup slots = album.findViewById(R.id.chooseLy);
        Screens.tap(slots.getChildAt(0));
        Screens.tap(slots.getChildAt(0));
        // Slot 0 still holds media[1] from the pick made before the folder switch.
        assertEquals(media[1].getPath(), shadowOf(album).getNextStartedActivityForResult().intent.getStringExtra("path"));
        Screens.tap(album.findViewById(R.id.galleryBn));
        Screens.waitUntil(() -> grid.getChildCount() == 2 && ((ModuleAlbumAdapter) grid.getAdapter()).getItem(0).type == 1);
        Screens.tap(album.findViewById(R.id.videoBn));
        Screens.tap(album.findViewById(R.id.videoBn));
        // The folder list is waited for only after a second tap on videoBn.
        Screens.waitUntil(() -> folders.isShown() && folders.getChildCount() == 3);
        // Folder 0 lists both videos, and the badges keep their counts across the switch: +1 for
        // media[1] and +2 for media[0].
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        Screens.waitUntil(() -> grid.getChildCount() == 2 && ((ModuleAlbumAdapter) grid.getAdapter()).getItem(0).type == 0);
        assertEquals("+1", badge(grid, 0));
        assertEquals("+2", badge(grid, 1));

        Screens.tap(album.findViewById(R.id.galleryBn));
        Screens.waitUntil(() -> grid.getChildCount() == 2 && ((ModuleAlbumAdapter) grid.getAdapter()).getItem(0).type == 1);
        // This gallery pick ends up in slot 0 in place of media[1], as the blank badge on cell 0
        // and the footages below show.
        pick(album, 0);
        Screens.tap(album.findViewById(R.id.videoBn));
        Screens.waitUntil(() -> grid.getChildCount() == 2 && ((ModuleAlbumAdapter) grid.getAdapter()).getItem(0).type == 0);
        assertEquals("", badge(grid, 0));
        assertEquals("+2", badge(grid, 1));
        Screens.tap(album.findViewById(R.id.nextBn));
        JSONArray footages = JSON.parseObject(shadowOf(album).getNextStartedActivity().getStringExtra("data")).getJSONObject("infoUrl").getJSONArray("footageInfos");
        assertEquals(media[3].getPath(), footages.getJSONObject(0).getString("path"));
        assertEquals(media[0].getPath(), footages.getJSONObject(1).getString("path"));
        assertEquals(media[0].getPath(), footages.getJSONObject(2).getString("path"));
        // Clearing slot 2 makes the selection incomplete again.
        Screens.tap(slots.getChildAt(2).findViewById(R.id.deleteBn));
        Screens.tap(album.findViewById(R.id.nextBn));
        assertEquals("您选择片段不全，共3个片段", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Text of a cell's slot-count badge, which is empty when no slot holds that cell.
     */
    private static String badge(GridView grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.numberTx)).getText().toString();
    }

    @Test
    public void oneReturnsThePickedPath() throws Exception {
        ModuleAlbumActivity album = open("ONE");
        // ONE mode hides the slot strip.
        assertFalse(album.findViewById(R.id.chooseLy).isShown());
        GridView grid = album.findViewById(R.id.container);
        pick(album, 0);
        pick(album, 1);
        assertFalse(grid.getChildAt(0).findViewById(R.id.coverView).isShown());
        // Choosing cell 1 removes the cover from cell 0, so only one cell is chosen at a time.
        assertTrue(grid.getChildAt(1).findViewById(R.id.coverView).isShown());
        Screens.tap(grid.getChildAt(1).findViewById(R.id.unChooseBn));
        Screens.tap(album.findViewById(R.id.nextBn));
        // With nothing chosen, next only shows a toast.
        assertEquals("请选择片段素材", ShadowToast.getTextOfLatestToast());
        pick(album, 1);
        Screens.tap(album.findViewById(R.id.nextBn));
        assertTrue(album.isFinishing());
        assertEquals(1, shadowOf(album).getResultCode());
        // Result code 1 carries cell 1's path, media[0].
        assertEquals(media[0].getPath(), shadowOf(album).getResultIntent().getStringExtra("path"));
    }
}
