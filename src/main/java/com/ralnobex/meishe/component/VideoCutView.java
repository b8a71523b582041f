package com.ralnobex.meishe.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meicam.sdk.NvsMaskRegionInfo;
import com.meicam.sdk.NvsMaskRegionInfo.RegionInfo;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsPosition2D;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVideoTransition;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.Draft.Trans;
import com.ralnobex.meishe.action.Draft.Video;
import com.ralnobex.meishe.action.adjust.AdjustEntity;
import com.ralnobex.meishe.action.adjust.AdjustHistory;
import com.ralnobex.meishe.action.anim.AnimHistory;
import com.ralnobex.meishe.action.filter.FilterHistory;
import com.ralnobex.meishe.action.loading.LoadingDialog;
import com.ralnobex.meishe.action.order.OrderEntity;
import com.ralnobex.meishe.action.trans.TransEditHistory;
import com.ralnobex.meishe.activity.clipper.CD;
import com.ralnobex.meishe.activity.crop.CropData;
import com.ralnobex.meishe.activity.mask.Mask;
import com.ralnobex.meishe.history.AnimAction;
import com.ralnobex.meishe.history.FilterAction;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.OnHistoryBack;
import com.ralnobex.meishe.history.TransEditAction;
import com.ralnobex.meishe.history.VideoCutAction;
import com.ralnobex.meishe.widget.TrackLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Layout(R.layout.component_track_video)
public class VideoCutView extends CutLineView implements History<VideoCutAction> {

    private NvsVideoTrack videoTrack;
    private NvsVideoTransition transition;
    /**
     * Zoom divisor: milliseconds per PRE_WIDTH pixels.
     */
    private int z = TrackLayout.z;
    /**
     * The file time where the thumbnails, and so the handle pixels, start: the trimIn at init. The
     * draft keeps the pixels from the file's start.
     */
    private long thumbIn;
    private int rotate = 0;
    /**
     * 1 or -1, the horizontal flip state.
     */
    private int horizontal = 1;
    private NvsVideoFx transformVideoFx, cropperVideoFx;

    @Id private View speedLy;
    @Id protected TextView timeTx;
    @Id protected TextView indexTx;
    @Id private TextView nameTx;
    @Id private TextView speedTx;
    @Id private TextView filterTx;
    @Id private View filterLy;
    @Id private ImageView tranIm;

    public NvsVideoClip clip;
    public VideoCutView(Context context, Map<String, Object> map) {
        super(context, map);
        videoTrack = (NvsVideoTrack) map.get("videoTrack");
    }

    public int getTrimInX() {
        return trim.trimInX;
    }

    public int getTrimOutX() {
        return trim.trimOutX;
    }

    public void requestClick() {
        trim.showCut = false;
        onClick();
    }

    @Override
    public void onClick() {
        super.onClick();
        // showCut false selects the video menu and hides the transition icon. Otherwise the menu
        // goes back and the icon returns for clips after the first.
        if (!trim.showCut) {
            App.gone(tranIm);
            store.run("SWITCH_MENU_VIDEO", this);
        } else {
            // The first clip has no preceding clip to transition from.
            if (index > 0) App.show(tranIm);
            store.run("SWITCH_MENU_BACK");
        }
    }

    @Override
    public void resetZ() {
        super.resetZ();
        if (index > 0) App.show(tranIm);
    }

    @Override
    protected void cutTrack() {
        // Applies the cut first, then records the resulting times as a history step.
        doCutTrack();
        action(1, new VideoCutAction(index, trimIn, trimOut, rotate, horizontal));
    }

    /**
     * Maps the handle pixel positions back to file time, thumbIn plus the pixels in proportion to
     * trimMax, so maxX must be positive. Multiplying before dividing keeps precision: with thumbIn
     * 0, trimMax 10,000,000 µs, maxX 500 and trimInX 100, trimIn is 2,000,000 µs.
     */
    private void doCutTrack() {
        int maxX = trim.maxWidth - TrimView.PADDING;

        trimIn = thumbIn + (trimMax * trim.trimInX) / maxX;
        trimOut = thumbIn + (trimMax * trim.trimOutX) / maxX;

        Logs.e("时间", trimMax, "切入点时间", trimIn, "切出点时间", trimOut, "总长度 >> ", maxX);

        clip.changeTrimInPoint(trimIn,true);
        clip.changeTrimOutPoint(trimOut,true);

        playController.refresh();
        // The trim span is in SDK microseconds and is divided by 1000, and by the speed it plays
        // at, before formatting, as addFrameComplete does.
        timeTx.setText(App.formatVideoTimeSS((long) ((trimOut - trimIn) / 1000l / clip.getSpeed())));

        updateDraft(1, null);
    }

