/*
 * Binds the caption style panel's sliders, toggle buttons and two color swatch rows to state
 * items, and applies each state change to the parent dialog's current NvsTimelineCaption. Click
 * and slider listeners only set state items. The @Event handlers then push the value to the
 * caption, record it in the Draft entry found by the caption's z value, and replay the caption's
 * span through seek(). When parent.caption is null the handlers leave the caption and Draft alone,
 * but button highlights still update. The swatch rows are built from colors, so colors must be
 * filled in onState before onView runs.
 */
package com.ralnobex.meishe.action.caption;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.meicam.sdk.NvsTimelineCaption;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.widget.BindComponent;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.listener.OnProgressChangeListener;
import com.ralnobex.meishe.widget.SortScrollView;
import com.ralnobex.meishe.widget.TouchView;

public class CaptionStyle extends BindComponent<CaptionDialog> {
    @Property
    private StateItem<Integer> styleType;
    @Property
    private StateItem<Integer> fontOpacity;
    @Property
    private StateItem<Integer> backOpacity;
    @Property
    private StateItem<Integer> fontSize;
    @Property
    private StateItem<Boolean> fontBold;
    @Property
    private StateItem<Boolean> fontItalic;
    @Property
    private StateItem<Integer> spaceFont;
    @Property
    private StateItem<Integer> space;
    @Property
    private StateItem<Integer> align;

    @Id
    private SortScrollView<Integer> styleSortView;
    @Id
    private LinearLayout colorContainer;
    @Id
    private LinearLayout backgroundContainer;
    @Id
    private SeekBar fontOpacityBar;
    @Id
    private SeekBar backOpacityBar;
    @Id
    private SeekBar fontSizeBar;
    @Id
    private SeekBar spaceFontBar;
    @Id
    private SeekBar spaceBar;

    /**
     * Swatch palette: index 0 is the transparent no-color entry and index i+1 holds App.colors[i],
     * so both index fields below use this shifted numbering.
     */
    private String[] colors;
    /**
     * Index of the swatch last tapped in the text row; the background row keeps its own index.
     */
    private int currentColorIndex = 0;
    /**
     * Index of the swatch last tapped in the background row; 0 means no background.
     */
    private int backColorIndex = 0;

    // Opacity values are shown as percentages
    @Template("fontOpacity")
    private Callback<String, Integer> fontOpacityTemplate = value -> value + "%";
    @Template("backOpacity")
    private Callback<String, Integer> backOpacityTemplate = value -> value + "%";

    public CaptionStyle(Context context) {
        super(context);
        // One slot more than App.colors so the transparent entry can sit at index 0; the slots are
        // filled in onState.
        colors = new String[App.colors.length + 1];
    }

    @Override
    protected void onState() {
        // Default state: full opacity on both rows, size 20 (200 on the caption after the ×10 in
        // onFontSize), letter spacing 20 (100 after ×5), line spacing 9 (45 after ×5) and center
        // alignment.
        styleType.set(0);
        fontOpacity.set(100);
        backOpacity.set(100);
        fontSize.set(20);
        fontBold.set(false);
        fontItalic.set(false);
        spaceFont.set(20);
        space.set(9);
        align.set(1);
        // First entry is the transparent "no color" choice
        colors[0] = "#00000000";
        for (int i = 0; i < App.colors.length; i++) {
            colors[i + 1] = App.colors[i];
        }
    }

    @Override
    protected void onView() {
        // Both rows share one builder; the runnable passed in decides which caption color a tap
        // changes.
        initBackColor(colorContainer, this::doTextColor);
        initBackColor(backgroundContainer, this::doBackgroundColor);
    }

