/*
 * Main menu of the clipper screen. Its buttons open a clip menu or a lazily built dialog, and
 * onCreate registers store keys that let other code switch the menu bar to a given clip's video,
 * music, effect or sticker menu. Each switch builds a new component with Component.create, passing
 * the same context, parent scroll view and back view plus the chosen cut view. Dialogs are created
 * on first use and kept in fields, so later clicks reuse them. The SHOW_ handlers for effect,
 * sticker and caption also fill those fields, so a dialog first built through the store is not
 * built again by its button.
 */
package com.ralnobex.meishe.activity.clipper;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.Component;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.canvas.CanvasDialog;
import com.ralnobex.meishe.action.caption.CaptionDialog;
import com.ralnobex.meishe.action.effect.EffectDialog;
import com.ralnobex.meishe.action.record.RecordDialog;
import com.ralnobex.meishe.action.sticker.StickerDialog;
import com.ralnobex.meishe.action.watermark.WaterMarkDialog;
import com.ralnobex.meishe.component.EffectCutView;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.component.StickerCutView;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.widget.TouchView;

@Layout(R.layout.layout_ctrl_main)
public class MenuMainLayout extends MenuLayout {

    public MenuMainLayout(Context context, HorizontalScrollView parent, TouchView backView) {
        super(context, parent, backView);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // args[0] must be a VideoCutView; it becomes the clip the video menu acts on.
        store.putVoid("SWITCH_MENU_VIDEO", (args) -> {
            createVideoLayout((VideoCutView) args[0]);
        });

        store.putVoid("SWITCH_MENU_MUSIC", (args) -> {
            // Music is the only switch that accepts no argument: the music menu then opens with a
            // null clip, and its clip actions do nothing while adding music still works.
            if (args.length == 0) {
                createMusicLayout(null);
            } else {
                createMusicLayout((MusicCutView) args[0]);
            }
        });

        store.putVoid("SWITCH_MENU_EFFECT", (args) -> {
            createEffectLayout((EffectCutView) args[0]);
        });

        store.putVoid("SWITCH_MENU_STICKER", (args) -> {
            createStickerLayout((StickerCutView) args[0]);
        });

        // The effect, sticker and caption dialogs register their SHOW_ keys when built, so until
        // then these build the dialog first and pass the call on to it.
        store.putVoid(CD.SHOW_EFFECT_DIALOG, (args) -> {
            (effectDialog = new EffectDialog(context)).createDialog();
            store.run(CD.SHOW_EFFECT_DIALOG, args);
        });
        store.putVoid(CD.SHOW_STICKER_DIALOG, (args) -> {
            (stickerDialog = new StickerDialog(context)).createDialog();
            store.run(CD.SHOW_STICKER_DIALOG, args);
        });
        store.putVoid(CD.SHOW_CAPTION_DIALOG, (args) -> {
            (captionDialog = new CaptionDialog(context)).createDialog();
            store.run(CD.SHOW_CAPTION_DIALOG, args);
        });
    }

    @ClickFeed(R.id.editBn)
    public void onEdit() {
        // GET_VIDEO_CUT yields the clip under the track's position. The menu is built for it
        // first, then requestClick selects that clip on the track.
        VideoCutView first = (VideoCutView) store.run("GET_VIDEO_CUT");
        createVideoLayout(first);
        first.requestClick();
    }

    @ClickFeed(R.id.musicBn)
    public void onMusic() {
        createMusicLayout(null);
    }

    private void createVideoLayout(VideoCutView item) {
        // Component.create passes item on as the extra constructor argument, which the target menu
        // keeps as its clip.
        Component.create(MenuVideoLayout .class, context, parent, backView, item);
    }

    private void createMusicLayout(MusicCutView item) {
        Component.create(MenuMusicLayout .class, context, parent, backView, item);
    }

    private void createEffectLayout(EffectCutView item) {
        Component.create(MenuEffectLayout.class, context, parent, backView, item);
    }

    private void createStickerLayout(StickerCutView item) {
        Component.create(MenuStickerLayout.class, context, parent, backView, item);
    }


    /**
     * This field and the dialog fields below start null and are filled on first use, so each
     * dialog's createDialog runs once per menu instance.
     */
    private CanvasDialog canvasDialog;

    @ClickFeed(R.id.backgroundBn)
    public void onBackground() {
        if (canvasDialog == null) {
            canvasDialog = new CanvasDialog(context);
            canvasDialog.createDialog();
        }
        canvasDialog.show();
    }

    private CaptionDialog captionDialog;

    @ClickFeed(R.id.fontBn)
    public void onFont() {
        // Can already be set by the SHOW_CAPTION_DIALOG handler, in which case that dialog is
        // reused rather than built again.
        if (captionDialog == null) {
            captionDialog = new CaptionDialog(context);
            captionDialog.createDialog();
        }
        captionDialog.show();
    }

    private RecordDialog recordDialog;

    @ClickFeed(R.id.recordBn)
    public void onRecord() {
        if (recordDialog == null) {
            recordDialog = new RecordDialog(context);
            recordDialog.createDialog();
        }
        recordDialog.show();
    }

    private EffectDialog effectDialog;

    @ClickFeed(R.id.effectBn)
    public void onEffect() {
        if (effectDialog == null) {
            effectDialog = new EffectDialog(context);
            effectDialog.createDialog();
        }
        effectDialog.show();
    }

    private StickerDialog stickerDialog;

    @ClickFeed(R.id.stickerBn)
    public void onSticker() {
        if (stickerDialog == null) {
            stickerDialog = new StickerDialog(context);
            stickerDialog.createDialog();
        }
        stickerDialog.show();
    }

    private WaterMarkDialog waterMarkDialog;

    @ClickFeed(R.id.watermarkBn)
    public void onWaterMark() {
        if (waterMarkDialog == null) {
            waterMarkDialog = new WaterMarkDialog(context);
            waterMarkDialog.createDialog();
        }
        waterMarkDialog.show();
    }
}
