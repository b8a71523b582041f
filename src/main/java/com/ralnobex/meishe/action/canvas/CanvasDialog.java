/*
 * Bottom dialog for the canvas settings: aspect proportion, fill mode and background, which is
 * either a preset colour or an image. Taps preview at once by sending commands to the store, while
 * bound properties track the pending choice. show() loads those properties from the draft; confirm
 * writes back only what changed and records one history step per setting, and cancel re-sends the
 * opening values. The three history objects call back into the dialog on undo or redo, so the
 * highlighted button, swatch or gallery entry follows the restored value. Gallery entries come
 * from a material list request and are downloaded on first use.
 */
package com.ralnobex.meishe.action.canvas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.activity.album.AlbumActivity;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.BackgroundAction;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.ProporAction;
import com.ralnobex.meishe.history.ScaleTypeAction;
import com.ralnobex.meishe.listener.CornerTransform;

import java.io.File;
import java.util.List;

@Layout(value = R.layout.dialog_canvas, height = 260F)
public class CanvasDialog extends BottomDialog {
    /**
     * Index into App.colors of the last tapped swatch; doBackgroundColor reads it.
     */
    private int currentColorIndex = 0;
    /**
     * Selected title tab; onState starts it at 0 and the title callback updates it.
     */
    private @Property
    StateItem<Integer> current;
    private @Property
    StateItem<Integer> scaleType;
    private @Property
    StateItem<Integer> proportion;
    private @Property
    StateItem<Integer> backMode;
    private @Property
    StateItem<String> backValue;

    /**
     * Gallery entries from the material request; entry 0 is the album slot that holds a picked
     * local image.
     */
    List<BackEntity> backList;
    @Id
    private DialogTitle titleView;
    @Id(R.id.wrapBn)
    private View wrapBn;
    @Id(R.id.fillBn)
    private View fillBn;
    @Id
    private LinearLayout sLayout;
    @Id
    private LinearLayout pLayout;
    @Id
    private LinearLayout colorContainer;
    @Id
    private BindGirdView<BackEntity> bgContainer;

    /**
     * Undo or redo of a proportion highlights child value + 1 of pLayout, so child 0 is the source
     * button for -1; for example, value 3 highlights child 4.
     */
    private ProporHistory proporHistory = History.newInstance(ProporHistory.class, (actionType, action) -> {
        chooseButton(pLayout, pLayout.getChildAt(action.value + 1));
    });
    private ScaleTypeHistory scaleTypeHistory = History.newInstance(ScaleTypeHistory.class, (actionType, action) -> onScaleChange(action.value));
    /**
     * On undo or redo, a colour background highlights the swatch at its index in App.colors, which
     * matches child order because initBackColor adds one swatch per colour in that order; an image
     * background is matched against each entry's URL or downloaded path, then marked and
     * re-applied.
     */
    private BackgroundHistory backgroundHistory = History.newInstance(BackgroundHistory.class, (actionType, action) -> {
        if (action.backMode == 0) {
            for (int j = 0; j < App.colors.length; j++) {
                if (App.colors[j].equals(action.backValue)) {
                    chooseColor(colorContainer, colorContainer.getChildAt(j));
                    break;
                }
            }
        }
        if (action.backMode == 1) {
            resetImageBack();
            for (BackEntity backentity : backList) {
                if (backentity.coverUrl.equals(action.backValue)
                        || (DOWNLOAD + File.separator + backentity.cover).equals(action.backValue)) {
                    backentity.selected = true;
                    doBackgroundImage(action.backValue);
                    bgContainer.notifyDataSetChanged();
                    break;
                }
            }
        }
    });
    /**
     * Clip returned by the store when the dialog shows; its index goes into every
     * BackgroundAction.
     */
    private VideoCutView item;
    /** The proportion the dialog opened with; a preview changes the draft's at once. */
    private int shownProportion;

    public CanvasDialog(Context context) {
        super(context);
    }


    /**
     * Reads the current clip and the draft, gives each history the draft's values as they stand on
     * opening under the same action types confirm uses, then loads the bound properties from the
     * draft.
     */
    @Override
    public void show() {
        super.show();
        item = (VideoCutView) store.run("GET_VIDEO_CUT");
        Draft draft = Draft.getInstance();
        shownProportion = draft.proportion;
        proporHistory.source(11, new ProporAction(draft.proportion));
        scaleTypeHistory.source(12, new ScaleTypeAction(draft.scaleType));
        backgroundHistory.source(13, new BackgroundAction(item.getIndex(), draft.backMode, draft.backValue));
        //binding set value
        backMode.set(draft.backMode);
        backValue.set(draft.backValue);
        proportion.set(draft.proportion);
        scaleType.set(draft.scaleType);
    }