    @Override
    public void onBack(int type, VideoCutAction action) {
        // The handles are placed from the step's times at the current scale, as initContainer
        // does, before doCutTrack, which reads them.
        trim.trimInX = handleX(action.trimIn);
        trim.trimOutX = handleX(action.trimOut);
        cutView.setWidth(trim.trimOutX - trim.trimInX);
        doCutTrack();

        if (rotate != action.rotate) {
            rotate = action.rotate;
            clip.setExtraVideoRotation(rotate);
        }

        if (horizontal != action.horizontal) {
            doHorizontal();
        }

        parent.refreshTimeZoom();
        store.run("REFRESH_WINDOW", 2);
    }

    @Override
    public void updateDraft(int type, VideoCutAction action) {
        // Skipped when the draft has no entry for this index.
        if (draft.videos.size() > index) {
            Video video = Draft.getInstance().videos.get(index);
            video.trimInX = trim.trimInX + thumbInX();
            video.trimOutX = trim.trimOutX + thumbInX();
            video.rotate = rotate;
            video.trimIn = trimIn;
            video.trimOut = trimOut;
        }
    }

    public void init(NvsVideoClip clip, int index, long frontDuration, boolean break_draft) {
        this.index = index;
        this.frontDuration = frontDuration;

        if (index > 0) App.show(tranIm);

        this.clip = clip;
        trimIn = clip.getTrimIn();
        trimOut = clip.getTrimOut();
        // trimMax is the clip span at init. Handle pixel positions are scaled against it from then
        // on, counted from thumbIn.
        trimMax = trimOut - trimIn;
        thumbIn = trimIn;

        refreshFrames(break_draft);
        initContainer(true, break_draft);
    }

    /**
     * The handle pixel of a file time at the current scale, rounded to the nearest pixel: the
     * inverse of doCutTrack's mapping.
     */
    private int handleX(long time) {
        return (int) Math.round((time - thumbIn) * (double) (trim.maxWidth - TrimView.PADDING) / trimMax);
    }

    private void initContainer(boolean init, boolean break_draft) {
        // A split part's clip keeps the turn, mirror and speed of the clip it was cut from, as its
        // draft entry does.
        if (break_draft) {
            Video part = draft.videos.get(index);
            rotate = part.rotate;
            horizontal = part.horizontal;
            speedTx.setText(App.floorString(part.speed, 1));
            App.visible(part.speed != 1, speedLy);
        }
        // Without a usable draft entry, the handle spans the full thumb width.
        int trimOutX_orin = cutView.getThumbWidth();
        if (draft.videos.size() > index && !break_draft) {
            Video video = Draft.getInstance().videos.get(index);
            // The handles are placed from the saved times, rounded to the nearest pixel at the
            // current scale, so a part reopened or rebuilt from the whole file keeps its trims
            // within a pixel and a split part (thumbIn at its trimIn) keeps them exactly. At init
            // the end handle takes the saved trimOut only where the draft has a trimOutX (below).
            trim.trimInX = handleX(video.trimIn);
            trim.trimOutX = init ? trimOutX_orin : handleX(video.trimOut);

            if (init) {
                // Read before doCutTrack, which writes this view's rotation into the draft.
                if (rotate != video.rotate) {
                    rotate = video.rotate;
                    clip.setExtraVideoRotation(rotate);
                }
                if (video.trimOutX != 0) {
                    trim.trimOutX = handleX(video.trimOut);
                    doCutTrack();
                }

                if (video.horizontal == -1) {
                    doHorizontal();
                }

                if (clip.getSpeed() != video.speed) {
                    changeSpeed(video.speed);
                }

                if (!"".equals(video.curveSpeed)) {
                    changeCurveSpeed(video.curveSpeed);
                }

                // The i-th comma-separated value feeds the i-th entry of CD.ADJUST_ENTITIES, so
                // that list needs at least as many entries as the saved string has values.
                String[] adjust = video.adjust.split(",");
                for (int i = 0; i < adjust.length; i++) {
                    AdjustEntity entity = CD.ADJUST_ENTITIES.get(i);
                    entity.progress = Integer.parseInt(adjust[i]);
                    setAdjust(entity.type, entity.column, AdjustHistory.getValue(entity.progress, entity.column));
                }

                if (video.cropData.changed()) {
                    crop(video.cropData);
                }

                // The clip is new: it holds the adjust fx set above but none of the draft's filter and
                // animation fx, so their saved indices would remove the wrong fx. Re-applying saved
                // settings is no user step, so it passes fromHistory true and records none.
                video.filterIndex = video.animInIndex = video.animOutIndex = video.animIndex = -1;
                if (!video.filterId.isEmpty()) {
                    addFilter(video.filterId, true);
                }

                if (!video.animInId.isEmpty()) {
                    addAnim(video.animInId, 0, video.animInDuration,  video.animName, true);
                }

                if (!video.animOutId.isEmpty()) {
                    addAnim(video.animOutId, 1, video.animOutDuration,  video.animName, true);
                }

                if (!video.animId.isEmpty()) {
                    addAnim(video.animId, 2, 0,  video.animName, true);
                }

                if (video.mask.getLiveWindowCenter() != null) {
                    Mask.applyMask(clip, video.mask);
                }
            }
        }

        // The undo baseline is only recorded on first init, not on zoom or speed refreshes.
        if (init) {
            source(1, new VideoCutAction(index, trimIn, trimOut, rotate, horizontal));
        }
    }


