package com.ralnobex.meishe.action.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;

import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.EditorTest;
import com.ralnobex.meishe.action.caption.CaptionEntity;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.HistoryLog;

import org.junit.Test;

import java.io.File;

public class FilterDialogTest extends EditorTest {

    @Test
    public void filterOnTheSelectedClip() throws Exception {
        videoMenu();
        Dialog dialog = open(R.id.filterBn);
        AdapterView<?> grid = list(dialog, R.id.girdView, 3);
        shot(dialog, "dialog-filter");
        pick(grid, 1, "filter-mono.videofx");
        assertEquals("filter-mono", fx(0, 0));
        assertEquals("filter-mono", Draft.getInstance().videos.get(0).filterId);
        confirm(dialog);

        // Another filter, then "none", cancelled: the first one is back.
        open(R.id.filterBn);
        pick(grid, 2, "filter-warm.videofx");
        assertEquals("filter-warm", fx(0, 0));
        pick(grid, 0, null);
        cancel(dialog);
        assertEquals("filter-mono", fx(0, 0));
        assertEquals("filter-mono", Draft.getInstance().videos.get(0).filterId);

        // "None" removes it.
        open(R.id.filterBn);
        pick(grid, 0, null);
        confirm(dialog);
        assertEquals(0, clip(0).getFxCount());
        assertEquals("", Draft.getInstance().videos.get(0).filterId);

        // Undone, the first is back; later sessions closed without a pick keep it.
        undo();
        assertEquals("filter-mono", fx(0, 0));
        confirm(open(R.id.filterBn));
        assertEquals("filter-mono", fx(0, 0));
        cancel(open(R.id.filterBn));
        assertEquals("filter-mono", fx(0, 0));
        assertEquals("filter-mono", Draft.getInstance().videos.get(0).filterId);

        // With an in animation after it, another filter, cancelled: the first is back and the
        // draft points at it; "none", cancelled, brings it back too; confirmed, it leaves the
        // animation where the draft says.
        Dialog anim = open(R.id.animBn);
        pick(list(anim, R.id.girdView, 2), 1, "anim-in-zoom.videofx");
        confirm(anim);
        open(R.id.filterBn);
        pick(grid, 2, null);
        cancel(dialog);
        Draft.Video video = Draft.getInstance().videos.get(0);
        assertEquals("filter-mono", fx(0, video.filterIndex));
        open(R.id.filterBn);
        pick(grid, 0, null);
        cancel(dialog);
        assertEquals("filter-mono", fx(0, video.filterIndex));
        assertEquals("anim-in-zoom", fx(0, video.animInIndex));
        open(R.id.filterBn);
        pick(grid, 0, null);
        confirm(dialog);
        assertEquals(1, clip(0).getFxCount());
        assertEquals("anim-in-zoom", fx(0, video.animInIndex));

        // "None" is a step of its own: undone, only the filter comes back; redone, it goes again.
        undo();
        assertEquals("filter-mono", fx(0, video.filterIndex));
        assertEquals("anim-in-zoom", fx(0, video.animInIndex));
        HistoryLog.getInstance().forward();
        assertEquals(1, clip(0).getFxCount());
        assertEquals("", video.filterId);
        assertEquals("anim-in-zoom", fx(0, video.animInIndex));

        // Undone again, saved and reopened: the new clip has both back, where the draft says.
        undo();
        saveAndReopen();
        video = Draft.getInstance().videos.get(0);
        assertEquals("filter-mono", fx(0, video.filterIndex));
        assertEquals("anim-in-zoom", fx(0, video.animInIndex));

        // Re-applied on the reopen and on each rebuild, they record no step: the
        // reopened editor holds none, and a split of the clip, undone and redone, is split again.
        assertEquals(0, HistoryLog.getInstance().length());
        activity.findViewById(R.id.horizontalScroll).scrollTo(((VideoCutView) App.store("GET_VIDEO_CUT_BY_INDEX", 0)).getWidth() / 4, 0);
        videoMenu();
        Screens.tap(activity.findViewById(R.id.splitBn));
        undo();
        HistoryLog.getInstance().forward();
        assertEquals(3, timeline().getVideoTrackByIndex(0).getClipCount());
        video = Draft.getInstance().videos.get(1);
        assertEquals("filter-mono", fx(1, video.filterIndex));
    }

    @Test
    public void twoTapsBeforeTheDownloadsEnd() throws Exception {
        // Two entries not yet downloaded, tapped one right after the other: each gets its own
        // download and both end up downloaded.
        videoMenu();
        AdapterView<?> grid = list(open(R.id.filterBn), R.id.girdView, 3);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        Screens.waitUntil(() -> ((CaptionEntity) grid.getAdapter().getItem(1)).downloaded
                && ((CaptionEntity) grid.getAdapter().getItem(2)).downloaded);
        assertTrue(new File(dir, "filter-mono.videofx").exists());
        assertTrue(new File(dir, "filter-warm.videofx").exists());
    }
}