    @Override
    protected void onState() {
        current.set(0);
    }

    @Override
    protected void onView() {
        titleView.bind(this);
        // Colour swatches are built before the gallery request is sent.
        initBackColor();
        initBackImage();
    }

    @Override
    protected void onListener() {
        // A tab switch in the title only updates current.
        titleView.setCallback((value) -> {
            current.set(value);
        });
        titleView.setConfirm(() -> {
            Draft draft = Draft.getInstance();
            // Only settings changed since the dialog opened are written to the draft and pushed to
            // history, so an unchanged confirm adds no undo step.
            if (shownProportion != proportion.value) {
                draft.proportion = proportion.value;
                proporHistory.action(11, new ProporAction(proportion.value));
            }
            // Fill-mode previews only go to the store, so the draft still holds the opening value
            // and serves as the baseline here.
            if (draft.scaleType != scaleType.value) {
                draft.scaleType = scaleType.value;
                scaleTypeHistory.action(12, new ScaleTypeAction(scaleType.value));
            }
            // Background previews also leave the draft alone, so it is the baseline; only the
            // value is compared, and the mode is written together with it.
            if (!draft.backValue.equals(backValue.value)) {
                draft.backMode = backMode.value;
                draft.backValue = backValue.value;
                backgroundHistory.action(13, new BackgroundAction(item.getIndex(), backMode.value, backValue.value));
            }
        });
        titleView.setCancel(() -> {
            // Cancel puts back the proportion the dialog opened with, and the fill mode and
            // background that the draft still holds.
            Draft draft = Draft.getInstance();
            // Sent every time, so the store gets the opening proportion and fill mode even when
            // nothing changed.
            store.run("CHANGE_PROPORTION", shownProportion);
            store.run("SET_FILL_MODE", draft.scaleType);
            // Re-applied only when the previewed value differs, using the draft's mode to pick the
            // colour or image command.
            if (!draft.backValue.equals(backValue.value)) {
                App.store(draft.backMode == 0 ? "SET_BACKGROUND_COLOR" : "SET_BACKGROUND_IMAGE", draft.backValue);
            }
        });

        // Every child of pLayout, the source button included, goes to onChangeProportion, which
        // picks the value by view id.
        for (int i = 0; i < pLayout.getChildCount(); i++) {
            View v = pLayout.getChildAt(i);
            v.setOnClickListener(this::onChangeProportion);
        }
        // One rounded-corner transform, radius App.px(6), shared by every gallery cell.
        final CornerTransform transform = new CornerTransform(context, App.px(6));
        // Loads each cell's coverUrl, which for entry 0 may be a picked local path; on API 23 and
        // up it frames the selected entry and clears the frame on the others.
        bgContainer.set(R.id.galleryIm, (ImageView view, BackEntity entity) -> {
            Glide.with(context).load(entity.coverUrl).transform(transform).into(view);
            if (Build.VERSION.SDK_INT >= 23) {
                if (entity.selected) {
                    view.setForeground(context.getDrawable(R.drawable.fk_selected));
                } else {
                    view.setForeground(null);
                }
            }
        });
        bgContainer.setOnItemClickListener((parent, view, position, id) -> {
            // Selections are cleared first, so whichever branch follows, at most one entry ends up
            // selected.
            resetImageBack();
            if (position == 0) {//点击第一个唤起图片
                // Result code 1 carries the chosen path in the "path" extra; any other result
                // leaves no entry flagged as selected.
                App.startActivity(AlbumActivity.class, "mode", "IMAGE", (requestCode, resultCode, intent) -> {
                    if (resultCode == 1) {
                        String path = intent.getStringExtra("path");
                        BackEntity firstEntity = backList.get(0);
                        // Entry 0 takes the local path as its coverUrl, so the binder shows it and
                        // the history listener can match it; showDel exposes its delete button.
                        firstEntity.showDel = true;
                        firstEntity.coverUrl = path;
                        firstEntity.selected = true;
                        bgContainer.notifyDataSetChanged();
                        doBackgroundImage(path);
                    }
                });
                return;
            }
            BackEntity entity = backList.get(position);
            // A downloaded entry is applied from DOWNLOAD/cover; otherwise the file is fetched
            // there first, and the listener applies it on success.
            if (entity.downloaded) {
                entity.selected = true;
                doBackgroundImage(DOWNLOAD + File.separator + entity.cover);
                bgContainer.notifyDataSetChanged();
            } else {
                // A fresh listener per download carries its own entity, so overlapping downloads
                // each mark the right entry.
                Fetch.OnDownloadListener<BackEntity> listener = newDownloadListener();
                listener.setEntity(entity);
                Fetch.download(entity.coverUrl, DOWNLOAD, entity.cover, listener);
            }
        });

        // Delete clears the row's bound state and entry 0, and sends an empty image path to the
        // store.
        bgContainer.setOnClickListener(R.id.deleteBn, (state) -> {//点击删除按钮
            state.set("coverUrl", "");
            state.set("showDel", false);
            doBackgroundImage("");
            resetImageBack();
            BackEntity entity = backList.get(0);
            entity.showDel = false;
            entity.coverUrl = "";
            bgContainer.notifyDataSetChanged();
        });
    }