    /**
     * thumbIn in pixels at the current scale and speed: the draft's pixels, from the file's start,
     * less the handles', from thumbIn.
     */
    private int thumbInX() {
        return (int) (TrimView.PRE_WIDTH * (thumbIn / 1000 / clip.getSpeed()) / z);
    }

    private void refreshFrames(boolean break_draft) {
        addFrameComplete((clip.getTrimOut() - clip.getTrimIn()) / 1000l, index, break_draft);
    }

    private void addFrameComplete(long duration, int index, boolean break_draft) {
        timeTx.setText(App.formatVideoTimeSS((long) (duration / clip.getSpeed())));
        indexTx.setText(String.valueOf(index + 1));

        App.show(timeTx, indexTx);

        // The strip spans trimMax, which the handles scale over, whatever the trim. In ms, with
        // speed a double, so the quotient is not truncated before scaling. For example,
        // 10,000 ms at speed 2 with z 1000 gives 5 × PRE_WIDTH pixels.
        int maxWidth = (int) (TrimView.PRE_WIDTH * ((trimMax / 1000l / clip.getSpeed())) / z);
        int width = maxWidth;
        if(draft.videos.size() > index && !break_draft) {
            Video video = draft.videos.get(index);
            // -1 and non-positive trim values in the draft mean "not yet recorded", so they are
            // filled from the live clip.
            if (video.trimIn == -1) {
                video.trimIn = this.trimIn;
            }

            if (video.trimOut <= 0) {
                video.trimOut = this.trimOut;
            }

            duration = (video.trimOut - video.trimIn) / 1000l;
            width = (int) (TrimView.PRE_WIDTH * ((duration / clip.getSpeed())) / z);
            cutView.setWidth(width);
        }

        cutView.setMaxWidth(maxWidth + TrimView.PADDING);
        trim.trimOutX = width;
        cutView.setVideoClip(clip, frontDuration);

        View trackView = (View) store.run("GET_TRACK_SCROLL");
        // The scroll width is only recomputed when the video track is at least as long as the
        // timeline. The new width is applied after a 10 ms post, which follows the immediate
        // App.width call.
        if (((NvsTimeline)store.run("GET_TIMELINE")).getDuration() <= videoTrack.getDuration()) {
            App.width(trackView);
            int videoWidth = (int) (videoTrack.getDuration() / 1000f / z * TrimView.PRE_WIDTH) + TrimView.PRE_PADDING + App.px(69);
            App.post(() -> App.width(trackView, videoWidth), 10);
        }
    }

