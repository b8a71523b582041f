/*
 * Edits the adjustment values of one clip in a bottom dialog. A Gallery shows each entry of
 * CD.ADJUST_ENTITIES with its progress, and the ScaleScrollView scale edits the selected entry's
 * progress, which setAdjust applies live to the clip view. show must run before the buttons are
 * used: it fetches the clip, parses the clip's comma-separated adjust string from the Draft into
 * values and into the entries, and records each value as a history baseline. Confirm records the
 * changed entries in history and writes every entry to the draft video, while cancel puts changed
 * entries back to values.
 */
package com.ralnobex.meishe.action.adjust;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.list.ItemAdapter;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.activity.clipper.CD;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.AdjustAction;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.widget.ScaleScrollView;

@Layout(R.layout.dialog_adjust)
public class AdjustDialog extends BottomDialog {
    @Id
    private DialogTitle titleView;

    private VideoCutView item;

    @Id
    private Gallery galleryView;
    @Id
    private ScaleScrollView scaleScroll;

    private ItemAdapter<AdjustEntity, AdjustItem> adapter;

    /**
     * Snapshot of the clip's adjust fields taken in show, indexed like CD.ADJUST_ENTITIES. Confirm
     * and cancel compare each entry's progress with it, so the adjust string needs at least as
     * many fields as there are entries.
     */
    private int[] values;

    /**
     * Callback given to the history. It finds the entry for action.column through CD.ADJUST_INDEX,
     * restores that entry's progress and moves the scale to the negated progress, bounded by the
     * first and last data values.
     */
    private AdjustHistory history = History.newInstance(AdjustHistory.class, (index, action) -> {
        AdjustEntity entity = CD.ADJUST_ENTITIES.get(CD.ADJUST_INDEX.get(action.column));
        entity.progress = action.value;
        adapter.notifyDataSetChanged();
        scaleScroll.scrollX(-entity.progress, entity.data.getIntValue(0), entity.data.getIntValue(entity.data.size() - 1));
    });

    public AdjustDialog(Context context) {
        super(context);
    }

    @Override
    protected void onView() {
        titleView.bind(this);

        adapter = new ItemAdapter<>(context, AdjustItem.class);
        adapter.setData(CD.ADJUST_ENTITIES);
        galleryView.setAdapter(adapter);

        AdjustEntity entity = getCurrentEntity();
        scaleScroll.setCurrent(entity.current);
        scaleScroll.setData(entity.data, 1);
    }

    private AdjustEntity getCurrentEntity() {
        int index = galleryView.getSelectedItemPosition();
        return CD.ADJUST_ENTITIES.get(index);
    }

    @Override
    protected void onListener() {
        galleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AdjustEntity entity = CD.ADJUST_ENTITIES.get(position);
                scaleScroll.refresh(entity.data);
                int progress = entity.progress;
                // Scales with more than five marks map progress -100..100 onto offsets 0..2d,
                // where d = width/2 - 1 - screenWidth/2. With width 2000 and screen 1080, d is
                // 459, so -50 gives 229, 0 gives 459 and 50 gives 688. Shorter scales map 0..100
                // onto 0..width-screenWidth, so 50 on width 1500 gives 210. The offset waits for
                // onLayoutChange because it needs the laid-out width.
                if (entity.data.size() > 5) {
                    scaleScroll.onLayoutChange((width) -> {
                        int widthCenter = width / 2 - 1;
                        int screenCenter = App.screenWidth / 2;
                        float v;
                        int x;
                        if (progress > 0) {
                            v = progress * (widthCenter - screenCenter) / 100f + widthCenter - screenCenter;
                            x = (int) v;
                        } else if (progress == 0) {
                            x = widthCenter - screenCenter;
                        } else {
                            v = (progress + 100) * (widthCenter - screenCenter) / 100f;
                            x = (int) v;
                        }
                        scaleScroll.scrollX(x);
                    });
                } else {
                    scaleScroll.onLayoutChange((width) -> {
                        int screenWidth = App.screenWidth;
                        float v = progress * (width - screenWidth) / 100f;
                        int x = (int) v;
                        scaleScroll.scrollX(x);
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Turns the scale position into a progress. The third string is the low end, max is the
        // high end, and range is the fraction between them: with -100 and 100, a range of 0.75
        // gives 50. That value becomes the entry's progress and is applied to the clip, and the
        // returned fraction is recomputed from the snapped value.
        scaleScroll.setOnChangeListener((min, range, current, max) -> {
            float minF = Float.parseFloat(current);
            float scale = Float.parseFloat(max) - minF;
            float ff = App.floor((range * scale) + minF, 0);
            float rangeNew = (ff - minF) / scale;
            AdjustEntity entity = getCurrentEntity();
            entity.progress = (int) ff;
            adapter.notifyDataSetChanged();
            setAdjust(getCurrentEntity());
            return rangeNew;
        });

        // History actions are added only for entries changed since show, but every entry is
        // written to the draft video.
        titleView.setConfirm(() -> {
            for (int i = 0; i < CD.ADJUST_ENTITIES.size(); i++) {
                AdjustEntity entity = CD.ADJUST_ENTITIES.get(i);
                if (entity.progress != values[i]) {
                    history.action(entity.hisType, new AdjustAction(
                            item.getIndex(),
                            entity.type,
                            entity.column,
                            entity.progress
                    ));
                }
                Draft.getInstance().videos.get(item.getIndex()).setAdjust(entity.column, entity.progress);
            }
        });

        // Only the clip view is reverted, because scrolling never wrote to the draft.
        titleView.setCancel(() -> {
            for (int i = 0; i < CD.ADJUST_ENTITIES.size(); i++) {
                AdjustEntity entity = CD.ADJUST_ENTITIES.get(i);
                if (entity.progress != values[i]) {
                    entity.progress = values[i];
                    setAdjust(entity);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The clip comes from the store once the dialog is shown. Integer.parseInt throws
        // NumberFormatException on any field that is not an integer.
        item = (VideoCutView) store.run("GET_VIDEO_CUT");
        String[] adjust = Draft.getInstance().videos.get(item.getIndex()).adjust.split(",");
        values = new int[adjust.length];
        for (int i = 0; i < adjust.length; i++) {
            values[i] = Integer.parseInt(adjust[i]);
        }
        for (int i = 0; i < CD.ADJUST_ENTITIES.size(); i++) {
            AdjustEntity entity = CD.ADJUST_ENTITIES.get(i);
            entity.progress = values[i];
            history.source(entity.hisType, new AdjustAction(
                    item.getIndex(),
                    entity.type,
                    entity.column,
                    values[i]
            ));
        }
    }

    /**
     * Converts the integer progress with AdjustHistory.getValue into the float the clip view takes
     * for that column.
     */
    private void setAdjust(AdjustEntity entity) {
        item.setAdjust(entity.type, entity.column, AdjustHistory.getValue(entity.progress, entity.column));
    }

    /**
     * Resets every entry to 0 on the clip view only. The draft and the history stay unchanged
     * until confirm.
     */
    @ClickFeed(R.id.resetBn)
    public void onReset() {
        for (AdjustEntity entity : CD.ADJUST_ENTITIES) {
            entity.progress = 0;
            setAdjust(entity);
        }
        scaleScroll.scrollToCurrent();
        adapter.notifyDataSetChanged();
    }
}