    /**
     * Clears only the selected flags; callers redraw through notifyDataSetChanged.
     */
    private void resetImageBack() {
        for (BackEntity entity : backList) {
            entity.selected = false;
        }
    }

    /**
     * The success callback reads the entity from the listener's e field, where setEntity put it.
     */
    private Fetch.OnDownloadListener<BackEntity> newDownloadListener() {
        return new Fetch.OnDownloadListener<BackEntity>() {

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadSuccess(File file) {
            BackEntity entity = (BackEntity) e;
            entity.downloaded = true;
            entity.selected = true;
            // This is the same path form as the downloaded branch of the click handler and as the
            // history listener's match, so undo can find this entry.
            doBackgroundImage(DOWNLOAD + File.separator + entity.cover);
            bgContainer.notifyDataSetChanged();
        }

        @Override
        public void onDownloadFailed(Exception e) {
            // Failure leaves downloaded false, so the next tap tries the download again.
            App.toast("下载失败");
        }
    };
    }

    /**
     * The response replaces backList and, when the opening background is an image, selects the
     * entry whose cover equals the file name after the last slash of backValue, e.g. "a.png" from
     * "dir/a.png"; an empty value selects entry 0.
     */
    @Get(url = "/app/material/materialAppPageList")
    private Fetch requestAnim = new Fetch((response) -> {
        backList = App.formatResListData(response, BackEntity.class);
        // Entry 0 is flagged first whatever the server sends, since the click handler treats
        // position 0 as the album slot.
        backList.get(0).first = true;
        bgContainer.setData(backList);
        // Only image backgrounds need a gallery selection; colour ones are shown by the swatches.
        if (backMode.value == 1) {
            String svalue = backValue.value;
            if (!"".equals(svalue)) {
                for (BackEntity back : backList) {
                    // If no cover matches, no entry is selected.
                    if (back.cover.equals(svalue.substring(svalue.lastIndexOf("/") + 1))) {
                        back.selected = true;
                        break;
                    }
                }
            } else {
                backList.get(0).selected = true;
            }
            bgContainer.notifyDataSetChanged();
        }
    });


    /**
     * Highlights the wrap button for 1 and the fill button for 2; any other value leaves sLayout
     * as it was.
     */
    @Event("scaleType")
    public void onScaleChange(int value) {
        switch (value) {
            case 1:
                this.chooseButton(sLayout, wrapBn);
                break;
            case 2:
                this.chooseButton(sLayout, fillBn);
                break;
        }
    }

    /**
     * The -1 branch picks child 0, which value + 1 would also give; other values skip past the
     * source button at child 0.
     */
    @Event("proportion")
    public void onProportion(int proportion) {
        if (proportion == -1) {
            chooseButton(pLayout, pLayout.getChildAt(0));
        } else {
            chooseButton(pLayout, pLayout.getChildAt(proportion + 1));
        }
    }

    /**
     * Only colour backgrounds are shown here: an empty value highlights the first swatch, a known
     * colour its own swatch, and an unknown one leaves the old highlight.
     */
    @Event("backValue")
    public void onBackValue(String value) {
        if (backMode.value == 0) {
            if ("".equals(value)) {
                chooseColor(colorContainer, colorContainer.getChildAt(0));
            } else {
                for (int i = 0; i < App.colors.length; i++) {
                    if (App.colors[i].equals(value)) {
                        chooseColor(colorContainer, colorContainer.getChildAt(i));
                        break;
                    }
                }
            }
        }
    }


    /**
     * Fill mode is previewed in the store at once; the draft changes only on confirm.
     */
    @ClickFeed(R.id.wrapBn)
    public void onWrap() {
        this.scaleType.set(1);
        store.run("SET_FILL_MODE", this.scaleType.value);
    }