    @Override
    public void change(int z) {
        this.z = z;
        changeComplete();
    }

    @Override
    public void changeComplete() {
        refreshFrames(false);
        initContainer(false, false);
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        indexTx.setText(String.valueOf(index + 1));
    }

    public String getPath() {
        return clip.getFilePath();
    }

    public OrderEntity formatToOrderEntity() {
        long duration = clip.getTrimOut() - clip.getTrimIn();
        return new OrderEntity(null,duration/1000l, index,clip.getFilePath());
    }

    //=========================================processing=========================

    public long changeSpeed(double speed) {
        clip.changeSpeed(speed);
        // Widths are recomputed at the new speed. The speed label shows only when speed is not 1.
        changeComplete();
        speedTx.setText(App.floorString(speed, 1));
        App.visible(speed != 1, speedLy);
        return (long) store.run("REFRESH_PLAYER");
    }

    public long changeCurveSpeed(String speed) {
        clip.changeCurvesVariableSpeed(speed, true);
        changeComplete();
        return (long) store.run("REFRESH_PLAYER");
    }

    public void setAdjust(String fxName, String column, float value) {
        NvsVideoFx videoFx = null;
        // Reuses an existing builtin fx with the same name, so repeated adjustments overwrite one
        // value instead of appending fx.
        for (int i = 0; i < clip.getFxCount(); i++) {
            NvsVideoFx fx = clip.getFxByIndex(i);
            if (fx.getBuiltinVideoFxName().equals(fxName)) {
                videoFx = fx;
                break;
            }
        }

        if (videoFx == null) videoFx = clip.appendBuiltinFx(fxName);
        videoFx.setFloatVal(column, value);

        store.run("REFRESH_WINDOW", 2);
    }

    public void split() {
        // Pixel offset of the scroll position from this clip's start. The split only happens when
        // that offset falls inside the clip, converted to file time in proportion to the clip span
        // and to track time at the clip's speed.
        float offset = parent.getScrollX() - front.run(index);
        long duration = clip.getTrimOut() - clip.getTrimIn();
        float videoWidth = trim.thumbWidth();

        if (offset < videoWidth) {
            long off = (long) (duration * offset / videoWidth);
            if (!videoTrack.splitClip(clip.getIndex(), clip.getInPoint() + (long) (off / clip.getSpeed()))) return;

            for (int i = 0; i < videoTrack.getClipCount(); i++) {
                videoTrack.getClipByIndex(i);
            }

            store.run("VIDEO_SPLIT", index);
            int x = parent.getScrollX();
            // The scroll position is captured before the split and restored 50 ms later.
            App.post(() -> parent.scrollTo(x, 0), 50);
        }
    }

    public void rotate() {
        // Cycles 0→1→2→3→0, the value passed to setExtraVideoRotation.
        rotate = (rotate + 1) == 4 ? 0 : rotate + 1;
        clip.setExtraVideoRotation(rotate);
        updateDraft(1, null);

        action(1, new VideoCutAction(index, trimIn, trimOut, rotate, horizontal));
        store.run("REFRESH_WINDOW", 2);
    }

    public void horizontal() {
        doHorizontal();
        action(1, new VideoCutAction(index, trimIn, trimOut, rotate, horizontal));
    }

    private void doHorizontal() {
        NvsVideoFx transform2DFx = null;
        for (int i = 0; i < clip.getRawFxCount(); i++) {
            NvsVideoFx fx = clip.getRawFxByIndex(i);
            if (fx != null && fx.getBuiltinVideoFxName().compareTo("Transform 2D") == 0) {
                transform2DFx = fx;
                break;
            }
        }
        if (transform2DFx == null) {
            transform2DFx = clip.appendRawBuiltinFx("Transform 2D");
        }

        // horizontal toggles between 1 and -1, and the draft keeps the same value.
        horizontal = (horizontal > 0 ? -1 : 1);
        transform2DFx.setFloatVal("Scale X", horizontal);

        Video video = draft.videos.get(index);
        video.horizontal = horizontal;
        store.run("REFRESH_WINDOW", 0);
    }

