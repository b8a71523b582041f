package com.ralnobex.meishe.action.caption;

import android.content.Context;
import android.widget.EditText;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.CaptionCutView;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.history.CaptionAction;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.listener.TextChanged;

import java.util.List;

/**
 * 文字 动画 字幕 列表
 */
@Layout(R.layout.dialog_caption)
public class CaptionDialog extends BottomDialog {
    @Id private DialogTitle titleView;
    @Property private StateItem<Integer> current;
    @Id private EditText editTx;
    /**
     * Confirm and cancel both record into this caption history.
     */
    private CaptionHistory history = History.newInstance(CaptionHistory.class, null);
    private boolean showText = false;
    private CaptionModule module;
    private CaptionFont font;
    private CaptionStyle style;
    private CaptionAnim anim;

    protected NvsTimelineCaption caption;
    protected NvsTimeline timeline;
    protected NvsStreamingContext nvsContext;

    private String type;
    private List<Draft.Caption> source;
    public CaptionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onState() {
        current.set(0);

        // Other views open the dialog in modify mode through this store key, passing the caption
        // as the first argument.
        store.putVoid("SHOW_CAPTION_DIALOG", objects -> {
            NvsTimelineCaption caption = (NvsTimelineCaption) objects[0];
            show(caption);
        });
    }

    @Override
    protected void onView() {
        titleView.bind(this);
        timeline = (NvsTimeline) store.run("GET_TIMELINE");
        nvsContext = NvsStreamingContext.getInstance();
        module = new CaptionModule(context);
        module.create(this);
    }

    @Override
    protected void onListener() {
        titleView.setCallback((position) -> {
            current.set(position);
        });

        editTx.addTextChangedListener((TextChanged) value -> {
            // Clearing the text removes the caption from the timeline, the cut view and the draft.
            // showText is then reset, so typing again creates a new caption, which sets it again.
            if (("").equals(value) && showText) {
                showText = false;
                if (caption != null) {
                    caption.setText("");
                    store.run("REMOVE_CAPTION", caption);
                    Draft.getInstance().captions.remove(Draft.getInstance().getCaption(caption.getZValue()));
                    timeline.removeCaption(caption);
                    caption = null;
                }
                return;
            }

            // The first non-empty text creates the caption at the playhead. It lasts 4000000
            // units, cut short at the video end: with duration 10000000 and playhead 8000000, the
            // length is 2000000.
            if (caption == null) {
                long point = nvsContext.getTimelineCurrentPosition(timeline);
                long duration = (long) App.store("GET_VIDEO_DURATION");
                long length = 4000000L;
                if (point + 4000000L > duration) {
                    length = duration - point;
                }
                // Page 0 adds a plain caption; every other page adds a modular caption, which is
                // the kind the animation setters act on.
                if (current.value == 0) {
                    caption = timeline.addCaption(value, point, length, null);//添加字幕
                } else {
                    caption = timeline.addModularCaption(value, point, length);
                }
                // The cut view must exist before the draft entry, because the draft takes its trim
                // positions from it.
                CaptionCutView view = (CaptionCutView) store.run("ADD_CAPTION", caption);
                Draft.getInstance().addCaption(caption, view.getTrimInX(), view.getTrimOutX());
                // A style is applied only when the module has a non-empty package id. The style and
                // font picked earlier go into the draft too, as the pick handlers write them.
                if (!("").equals(module.packageUUID)) {
                    caption.applyCaptionStyle(module.packageUUID);
                    Draft.getInstance().getCaption(caption.getZValue()).packageUUID = module.packageUUID;
                }

                if (font != null && font.fontPath != null) {
                    caption.setFontByFilePath(font.fontPath);
                    Draft.getInstance().getCaption(caption.getZValue()).fontPath = font.fontPath;
                }

                // An animation chosen before any text was typed is applied to the caption as soon
                // as it is created, if it is a modular one: a plain caption takes none, so neither
                // timeline nor draft gets it.
                if (current.value != 0 && anim != null && anim.packageUUID != null) {
                    anim.apply(caption);
                }
                caption.setFontSize(200L);//字体
                caption.setBold(false);//粗体
                caption.setItalic(false);//斜体
                caption.setLineSpacing(45L);//行距
                caption.setLetterSpacingType(0);
                caption.setLetterSpacing(100f);
                caption.setTextAlignment(1);//1居中
                showText = true;
            } else {

                // An existing caption gets its text updated in three places: the timeline, the
                // draft and the cut view. The draft and the cut view are both looked up by z
                // value.
                caption.setText(value);
                Draft.getInstance().setCaptionText(caption, value);
                store.run("RE_PLAY_DURATION", caption.getInPoint(), caption.getOutPoint());
                float zValue = caption.getZValue();
                CaptionCutView view = (CaptionCutView) store.run("GET_CAPTION", zValue);
                view.setText(value);
                Draft.Caption item = Draft.getInstance().getCaption(zValue);
                item.text = value;

            }
        });

        titleView.setConfirm(() -> {
            // An existing caption emptied (modify mode, caption null) is a step too: its removal.
            if (caption == null && type.equals("ADD")) return;
            float zValue = caption == null ? 0 : caption.getZValue();
            List<Draft.Caption> list = Draft.getInstance().copyCaptions();
            history.action(19, new CaptionAction(zValue, list, false));
        });

        titleView.setCancel(() -> {
            // In add mode, cancelling drops the draft entry that was created while typing; in
            // modify mode the draft gets back the captions it had when the dialog opened.
            if (type.equals("ADD") && caption != null) {
                Draft.getInstance().removeLastCaption();
            }
            if (type.equals("MODIFY")) Draft.getInstance().captions = source;
            History.getInstance(CaptionHistory.class).onBack(0, new CaptionAction(0, Draft.getInstance().captions, false));

        });
    }

