package com.ralnobex.meishe.action.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.meicam.sdk.NvsVideoTransition;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.Screens;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.EditorTest;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.HistoryLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TransDialogTest extends EditorTest {

    private static NvsVideoTransition transition() {
        return timeline().getVideoTrackByIndex(0).getTransitionBySourceClipIndex(0);
    }

    @Test
    public void transitionBetweenTwoClipsWithItsDuration() throws Exception {
        VideoCutView second = App.store("GET_VIDEO_CUT_BY_INDEX", 1);
        Screens.tap(second.view().findViewById(R.id.track_tran_icon));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = list(dialog, R.id.girdView, 3);
        shot(dialog, "dialog-trans");
        ((SeekBar) dialog.findViewById(R.id.timeBar)).setProgress(10);
        pick(grid, 1, "trans-fade.videotransition");
        confirm(dialog);
        assertEquals("trans-fade", transition().getVideoTransitionPackageId());
        assertEquals(1000000, transition().getVideoTransitionDuration());
        assertEquals("trans-fade", Draft.getInstance().trans.get(1).packageId);
        assertEquals(1000000, Draft.getInstance().trans.get(1).time);

        // Opened again and cancelled without a pick: it stays.
        Screens.tap(second.view().findViewById(R.id.track_tran_icon));
        cancel(dialog);
        assertEquals("trans-fade", transition().getVideoTransitionPackageId());

        // Two others, cancelled: the first is back.
        Screens.tap(second.view().findViewById(R.id.track_tran_icon));
        pick(grid, 2, "trans-push.videotransition");
        assertEquals("trans-push", transition().getVideoTransitionPackageId());
        pick(grid, 0, null);
        cancel(dialog);
        assertEquals("trans-fade", transition().getVideoTransitionPackageId());
        assertEquals("trans-fade", Draft.getInstance().trans.get(1).packageId);
        // Opened again and confirmed without a pick: the cancelled one is not applied.
        Screens.tap(second.view().findViewById(R.id.track_tran_icon));
        confirm(dialog);
        assertEquals("trans-fade", transition().getVideoTransitionPackageId());

        // "None" removes it, in one step that one undo takes back and one redo brings again: its
        // confirm, as "none" on a clip with none, records no step.
        Screens.tap(second.view().findViewById(R.id.track_tran_icon));
        pick(grid, 0, null);
        confirm(dialog);
        assertNull(transition());
        assertEquals("", Draft.getInstance().trans.get(1).packageId);
        undo();
        assertEquals("trans-fade", transition().getVideoTransitionPackageId());
        HistoryLog.getInstance().forward();
        assertNull(transition());

        // Another one after "none", undone: "none" is back; redone: the other returns.
        Screens.tap(second.view().findViewById(R.id.track_tran_icon));
        pick(grid, 2, "trans-push.videotransition");
        confirm(dialog);
        undo();
        assertNull(transition());
        assertEquals("", Draft.getInstance().trans.get(1).packageId);
        HistoryLog.getInstance().forward();
        assertEquals("trans-push", transition().getVideoTransitionPackageId());
    }

    @Test
    public void undoRedoAndCancelFollowEachClipsTransition() throws Exception {
        // Three clips (the first one copied), a fade into the second, a push into the third.
        videoMenu();
        Screens.tap(activity.findViewById(R.id.copyBn));
        VideoCutView second = App.store("GET_VIDEO_CUT_BY_INDEX", 1), third = App.store("GET_VIDEO_CUT_BY_INDEX", 2);
        Screens.tap(second.view().findViewById(R.id.track_tran_icon));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = list(dialog, R.id.girdView, 3);
        pick(grid, 1, "trans-fade.videotransition");
        confirm(dialog);
        Screens.tap(third.view().findViewById(R.id.track_tran_icon));
        pick(grid, 2, "trans-push.videotransition");
        confirm(dialog);
        // Both undone: no clip's icon is lit.
        undo();
        undo();
        assertNull(transition());
        assertEquals(R.drawable.ic_tran, shadowOf(second.view().findViewById(R.id.tranIm).getBackground()).getCreatedFromResId());
        // The fade picked again is a step of its own: one undo takes it back, and the copy stays.
        Screens.tap(second.view().findViewById(R.id.track_tran_icon));
        pick(grid, 1, null);
        confirm(dialog);
        undo();
        assertNull(transition());
        assertEquals(3, timeline().getVideoTrackByIndex(0).getClipCount());
        // Redone, then the same fade picked and cancelled: nothing is undone.
        HistoryLog.getInstance().forward();
        Screens.tap(second.view().findViewById(R.id.track_tran_icon));
        pick(grid, 1, null);
        cancel(dialog);
        assertEquals("trans-fade", transition().getVideoTransitionPackageId());
        assertEquals(3, timeline().getVideoTrackByIndex(0).getClipCount());
    }
}