    public void crop(CropData cropData) {
        float[] regionCoord = cropData.regionData;
        int rotation = cropData.degree;
        float scale = cropData.scale;
        float tranX = cropData.tranX;
        float tranY = cropData.tranY;
        float aspectRatio = cropData.ratioValue;
        float fitScale = cropData.fit;

        // Reuses the mask fx tagged "CROP", and the first Transform 2D fx, so repeated crops don't
        // stack effects.
        for (int i = 0; i < clip.getRawFxCount(); i++) {
            NvsVideoFx videoFx = clip.getRawFxByIndex(i);
            if (videoFx != null) {
                String maskTag = (String) videoFx.getAttachment("Mask_TYPE");
                if (TextUtils.equals(videoFx.getBuiltinVideoFxName(), "Mask Generator") && TextUtils.equals(maskTag, "CROP")) {
                    cropperVideoFx = videoFx;
                    break;
                }
            }
        }

        for (int i = 0; i < clip.getFxCount(); i++) {
            NvsVideoFx fx = clip.getFxByIndex(i);
            if (fx != null && fx.getBuiltinVideoFxName().compareTo("Transform 2D") == 0) {
                transformVideoFx = fx;
                break;
            }
        }
        if (transformVideoFx == null) {
            transformVideoFx = clip.appendRawBuiltinFx("Transform 2D");
        }
        transformVideoFx.setBooleanVal("Is Normalized Coord", true);

        Logs.e("渲染后数据 TranX >> ", tranX, "FitTranX >> ", tranX * fitScale, "TranY >> ", tranY, "scale >> ", scale, "fit >> ", fitScale);

        // Translation and scale are multiplied by the fit factor, and rotation is negated.
        transformVideoFx.setFloatVal("Trans X", tranX * fitScale);
        transformVideoFx.setFloatVal("Trans Y", tranY * fitScale);
        transformVideoFx.setFloatVal("Scale X", scale * fitScale);
        transformVideoFx.setFloatVal("Scale Y", scale * fitScale);
        transformVideoFx.setFloatVal("Rotation", -rotation);

        // regionCoord holds x,y pairs, and at least 8 floats (four points) are needed before a
        // crop region is applied.
        if (regionCoord != null && regionCoord.length >= 8) {
            if (cropperVideoFx == null) {
                cropperVideoFx = clip.appendRawBuiltinFx("Mask Generator");
                cropperVideoFx.setAttachment("Mask_TYPE", "CROP");
            }
            cropperVideoFx.setStringVal("cropperRatio", "free");
            cropperVideoFx.setFloatVal("cropperAssetAspectRatio", aspectRatio);

            NvsMaskRegionInfo regionInfo = new NvsMaskRegionInfo();
            RegionInfo region = new RegionInfo(0);
            List<NvsPosition2D> pointList = new ArrayList<>();
            for (int i = 0; i < regionCoord.length; i += 2) {
                Logs.e("渲染后坐标 >> ", regionCoord[i], regionCoord[i + 1]);
                pointList.add(new NvsPosition2D(regionCoord[i], regionCoord[i + 1]));
            }
            region.setPoints(pointList);
            regionInfo.addRegionInfo(region);
            cropperVideoFx.setArbDataVal("Region Info", regionInfo);
            cropperVideoFx.setBooleanVal("Keep RGB", true);
        }
    }

    public void clearCrop() {
        // Both effects must exist here. Each index is read right before its own removal.
        clip.removeRawFx(cropperVideoFx.getIndex());
        clip.removeRawFx(transformVideoFx.getIndex());

        cropperVideoFx = null;
        transformVideoFx = null;
        store.run("REFRESH_WINDOW", 0);
    }

