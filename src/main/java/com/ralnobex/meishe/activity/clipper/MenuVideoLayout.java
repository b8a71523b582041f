/*
 * Menu for one video clip. It keeps the clip view it was opened with, but most actions first
 * resolve the current view at that clip's index through item(), since track edits rebuild the
 * views. Speed, filter and anim dialogs get the clip; adjust and order open without one. Crop and
 * mask start an activity with the clip's index and reconnect the timeline on result code 1, and
 * copy shifts the kept clip when the copy lands before it.
 */
package com.ralnobex.meishe.activity.clipper;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.adjust.AdjustDialog;
import com.ralnobex.meishe.action.anim.AnimDialog;
import com.ralnobex.meishe.action.filter.FilterDialog;
import com.ralnobex.meishe.action.order.OrderDialog;
import com.ralnobex.meishe.action.speed.SpeedDialog;
import com.ralnobex.meishe.activity.album.AlbumActivity;
import com.ralnobex.meishe.activity.crop.CropVideoActivity;
import com.ralnobex.meishe.activity.mask.MaskVideoActivity;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.widget.TouchView;

import java.util.List;

@Layout(R.layout.layout_ctrl_video)
public class MenuVideoLayout extends MenuLayout {
    private VideoCutView item;

    public MenuVideoLayout(Context context, HorizontalScrollView parent, TouchView backView, VideoCutView item) {
        super(context, parent, backView);
        this.item = item;
    }

    /**
     * This menu's clip as it stands on the track: a copy, split or undo rebuilds the clip views
     * while the menu stays open, and the old view's clip is no longer in the timeline.
     */
    private VideoCutView item() {
        // Looks up by the stored view's index: with item at index 3, after a split rebuilds the
        // views this returns the new view at index 3.
        return (VideoCutView) store.run("GET_VIDEO_CUT_BY_INDEX", item.getIndex());
    }

    @Override
    protected void onCreate() {
        parent.removeAllViews();
        parent.addView(view);
        App.show(backView);
    }

    private SpeedDialog speedDialog;

    @ClickFeed(R.id.speedBn)
    public void onSpeed() {
        if (speedDialog == null) {
            speedDialog = new SpeedDialog(context);
            speedDialog.createDialog();
        }
        speedDialog.show(item());
    }

    private AdjustDialog adjustDialog;

    @ClickFeed(R.id.adjustBn)
    public void onAdjust() {
        if (adjustDialog == null) {
            adjustDialog = new AdjustDialog(context);
            adjustDialog.createDialog();
        }
        // Unlike the speed, filter and anim dialogs, adjust is shown without a clip.
        adjustDialog.show();
    }

    @ClickFeed(R.id.splitBn)
    public void onSplit() {
        item().split();
    }

    @ClickFeed(R.id.rotateBn)
    public void onRotate() {
        item().rotate();
    }

    private OrderDialog orderDialog;

    @ClickFeed(R.id.orderBn)
    public void onOrder() {
        if (orderDialog == null) {
            orderDialog = new OrderDialog(context);
            orderDialog.createDialog();
        }
        orderDialog.show();
    }

    @ClickFeed(R.id.horizontalBn)
    public void onHorizontal() {
        item().horizontal();
    }

    @ClickFeed(R.id.deleteBn)
    public void onDelete() {
        // The live clip is deleted; item is not updated afterwards.
        store.run("DELETE_VIDEO_CLIP", item());
    }

    @ClickFeed(R.id.copyBn)
    public void onCopy() {
        // Copy sends no clip, while delete passes item. The copy lands right after the clip under
        // the track's position, so this menu's clip moves one place on when it lay after that one.
        int copied = ((VideoCutView) store.run("GET_VIDEO_CUT")).getIndex();
        store.run("COPY_VIDEO_CLIP");
        if (copied < item.getIndex()) item = (VideoCutView) store.run("GET_VIDEO_CUT_BY_INDEX", item.getIndex() + 1);
    }

    @ClickFeed(R.id.replaceBn)
    public void onReplace() {
        // Album in ONE mode; result code 2 carries the chosen files and only the first is used. No
        // clip is passed, so the store decides which clip is replaced.
        App.startActivity(AlbumActivity.class, "mode", "ONE", (requestCode, resultCode, data) -> {
            if (resultCode == 2) {
                List<String> files = data.getStringArrayListExtra("files");
                store.run("REPLACE_VIDEO_CLIP", files.get(0));
            }
        });
    }

    @ClickFeed(R.id.cutBn)
    public void onCut() {
        // The index is read when the button is pressed, and the result code 1 reconnect lets the
        // timeline pick up the cropped clip.
        App.startActivity(CropVideoActivity.class, "index", item().getIndex(), (requestCode, resultCode, data) -> {
            if (resultCode == 1) store.run("RE_CONNECT_TIMELINE");
        });
    }

    @ClickFeed(R.id.maskBn)
    public void onMask() {
        App.startActivity(MaskVideoActivity.class, "index", item().getIndex(), (requestCode, resultCode, data) -> {
            if (resultCode == 1) store.run("RE_CONNECT_TIMELINE");
        });
    }

    @ClickFeed(R.id.invertedBn)
    public void onInverted() {
        item().inverted();
    }

    private FilterDialog filterDialog;

    @ClickFeed(R.id.filterBn)
    public void onFilter() {
        if (filterDialog == null) {
            filterDialog = new FilterDialog(context);
            filterDialog.createDialog();
        }
        filterDialog.show(item());
    }

    private AnimDialog animDialog;

    @ClickFeed(R.id.animBn)
    public void onAnim() {
        if (animDialog == null) {
            animDialog = new AnimDialog(context);
            animDialog.createDialog();
        }
        animDialog.show(item());
    }
}
