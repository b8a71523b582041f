/*
 * Music-track menu. onCreate swaps the scroll bar's contents for this menu, shows the back view
 * and registers ADD_MENU_MUSIC so other code can start the add flow. Volume, speed, copy, delete
 * and split act on cutView and are skipped when the menu was opened without a clip; adding music
 * works either way.
 */
package com.ralnobex.meishe.activity.clipper;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.speed.SpeedMusicDialog;
import com.ralnobex.meishe.action.volume.VolumeDialog;
import com.ralnobex.meishe.activity.music.MusicActivity;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.widget.TouchView;

@Layout(R.layout.layout_ctrl_music)
public class MenuMusicLayout extends MenuLayout {
    /**
     * Null when opened from the main menu's music button or through SWITCH_MENU_MUSIC with no
     * argument.
     */
    MusicCutView cutView;

    @Id
    private View splitBn;

    public MenuMusicLayout(Context context, HorizontalScrollView parent, TouchView backView, MusicCutView cutView) {
        super(context, parent, backView);
        this.cutView = cutView;
    }

    public MenuMusicLayout(Context context, HorizontalScrollView parent, TouchView backView) {
        super(context, parent, backView);
        cutView = null;
    }

    @Override
    protected void onCreate() {
        // The bar holds one menu at a time; without the remove, the new menu would sit beside the
        // previous one.
        parent.removeAllViews();
        parent.addView(view);
        App.show(backView);
        store.putVoid("ADD_MENU_MUSIC", (args) -> {
            onAdd();
        });
    }

    @ClickFeed(R.id.addBn)
    public void onAdd() {
        // Only result code 1 forwards the picked file's path and name to ADD_MUSIC; any other code
        // adds nothing.
        App.startActivity(MusicActivity.class, "type", "MUSIC", (requestCode, resultCode, data) -> {
            if (resultCode == 1) {
                App.store("ADD_MUSIC", data.getStringExtra("path"), data.getStringExtra("name"));
            }
        });
    }

    private VolumeDialog volumeDialog;

    @ClickFeed(R.id.voiceBn)
    public void onVoice() {
        if (cutView != null) {
            // Built once, then shown with the current clip on each click, so one dialog serves
            // every use of this menu.
            if (volumeDialog == null) {
                volumeDialog = new VolumeDialog(context);
                volumeDialog.createDialog();
            }
            volumeDialog.show(cutView);
        }
    }

    private SpeedMusicDialog speedMusicDialog;

    @ClickFeed(R.id.speedBn)
    public void onSpeed() {
        if (cutView != null) {
            if (speedMusicDialog == null) {
                speedMusicDialog = new SpeedMusicDialog(context);
                speedMusicDialog.createDialog();
            }
            speedMusicDialog.show(cutView);
        }
    }

    @ClickFeed(R.id.copyBn)
    public void onCopy() {
        if (cutView != null)
            store.run("COPY_MUSIC_CLIP", cutView);
    }

    @ClickFeed(R.id.deleteBn)
    public void onDelete() {
        if (cutView != null)
            store.run("DELETE_MUSIC_CLIP", cutView);
    }

    @ClickFeed(R.id.splitBn)
    public void onSplit() {
        if (cutView != null)
            cutView.split();
    }
}