    public void inverted() {
        String path = clip.getFilePath();
        // The whole file is reversed, so the trims are mirrored against its whole length.
        long duration = nvsContext.getAVFileInfo(path).getDuration();
        // The path must contain both "." and "/", or substring throws. The temp file sits beside
        // the source, keeps its extension and gets a timestamped name.
        String pro_name = path.substring(path.lastIndexOf("."));
        String targetFile = path.substring(0, path.lastIndexOf("/")) + "/temp_" + System.currentTimeMillis() + pro_name;
        LoadingDialog dialog = (LoadingDialog) store.run("GET_LOADING");

        dialog.setMax(100);
        dialog.show();

        NvsMediaFileConvertor convertor = new NvsMediaFileConvertor();
        convertor.setMeidaFileConvertorCallback(new NvsMediaFileConvertor.MeidaFileConvertorCallback() {

            @Override
            public void onProgress(long l, float v) {
                dialog.setProgress((int) (v * 100));
            }

            @Override
            public void onFinish(long l, String srcPath, String dstPath, int i) {
                if (i != 0) {
                    dialog.dismiss();
                    return;
                }
                // Mirrors the trim window for the reversed file: [a, b] of a file of length L is
                // [L - b, L - a] of its reverse. The track is then rebuilt from the draft, as after
                // a 替换, so the clip's view, handles, turn and speed follow its new entry.
                long trimOut = duration - clip.getTrimIn();
                long trimIn = duration - clip.getTrimOut();
                // Uses the clip's current track position, read when the conversion finishes.
                int index = clip.getIndex();
                Video video = Draft.getInstance().videos.get(index);

                video.trimIn = trimIn;
                video.trimOut = trimOut;
                video.path = dstPath;

                store.run("REFRESH_VIDEO_CLIP", Draft.getInstance().videos);
                dialog.setMax(100);
                dialog.dismiss();

                store.run("ADD_VIDEO_HISTORY");
            }

            @Override
            public void notifyAudioMuteRage(long l, long l1, long l2) {

            }
        }, true);
        convertor.convertMeidaFile(path, targetFile, true, 0, duration, null);
    }

    public void addFilter(String filterId, boolean fromHistory) {
        Draft instance = Draft.getInstance();
        Video video = instance.videos.get(index);

        // An empty id clears the filter. filterIndex -1 in the draft means none is applied. It is
        // recorded as a step too, so cancel and undo bring the removed one back.
        if ("".equals(filterId)) {
            removeFx(video, video.filterIndex);
            instance.updateFilter(index, -1, "");
            if (!fromHistory) {
                History.getInstance(FilterHistory.class).action(23, new FilterAction(index, -1, ""));
            }
            App.gone(filterLy);
        } else {
            // The previous filter is removed first so only one filter stays on the clip.
            if (video.filterIndex != -1) {
                removeFx(video, video.filterIndex);
            }
            NvsVideoFx videoFx = clip.appendPackagedFx(filterId);
            videoFx.setFilterIntensity(1);

            instance.updateFilter(index, videoFx.getIndex(), filterId);

            // Calls replayed from history pass true so they don't record themselves again.
            if (!fromHistory) {
                History.getInstance(FilterHistory.class).action(23, new FilterAction(index, videoFx.getIndex(), filterId));
            }
            filterTx.setText("滤镜");
            App.show(filterLy);
        }

        store.run("REFRESH_WINDOW", 2);
    }

    // Removing an fx moves each one after it down a place, so the draft's indices above it follow.
    private void removeFx(Video video, int fxIndex) {
        if (!clip.removeFx(fxIndex)) return;
        if (video.filterIndex > fxIndex) video.filterIndex--;
        if (video.animInIndex > fxIndex) video.animInIndex--;
        if (video.animOutIndex > fxIndex) video.animOutIndex--;
        if (video.animIndex > fxIndex) video.animIndex--;
    }