    @Event("current")
    public void onPageChange(int index) {
        // Sub-pages are built the first time their tab opens, and are reused after that.
        switch (index) {
            case 1://字体
                if (font == null) {
                    font = new CaptionFont(context);
                    font.create(this);
                }
                break;
            case 2://动画
                if (anim == null) {
                    anim = new CaptionAnim(context);
                    anim.create(this);
                }
                break;
            case 3://样式
                if (style == null) {
                    style = new CaptionStyle(context);
                    style.create(this);
                }
                break;
        }

        // Returning to the text tab rebuilds the caption as a plain caption. The old caption's
        // attributes but its animations (the draft drops those too) are copied before it is
        // removed. The z value is carried over so that draft and cut-view lookups still match, and
        // the cut view is then rebound to the new caption.
        if (index == 0) {
            if (caption != null) {
                long in = caption.getInPoint();
                long out = caption.getOutPoint();
                String fontPath = caption.getFontFilePath();
                String text = caption.getText();
                float z = caption.getZValue();

                String package_uuid = caption.getCaptionStylePackageId();

                NvsTimelineCaption newCaption = timeline.addCaption(text, in, out - in, null);
                newCaption.setFontByFilePath(fontPath);
                newCaption.setZValue(z);
                newCaption.applyCaptionStyle(package_uuid);
                newCaption.setFontSize(caption.getFontSize());
                newCaption.setBold(caption.getBold());
                newCaption.setItalic(caption.getItalic());
                newCaption.setLineSpacing(caption.getLineSpacing());
                newCaption.setLetterSpacingType(caption.getLetterSpacingType());
                newCaption.setLetterSpacing(caption.getLetterSpacing());
                newCaption.setTextAlignment(caption.getTextAlignment());
                newCaption.setScaleX(caption.getScaleX());
                newCaption.setScaleY(caption.getScaleY());
                newCaption.setRotationZ(caption.getRotationZ());
                newCaption.translateCaption(caption.getCaptionTranslation());
                newCaption.setTextColor(caption.getTextColor());
                newCaption.setBackgroundColor(caption.getBackgroundColor());

                Draft.Caption item = Draft.getInstance().getCaption(z);
                item.inAnimUUID = item.outAnimUUID = item.animUUID = "";
                timeline.removeCaption(caption);
                caption = newCaption;

                CaptionCutView view = (CaptionCutView) store.run("GET_CAPTION", caption.getZValue());
                view.setCaption(caption);
            }
        }

        // The font and animation tabs rebuild the caption as a modular one, carrying over its in,
        // out and loop animation ids but not its style, which the draft drops too.
        if (index == 1 || index == 2) {
            if (caption != null) {
                long in = caption.getInPoint();
                long out = caption.getOutPoint();
                String fontPath = caption.getFontFilePath();
                String InAnimationId = caption.getModularCaptionInAnimationPackageId();
                String OutAnimationId = caption.getModularCaptionOutAnimationPackageId();
                String packageId = caption.getModularCaptionAnimationPackageId();
                String text = caption.getText();
                float z = caption.getZValue();

                NvsTimelineCaption newCaption = timeline.addModularCaption(text, in, out - in);
                newCaption.setFontByFilePath(fontPath);
                newCaption.applyModularCaptionInAnimation(InAnimationId);
                newCaption.applyModularCaptionOutAnimation(OutAnimationId);
                newCaption.applyModularCaptionAnimation(packageId);

                newCaption.setZValue(z);
                newCaption.setFontSize(caption.getFontSize());
                newCaption.setBold(caption.getBold());
                newCaption.setItalic(caption.getItalic());
                newCaption.setLineSpacing(caption.getLineSpacing());
                newCaption.setLetterSpacingType(caption.getLetterSpacingType());
                newCaption.setLetterSpacing(caption.getLetterSpacing());
                newCaption.setTextAlignment(caption.getTextAlignment());
                newCaption.setScaleX(caption.getScaleX());
                newCaption.setScaleY(caption.getScaleY());
                newCaption.setRotationZ(caption.getRotationZ());
                newCaption.translateCaption(caption.getCaptionTranslation());
                newCaption.setTextColor(caption.getTextColor());
                newCaption.setBackgroundColor(caption.getBackgroundColor());

                Draft.getInstance().getCaption(z).packageUUID = "";
                timeline.removeCaption(caption);
                caption = newCaption;

                CaptionCutView view = (CaptionCutView) store.run("GET_CAPTION", caption.getZValue());
                view.setCaption(caption);
            }
        }
    }

    /**
     * Modify mode: the pages already built refresh their selection for this caption, and pages not
     * built yet are skipped.
     */
    public void show(NvsTimelineCaption caption) {
        type = "MODIFY";
        source = Draft.getInstance().copyCaptions();
        history.source(19, new CaptionAction(0, Draft.getInstance().copyCaptions(), true));
        this.caption = caption;
        showText = true;
        editTx.setText(caption.getText());
        store.run("PAUSE_PLAY");
        module.refresh();
        if (font != null) {
            font.refresh();
        }
        if (anim != null) {
            anim.refresh();
        }
        super.show();
    }

    @Override
    public void show() {
        // Add mode: no caption exists until the first text is typed. The first session of the
        // editor records the captions before it as the source that undo goes back to.
        type = "ADD";
        history.source(19, new CaptionAction(0, Draft.getInstance().copyCaptions(), true));
        caption = null;
        showText = true;
        editTx.setText("");
        store.runMany("HIDE_DRAW_RECT", "PAUSE_PLAY");
        super.show();
    }

    @ClickFeed(R.id.replayBn)
    public void onPlay() {
        if (caption != null) {
            App.store.run("RE_PLAY_DURATION", caption.getInPoint(), caption.getOutPoint());
        }
    }
}