    @ClickFeed(R.id.fillBn)
    public void onFill() {
        this.scaleType.set(2);
        store.run("SET_FILL_MODE", this.scaleType.value);
    }


    /**
     * Below API 23 both the reset and the frame are skipped, because View foregrounds need that
     * level, so no highlight shows.
     */
    private void chooseButton(LinearLayout container, View btn) {
        resetBackColor(container);
        Drawable drawable = context.getResources().getDrawable(R.drawable.fk_selected);
        if (Build.VERSION.SDK_INT >= 23) {
            btn.setForeground(drawable);
        }
    }

    /**
     * Works like chooseButton but uses the colour-swatch frame.
     */
    private void chooseColor(LinearLayout container, View btn) {
        resetBackColor(container);
        Drawable drawable = context.getResources().getDrawable(R.drawable.bk_color_select);
        if (Build.VERSION.SDK_INT >= 23) {
            btn.setForeground(drawable);
        }
    }

    //更改比例
    private void onChangeProportion(View view) {
        // p_source sends and records -1, which the draft's size() reads as the source proportion.
        // Store and recorded values must stay paired per button.
        chooseButton(pLayout, view);
        // Values do not follow button order (p_4_3 sends 1, p_2_1 sends 2), so pLayout's child
        // order must follow these values for the value + 1 lookups elsewhere.
        switch (view.getId()) {
            case R.id.p_source:
                store.run("CHANGE_PROPORTION", -1);
                proportion.set(-1);
                return;
            case R.id.p_16_9:
                store.run("CHANGE_PROPORTION", 0);
                proportion.set(0);
                break;
            case R.id.p_2_1:
                store.run("CHANGE_PROPORTION", 2);
                proportion.set(2);
                break;
            case R.id.p_1_1:
                store.run("CHANGE_PROPORTION", 3);
                proportion.set(3);
                break;
            case R.id.p_9_16:
                store.run("CHANGE_PROPORTION", 4);
                proportion.set(4);
                break;
            case R.id.p_3_4:
                store.run("CHANGE_PROPORTION", 5);
                proportion.set(5);
                break;
            case R.id.p_1_2:
                store.run("CHANGE_PROPORTION", 6);
                proportion.set(6);
                break;
            case R.id.p_4_3:
                store.run("CHANGE_PROPORTION", 1);
                proportion.set(1);
                break;
        }
    }

    /**
     * 初始化背景图片
     */
    private void initBackImage() {
        // Sends the material list request with materialType 15; the gallery fills when
        // requestAnim's callback runs.
        requestAnim.put("materialType", 15).run();
    }

    /**
     * 初始化背景颜色
     */
    private void initBackColor() {
        // Swatches are added in App.colors order, so child i is colour i wherever the code maps a
        // colour to a swatch.
        int index = 0;
        for (String color : App.colors) {
            View img = new View(context);
            img.setBackgroundColor(Color.parseColor(color));
            // Each swatch is App.px(24) wide and App.px(30) tall.
            colorContainer.addView(img, new ViewGroup.LayoutParams(App.px(24), App.px(30)));
            final int cIndex = index;
            img.setOnClickListener((view) -> {
                chooseColor(colorContainer, img);
                // Centres the tapped swatch: with App.px(24)=72, App.px(12)=36 and a 1080-wide
                // scroller, center is 504, so swatch 10 scrolls to 720 - 504 = 216 and its middle
                // lands at 540.
                HorizontalScrollView container = (HorizontalScrollView) colorContainer.getParent();
                int center = container.getWidth() / 2 - App.px(12);
                container.smoothScrollTo(App.px(24) * cIndex - center, 0);
                this.currentColorIndex = cIndex;

                this.doBackgroundColor();
            });
            index++;
        }
    }

    /**
     * Records App.colors[currentColorIndex] in the bound properties for confirm and previews it in
     * the store.
     */
    private void doBackgroundColor(){
        String color = App.colors[this.currentColorIndex];
        backValue.set(color);
        backMode.set(0);
        App.store("SET_BACKGROUND_COLOR", color);
    }

    /**
     * Records an image path, which may be empty, as the pending background and previews it through
     * the store; the draft is not touched.
     */
    private void doBackgroundImage(String path) {
        backValue.set(path);
        backMode.set(1);
        App.store("SET_BACKGROUND_IMAGE", path);
    }

    /**
     * Clears foregrounds only on API 23 and up.
     */
    private void resetBackColor(ViewGroup parentView) {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            if (Build.VERSION.SDK_INT >= 23) {
                child.setForeground(null);
            }
        }
    }
}