    public void addAnim(String animId, int type, long duration, String name, boolean fromHistory) {
        Draft instance = Draft.getInstance();
        Video video = instance.videos.get(index);

        int old_anim_index = -1;

        switch (type) {
            case 0: old_anim_index = video.animInIndex; break;
            case 1: old_anim_index = video.animOutIndex; break;
            case 2: old_anim_index = video.animIndex; break;
        }

        // An empty id removes the old fx and resets the draft entry to index -1 with a duration of
        // 3000, recorded as a step too, so cancel and undo bring the removed one back.
        if ("".equals(animId)) {
            removeFx(video, old_anim_index);
            instance.updateAnim(index, type, -1, animId, 3000, "");
            if (!fromHistory) {
                History.getInstance(AnimHistory.class).action(25, new AnimAction(index, type, -1, animId, 3000, ""));
            }
        } else {
            if (old_anim_index != -1) {
                removeFx(video, old_anim_index);
            }

            NvsVideoFx videoFx = clip.appendPackagedFx(animId);
            videoFx.setFilterIntensity(1);

            // Type 0 is the in animation, 1 the out animation and 2 the combined one. duration is
            // in ms and the fx points are in µs. For an out animation of 500 ms on a 4,000,000 µs
            // clip, the fx runs from 3,500,000 to 4,000,000.
            if (type == 0) {
                videoFx.changeInPoint(0);
                videoFx.changeOutPoint(duration * 1000l);

                store.run("RE_PLAY_DURATION", clip.getInPoint(), duration * 1000l);
            }

            if (type == 1) {
                long offset = (clip.getOutPoint() - clip.getInPoint());
                videoFx.changeInPoint(offset - (duration * 1000l));
                videoFx.changeOutPoint(offset);

                store.run("RE_PLAY_DURATION", clip.getInPoint() + offset - (duration * 1000l), duration * 1000l);
            }

            if(type == 2) {
                long offset = (clip.getTrimOut() - clip.getTrimIn());
                store.run("RE_PLAY_DURATION", clip.getInPoint(), offset);
            }

            instance.updateAnim(index, type, videoFx.getIndex(), animId, duration, name);
            if (!fromHistory) {
                History.getInstance(AnimHistory.class).action(25, new AnimAction(index, type, videoFx.getIndex(), animId, duration, name));
            }
        }

        if (name.isEmpty()) {
            App.hide(nameTx);
        } else {
            App.showText(nameTx, name);
        }
    }

    private TransEditHistory transEditHistory = History.newInstance(TransEditHistory.class, new OnHistoryBack<TransEditAction>() {
        @Override
        public void onBack(int type, TransEditAction data) {
            Map<Integer, Trans> transMap = data.trans;

            //若设置了某个转场，则需要再次设置
            for (int i = 0; i < videoTrack.getClipCount(); i++) {
                // Transition i joins clip i to clip i+1, and the map is keyed by the later clip,
                // hence i + 1. Indices without an entry get an empty package, which clears them.
                // The later clip's own view sets it, so its icon and its transition follow.
                Trans trans = transMap.get(i + 1);
                VideoCutView view = (VideoCutView) store.run("GET_VIDEO_CUT_BY_INDEX", i + 1);
                if (view != null) view.placeTrans(trans == null ? "" : trans.packageId, trans == null ? 0 : trans.time);
            }
        }
    });

    @Click(R.id.track_tran_icon)
    public void onTrans() {
        store.run("SHOW_TRANS_DIALOG", this);
    }

    public void hasTrans(NvsVideoTrack videoTrack, int index) {
        // Index 0 has no preceding clip, so its icon is left unchanged.
        if(index > 0) {
            NvsVideoTransition videoTransition = videoTrack.getTransitionBySourceClipIndex(index - 1);
            tranIm.setBackgroundResource(videoTransition == null ? R.drawable.ic_tran : R.drawable.ic_tran_selected);
        }
    }

    /** Returns whether a history step was recorded. */
    public boolean setTransPackageAndTime(String packageId, long time) {
        // The first time a transition is set here, the current state is recorded as the undo
        // source before the draft changes.
        if (transition == null) {
            transEditHistory.source(29, new TransEditAction(draft.copyTrans(), true));
        }

        draft.setTrans(index, packageId, time);

        // A history step is only added when the package or duration actually differs from the
        // current transition; with none in place, only a package (not 无, "") differs.
        boolean step = transition == null ? !packageId.isEmpty() : !(packageId.equals(transition.getVideoTransitionPackageId()) && time == transition.getVideoTransitionDuration());
        if (step) {
            transEditHistory.action(29, new TransEditAction(draft.copyTrans()));
        }

        placeTrans(packageId, time);
        // Preview starts half a transition before the clip. For example, a clip at 5,000,000 on
        // the track and time 1,000,000 start it at 4,500,000.
        store.run("RE_PLAY_DURATION", (clip.getInPoint() - (time / 2l)),  time);
        return step;
    }

    /** Sets the transition on the track and its icon, with no draft change or history step. */
    public void placeTrans(String packageId, long time) {
        // This clip's transition attaches to the previous clip, index - 1.
        transition = videoTrack.setPackagedTransition(index - 1, packageId);
        if (transition != null) {
            transition.setVideoTransitionDuration(time, 1);
        }
        hasTrans(videoTrack, index);
    }
}