    @Override
    protected void onListener() {
        // Sliders and the style list only write state items; applying the value is left to the
        // @Event handlers below.
        styleSortView.setChangedListener((value, label) -> styleType.set(value));

        fontOpacityBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> fontOpacity.set(progress));
        backOpacityBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> backOpacity.set(progress));
        fontSizeBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> fontSize.set(progress));
        spaceFontBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> spaceFont.set(progress));
        spaceBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> space.set(progress));
    }

    @Event("fontOpacity")
    public void onFontOpacity(int value) {
        // The item takes its new value only after this event, and doTextColor reads it.
        fontOpacity.value = value;
        // doTextColor rebuilds the whole color string, so an opacity change recolors the current
        // text swatch with the new alpha.
        doTextColor();
    }

    @Event("backOpacity")
    public void onBackOpacity(int value) {
        backOpacity.value = value;
        // Same pattern as onFontOpacity, for the background color.
        doBackgroundColor();
    }

    @Event("fontSize")
    public void onFontSize(int value) {
        NvsTimelineCaption caption = parent.caption;
        if (caption != null) {
            // The SDK size is ten times the slider value, e.g. 20 becomes 200; the Draft keeps the
            // unscaled value.
            caption.setFontSize(value * 10);
            seek();
            // The Draft record is looked up by the caption's z value, so settings land in the
            // record that shares this caption's z value.
            Draft.getInstance().getCaption(caption.getZValue()).fontSize = value;
        }
    }

    /**
     * Highlights a toolbar button with the cover frame, or clears it with resource id 0; the id
     * must belong to a TouchView or the cast fails.
     */
    private void setUse(int id, boolean value) {
        TouchView btn = (TouchView) findView(id);
        if (value) {
            btn.setFrameBackground(R.drawable.bk_cover);
        } else {
            btn.setFrameBackground(0);
        }
    }

    @Event("fontBold")
    public void onFontBold(boolean value) {
        // The button highlight follows the state even when no caption is attached.
        setUse(R.id.boldBn, value);
        NvsTimelineCaption caption = parent.caption;
        if (caption != null) {
            caption.setBold(value);
            seek();
            Draft.getInstance().getCaption(caption.getZValue()).bold = value;
        }
    }

    @Event("fontItalic")
    public void onFontItalic(boolean value) {
        setUse(R.id.italicBn, value);
        NvsTimelineCaption caption = parent.caption;
        if (caption != null) {
            caption.setItalic(value);
            seek();
            Draft.getInstance().getCaption(caption.getZValue()).italic = value;
        }
    }

    @Event("spaceFont")
    public void onSpaceFont(int value) {
        NvsTimelineCaption caption = parent.caption;
        if (caption != null) {
            // Letter spacing type is set to 0 before the spacing, and the value is scaled by five,
            // e.g. 20 gives 100.
            caption.setLetterSpacingType(0);
            caption.setLetterSpacing(value * 5);
            seek();
            Draft.getInstance().getCaption(caption.getZValue()).spaceFont = value;
        }
    }

    @Event("space")
    public void onSpace(int value) {
        NvsTimelineCaption caption = parent.caption;
        if (caption != null) {
            // Line spacing is scaled by five as well, e.g. the default 9 gives 45.
            caption.setLineSpacing(value * 5);
            seek();
            Draft.getInstance().getCaption(caption.getZValue()).space = value;
        }
    }

    @Event("align")
    public void onAlign(int value) {
        // Alignment codes match the buttons: 0 left, 1 center, 2 right; the same code goes to
        // setTextAlignment and into the Draft.
        final boolean center = value == 1;
        final boolean right = value == 2;
        setUse(R.id.leftAlignBn, value == 0);
        setUse(R.id.centerAlignBn, center);
        setUse(R.id.rightAlignBn, right);
        NvsTimelineCaption caption = parent.caption;
        if (caption != null) {
            caption.setTextAlignment(value);
            seek();
            Draft.getInstance().getCaption(caption.getZValue()).align = value;
        }
    }

    @Click(R.id.boldBn)
    public void onBold() {
        // Toggles from the current value; the fontBold event then updates the highlight and the
        // caption.
        fontBold.set(!fontBold.value);
    }

    @Click(R.id.italicBn)
    public void onItalic() {
        fontItalic.set(!fontItalic.value);
    }

    @Click(R.id.leftAlignBn)
    public void onLeft() {
        align.set(0);
    }

    @Click(R.id.centerAlignBn)
    public void onCenter() {
        align.set(1);
    }

    @Click(R.id.rightAlignBn)
    public void onRight() {
        align.set(2);
    }

    /**
     * Adds one view per entry of colors, App.px(24) wide and App.px(30) high, in order, so a
     * swatch's child index equals its index in colors. A tap frames the swatch, scrolls it to the
     * middle of the row, stores its index in this row's field, then runs call.
     */
    private void initBackColor(LinearLayout container, Runnable call) {
        int index = 0;
        for (String color : colors) {
            // Copied into a final local so each click listener keeps its own index.
            final int _index = index;
            View colorView = new View(context);
            colorView.setBackgroundColor(Color.parseColor(color));
            container.addView(colorView, new ViewGroup.LayoutParams(App.px(24), App.px(30)));
            colorView.setOnClickListener(v -> {
                chooseColor(container, colorView);
                // The row's parent must be a HorizontalScrollView or this cast fails.
                final HorizontalScrollView scrollView = (HorizontalScrollView) container.getParent();
                // Centers the tapped swatch: its left edge is at index × App.px(24), and half the
                // viewport minus half a swatch is subtracted. With a 400 px view, App.px(24) = 24
                // and index 10, half is 188 and the target is 240 − 188 = 52, putting the swatch
                // center (252) at the view center. Early indices give negative targets, which
                // HorizontalScrollView clamps to 0.
                int half = (scrollView.getWidth() / 2) - App.px(12);
                scrollView.smoothScrollTo((_index * App.px(24)) - half, 0);
                // The container is compared by reference to pick which index field the tap
                // updates.
                if (container == backgroundContainer) {
                    backColorIndex = _index;
                } else {
                    currentColorIndex = _index;
                }
                call.run();
            });
            index++;
        }
    }

    private void doTextColor() {
        NvsTimelineCaption caption = parent.caption;
        if (caption != null) {
            // Index 0 is the transparent entry, so the text color is set to null and the Draft is
            // left unchanged.
            if (currentColorIndex == 0) {
                caption.setTextColor(null);
            } else {
                String color = colors[currentColorIndex];
                // Replace the color's alpha with the chosen opacity
                String opacityHex = String.format("%02x", (int) (255f * fontOpacity.value / 100));
                String colorHex = "#" + opacityHex + color.substring(1);
                caption.setTextColor(App.nvsColor(colorHex));

                // Both the opacity and the combined color string are stored, so the Draft holds
                // what was applied.
                Draft.getInstance().getCaption(caption.getZValue()).fontOpacity = fontOpacity.value;
                Draft.getInstance().getCaption(caption.getZValue()).textColor = colorHex;
            }
            seek();
        }
    }

    private void doBackgroundColor() {
        NvsTimelineCaption caption = parent.caption;
        if (caption != null) {
            if (backColorIndex == 0) {
                // No background is written as a fully transparent color rather than null, and the
                // Draft is not updated here.
                caption.setBackgroundColor(App.nvsColor("#00000000"));
            } else {
                String color = colors[backColorIndex];
                // Replace the color's alpha with the chosen opacity
                String opacityHex = String.format("%02x", (int) (255f * backOpacity.value / 100));
                String colorHex = "#" + opacityHex + color.substring(1);
                caption.setBackgroundColor(App.nvsColor(colorHex));

                Draft.getInstance().getCaption(caption.getZValue()).backOpacity = backOpacity.value;
                Draft.getInstance().getCaption(caption.getZValue()).backColor = colorHex;
            }
            seek();
        }
    }

    /**
     * Clears the frame from every swatch in the row, then frames the tapped one. Foregrounds need
     * API 23 (M); below that no frame is drawn, though the caller still records the tapped index.
     */
    private void chooseColor(LinearLayout container, View select) {
        resetBackColor(container);
        Drawable drawable = context.getResources().getDrawable(R.drawable.bk_color_select);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            select.setForeground(drawable);
        }
    }

    private void resetBackColor(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                child.setForeground(null);
            }
        }
    }

    /**
     * Asks the store to replay the caption from its in point to its out point so the change is
     * previewed. It reads parent.caption without a null check, so callers only reach it when a
     * caption is attached.
     */
    private void seek() {
        NvsTimelineCaption caption = parent.caption;
        App.store.run("RE_PLAY_DURATION", caption.getInPoint(), caption.getOutPoint());
    }
}
