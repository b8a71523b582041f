/*
 * Connects a clip-editing screen's preview window, track views and draft model so that on-screen
 * gestures and store-key requests both edit the same timeline. Touch callbacks from the drawn
 * selection rectangle hit-test captions and animated stickers at the playhead. They record the
 * selection in currentCaption/currentSticker and use editMode to pick which of the two later drag,
 * scale, rotate, delete and edit callbacks act on. Every change is written to the SDK object,
 * mirrored into the matching Draft entry found by z value, pushed to the caption or sticker
 * history, and shown by re-seeking the timeline. The remaining methods, tagged with store keys,
 * pass requests through to the track layout, the play controller or the timeline.
 */
package com.ralnobex.meishe.activity.clipper;

import android.graphics.PointF;
import android.os.Vibrator;
import android.view.View;

import com.meicam.sdk.NvsAnimatedSticker;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsCaption;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVolume;
import com.ralnobex.core.App;
import com.ralnobex.core.Delegate;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.ViewBinder;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.StoreMethod;
import com.ralnobex.core.util.Logs;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.caption.CaptionHistory;
import com.ralnobex.meishe.action.loading.LoadingDialog;
import com.ralnobex.meishe.action.sticker.StickerCutHistory;
import com.ralnobex.meishe.activity.crop.CropData;
import com.ralnobex.meishe.component.CaptionCutView;
import com.ralnobex.meishe.component.EffectCutView;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.component.StickerCutView;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.entity.Size;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.widget.DrawRect;
import com.ralnobex.meishe.widget.TrackLayout;
import com.ralnobex.meishe.widget.TrackTimeView;
import com.ralnobex.meishe.widget.VideoControllerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives selection-rectangle gestures as a DrawRect.OnTouchListener, and shares its selection
 * fields with the other code that calls its store-keyed methods.
 */
public class ClipperDelegate extends Delegate implements DrawRect.OnTouchListener {

    /**
     * Streaming context, timeline, main video track and vibrator are never assigned in this class;
     * the binding annotations supply them, so every method assumes they are set.
     */
    @Binder private NvsStreamingContext context;
    @Binder private NvsTimeline timeline;
    @Binder private NvsVideoTrack videoTrack;
    @Binder private Vibrator vibrator;

    /**
     * Views looked up by id: the preview window whose canonical/view mapping converts gesture
     * points, and the selection overlay, track layout and play controller that each edit
     * refreshes.
     */
    @Id private NvsLiveWindow window;
    @Id private IncludeView resolutionBn;
    @Id private DrawRect drawRect;
    @Id private TrackLayout trackLy;
    @Id private VideoControllerView playController;

    @Binder private Draft draft;
    @Binder private LoadingDialog loadingDialog;

    /**
     * Current selection, shared with outside callers; either can be null, and editMode decides
     * which one drag, scale, delete and edit callbacks use.
     */
    public NvsTimelineCaption currentCaption;
    public NvsTimelineAnimatedSticker currentSticker;
    // 0 = caption, 1 = sticker
    public int editMode;

    /**
     * Recomputes the output size from the draft after changeSize or changeProportion has stored
     * the new grade or proportion, so those fields must be set before this runs; it then restarts
     * playback to show the resized frame.
     */
    private Runnable changeVideoSize = () -> {
        Size size = draft.size();
        Logs.e("size >> ", size.width, size.height);
        timeline.changeVideoSize(size.width, size.height);
        playController.rePlay();
    };

    public ClipperDelegate(ViewBinder binder) {
        super(binder);
    }

    /**
     * Routes all gestures on the selection rectangle to this delegate's OnTouchListener callbacks
     * below.
     */
    @Override protected void bindListener() { drawRect.setOnTouchListener(this); }
    /**
     * The REFRESH_ALL key and the unused touch callbacks on the following lines resolve to no-ops
     * here.
     */
    @StoreMethod("REFRESH_ALL") public void refreshAll() { }
    @Override public void onBeyondDrawRectClick() { }
    @Override public void onHorizontalFlipClick() { }
    @Override public void onAlignClick(boolean isAlignCenter) { }

    @Override
    public void onOrientationChange(boolean isVertical) {
    }

    /**
     * Re-renders the frame at the current playhead without moving it; the flag is passed straight
     * to the SDK seek, and callers pick different values (0, 2, 4, 16) per kind of change.
     */
    private void seekTimeline(int flag) {
        long curPos = context.getTimelineCurrentPosition(timeline);
        context.seekTimeline(timeline, curPos, 1, flag);
    }

    /**
     * Hit-tests the captions active at the playhead against a view-space touch point; the first
     * caption in the SDK's list whose mapped bounding box contains the point wins.
     */
    public void selectCaptionByHandClick(PointF touchPoint) {
        if (timeline == null) {
            return;
        }
        // Only captions covering the current playhead time are candidates, so a caption outside
        // the current time cannot be picked even if its box would contain the point.
        long position = context.getTimelineCurrentPosition(timeline);
        List<NvsTimelineCaption> captionList = timeline.getCaptionsByTimelinePosition(position);
        for (int index = 0; index < captionList.size(); index++) {
            NvsTimelineCaption tmpCaption = captionList.get(index);
            List<PointF> boundingRectangleVertices = getAssetViewVerticesList(tmpCaption.getBoundingRectangleVertices());
            // Touch coordinates are truncated to int before the point-in-polygon test against the
            // vertices already mapped into view space.
            if (drawRect.clickPointIsInnerDrawRect(boundingRectangleVertices, (int)touchPoint.x, (int)touchPoint.y)) {
                drawRect.setHorizontal(!tmpCaption.getVerticalLayout());
                drawRect.setDrawRect(boundingRectangleVertices, 0);
                currentCaption = tmpCaption;
                return;
            }
        }
        // No hit clears the selection; when the timeline is null the method returns earlier and
        // leaves the previous selection in place.
        currentCaption = null;
    }

    /**
     * Same hit test as for captions but over animated stickers, and the rectangle is drawn with
     * type 1 and without a horizontal/vertical flag.
     */
    public void selectAnimateStickerByHandClick(PointF touchPoint) {
        if (timeline == null) {
            return;
        }
        long position = context.getTimelineCurrentPosition(timeline);
        List<NvsTimelineAnimatedSticker> animatedStickerList = timeline.getAnimatedStickersByTimelinePosition(position);
        for (int index = 0; index < animatedStickerList.size(); index++) {
            NvsTimelineAnimatedSticker tmpSticker = animatedStickerList.get(index);
            List<PointF> boundingRectangleVertices = getAssetViewVerticesList(tmpSticker.getBoundingRectangleVertices());
            if (drawRect.clickPointIsInnerDrawRect(boundingRectangleVertices, (int)touchPoint.x, (int)touchPoint.y)) {
                drawRect.setDrawRect(boundingRectangleVertices, 1);
                currentSticker = tmpSticker;
                return;
            }
        }
        currentSticker = null;
    }

    /**
     * Linear search of draft captions for an exact z match; returns -1 when none matches, which
     * onDel checks before removing.
     */
    public int getCaptionIndex(int zValue) {
        int captionSize = draft.captions.size();
        for (int i = 0; i < captionSize; i++) {
            if (zValue == draft.captions.get(i).captionZVal) {
                return i;
            }
        }
        return -1;
    }

    public int getStickerIndex(int zValue) {
        int stickerSize = draft.stickers.size();
        for (int i = 0; i < stickerSize; i++) {
            if (zValue == draft.stickers.get(i).zVal) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Float variant used by gesture callbacks; returns the Draft.Caption itself, or null when no
     * entry has this z value.
     */
    public Draft.Caption getCaptionByZ(float zValue) {
        int captionSize = draft.captions.size();
        for (int i = 0; i < captionSize; i++) {
            if (zValue == draft.captions.get(i).captionZVal) {
                return draft.captions.get(i);
            }
        }
        return null;
    }

    public Draft.Sticker getStickerByZ(float zValue) {
        int stickerSize = draft.stickers.size();
        for (int i = 0; i < stickerSize; i++) {
            if (zValue == draft.stickers.get(i).zVal) {
                return draft.stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Scans every timeline caption for the highest z and returns one more, so a new caption stacks
     * on top; with no captions it returns 1, and with z values 1 and 3 it returns 4. Because the
     * scan starts at 0, negative z values never raise the result.
     */
    public float getCurCaptionZVal() {
        float zVal = 0;
        NvsTimelineCaption tempTimelineCaption = timeline.getFirstCaption();
        while(tempTimelineCaption != null) {
            if (tempTimelineCaption.getZValue() > zVal) {
                zVal = tempTimelineCaption.getZValue();
            }
            tempTimelineCaption = timeline.getNextCaption(tempTimelineCaption);
        }
        return (float) (zVal + 1.0);
    }

    /**
     * Same max-plus-one z scan as for captions, applied to the animated stickers.
     */
    public float getCurStickerZVal() {
        float zVal = 0;
        NvsTimelineAnimatedSticker tempTimelineSticker = timeline.getFirstAnimatedSticker();
        while(tempTimelineSticker != null) {
            if (tempTimelineSticker.getZValue() > zVal) {
                zVal = tempTimelineSticker.getZValue();
            }
            tempTimelineSticker = timeline.getNextAnimatedSticker(tempTimelineSticker);
        }
        return (float) (zVal + 1.0);
    }

    /**
     * Redraws the selection rectangle around a caption after it moves or is created, mapping its
     * canonical bounding vertices into view coordinates.
     */
    public void updateCaptionCoordinate(NvsCaption caption) {
        if (caption != null) {
            List<PointF> bounding = caption.getBoundingRectangleVertices();
            if (bounding != null && bounding.size() >= 4) { //be sure that there are four elements
                List<PointF> translateCoord = getAssetViewVerticesList(bounding);
                drawRect.setHorizontal(!caption.getVerticalLayout());
                drawRect.setDrawRect(translateCoord, 0);
            }
        }
    }

    /**
     * Redraws the selection rectangle for a sticker; the SDK vertex list is reordered in place
     * before mapping when the sticker is mirrored.
     */
    public void updateAnimateStickerCoordinate(NvsAnimatedSticker sticker) {
        if (sticker != null) {
            List<PointF> bounding = sticker.getBoundingRectangleVertices();
            if (bounding != null && bounding.size() >= 4) { //be sure that there are four elements
                // For a horizontally flipped sticker the vertices 0/3 and 1/2 are swapped so the
                // overlay receives them in the same corner order as an unflipped one.
                if (sticker.getHorizontalFlip()) {
                    Collections.swap(bounding, 0, 3);
                    Collections.swap(bounding, 1, 2);   //adjust rectangle vertices
                }
                List<PointF> translateCoord = getAssetViewVerticesList(bounding);
                drawRect.setDrawRect(translateCoord, 1);
            }
        }
    }

    /**
     * Maps each canonical (timeline) point to preview-view pixels, keeping order; an empty input
     * gives an empty list.
     */
    public List<PointF> getAssetViewVerticesList(List<PointF> srcList) {
        List<PointF> distList = new ArrayList<>();
        for (int i = 0; i < srcList.size(); i++) {
            PointF dstPointF = window.mapCanonicalToView(srcList.get(i));
            distList.add(dstPointF);
        }
        return distList;
    }

    /**
     * Shows the mute control only for stickers that carry audio, and picks its icon from the
     * left-channel gain.
     */
    public void updateStickerMuteVisible() {
        if (currentSticker != null) {
            boolean hasAudio = currentSticker.hasAudio();
            drawRect.setMuteVisible(hasAudio);
            if (hasAudio) {
                NvsVolume volume = currentSticker.getVolumeGain();
                // The gain is truncated to int before the test, so 1.0 gives index 0 while 0.5
                // truncates to 0 and gives index 1, the same as silence.
                drawRect.setStickerMuteIndex(((int) volume.leftVolume) > 0 ? 0 : 1);
            }
        }
    }

    /**
     * Hit-tests captions first and stickers second; both run, but a caption hit takes precedence,
     * so a sticker under a caption is selected only when no caption contains the point.
     */
    @Override
    public void onTouchDown(PointF dstPoint) {
        selectCaptionByHandClick(dstPoint);
        selectAnimateStickerByHandClick(dstPoint);
        // A caption hit shows its rectangle and alignment, selects the matching track item by z
        // value and switches editMode to caption.
        if (currentCaption != null) {
            NvsTimelineCaption tmpCaption = currentCaption;
            updateCaptionCoordinate(tmpCaption);
            int alignIndex = tmpCaption.getTextAlignment();
            drawRect.setAlignIndex(alignIndex);
            drawRect.setDrawRectVisible(true);
            // The track item is matched by z value; a null result is tolerated and just skips
            // highlighting.
            CaptionCutView cutView = trackLy.getCaption(currentCaption.getZValue());
            if (cutView != null) cutView.requestClick();
            editMode = 0;
        }
        else if (currentSticker != null) {
            updateAnimateStickerCoordinate(currentSticker);
            updateStickerMuteVisible();
            drawRect.setDrawRectVisible(true);
            StickerCutView cutView = trackLy.getSticker(currentSticker.getZValue());
            if (cutView != null) cutView.requestClick();
            editMode = 1;
        }
        else {
            // Touching empty space hides the rectangle and clears both caption and sticker
            // highlights in the track layout.
            drawRect.setDrawRectVisible(false);
            trackLy.resetClickCaption();
            trackLy.resetClickSticker();
        }
    }

    /**
     * Moves the selected item by the gesture delta and writes the resulting absolute translation
     * back to its draft entry.
     */
    @Override
    public void onDrag(PointF start, PointF end) {
        // stop while playing back
        if(context.getStreamingEngineState() == 3) {
            context.stop();
        }
        // Both points are mapped to canonical space before subtracting, because the SDK translate
        // call takes a canonical offset rather than view pixels.
        PointF startPointF = window.mapViewToCanonical(start);
        PointF endPointF = window.mapViewToCanonical(end);
        PointF translatePointF = new PointF();
        translatePointF.x = endPointF.x - startPointF.x;
        translatePointF.y = endPointF.y - startPointF.y;
        if (editMode == 0) {
            if (currentCaption != null) {
                currentCaption.translateCaption(translatePointF);
                updateCaptionCoordinate(currentCaption);
                seekTimeline(0);
                Draft.Caption captionByZ = getCaptionByZ(currentCaption.getZValue());
                // The draft stores the SDK's accumulated translation after the move, not the
                // delta, so repeated drags keep the draft in step with the timeline.
                captionByZ.translateCaptionX = currentCaption.getCaptionTranslation().x;
                captionByZ.translateCaptionY = currentCaption.getCaptionTranslation().y;
                // Each drag step records a history change, so undo state tracks every intermediate
                // position.
                History.getInstance(CaptionHistory.class).changeByDraft(captionByZ);
            }
        }
        if (editMode == 1) {
            if (currentSticker != null) {
                currentSticker.translateAnimatedSticker(translatePointF);
                updateAnimateStickerCoordinate(currentSticker);
                seekTimeline(4);
                Draft.Sticker stickerByZ = getStickerByZ(currentSticker.getZValue());
                // Sticker translation is stored in fields named for captions on the Draft.Sticker
                // entry.
                stickerByZ.translateCaptionX = currentSticker.getTranslation().x;
                stickerByZ.translateCaptionY = currentSticker.getTranslation().y;
                History.getInstance(StickerCutHistory.class).changeByDraft(stickerByZ, currentSticker.getZValue());
            }
        }
    }

    /**
     * Scales and rotates the selected item around the gesture centre mapped to canonical space,
     * then saves the resulting scale, anchor and rotation into the draft and history.
     */
    @Override
    public void onScaleAndRotate(float rate, PointF scaleCenter, float angle) {
        PointF scalePointF = window.mapViewToCanonical(scaleCenter);
        if (editMode == 0) {
            if (currentCaption != null) {
                currentCaption.scaleCaption(rate, scalePointF);
                currentCaption.rotateCaption(angle);
                updateCaptionCoordinate(currentCaption);
                seekTimeline(0);
                Draft.Caption captionByZ = getCaptionByZ(currentCaption.getZValue());
                // Scale and angle are read back from the SDK object, so the draft holds absolute
                // values, while the anchor is the latest gesture centre.
                captionByZ.scale = currentCaption.getScaleX();
                captionByZ.anchorX = scalePointF.x;
                captionByZ.anchorY = scalePointF.y;
                captionByZ.angle = currentCaption.getRotationZ();
                History.getInstance(CaptionHistory.class).changeByDraft(captionByZ);
            }
        }
        if (editMode == 1) {
            if (currentSticker != null) {
                currentSticker.scaleAnimatedSticker(rate, scalePointF);
                currentSticker.rotateAnimatedSticker(angle);
                updateAnimateStickerCoordinate(currentSticker);
                seekTimeline(4);
                Draft.Sticker stickerByZ = getStickerByZ(currentSticker.getZValue());
                stickerByZ.scale = currentSticker.getScale();
                stickerByZ.anchorX = scalePointF.x;
                stickerByZ.anchorY = scalePointF.y;
                stickerByZ.angle = currentSticker.getRotationZ();
                History.getInstance(StickerCutHistory.class).changeByDraft(stickerByZ, currentSticker.getZValue());
            }
        }
    }

    @Override
    public void onScaleXandY(float scaleX, float scaleY, PointF anchor) {
    }

    /**
     * Deletes the selected item from the draft, the timeline and the track layout, in that order,
     * then hides the rectangle; nothing happens when nothing of the current mode is selected.
     */
    @Override
    public void onDel() {
        if (editMode == 0) {
            if (currentCaption == null) return;
            // The z value is cast to int for both the draft lookup and the track-layout removal,
            // so matching relies on integer z values.
            int zVal = (int)currentCaption.getZValue();
            int index = getCaptionIndex(zVal);
            if (index >= 0) {
                draft.removeCaption(index);
            }
            // The timeline object is removed even if no draft entry matched, and the selection is
            // cleared before the re-seek so no stale reference remains.
            timeline.removeCaption(currentCaption);
            currentCaption = null;
            seekTimeline(0);
            drawRect.setDrawRectVisible(false);
            trackLy.removeCaption(zVal);
        }
        if (editMode == 1) {
            if (currentSticker == null) return;
            int zVal = (int)currentSticker.getZValue();
            int index = getStickerIndex(zVal);
            if (index >= 0) {
                draft.removeSticker(index);
            }
            timeline.removeAnimatedSticker(currentSticker);
            currentSticker = null;
            seekTimeline(0);
            drawRect.setDrawRectVisible(false);
            trackLy.removeSticker(zVal);
        }
    }

    @Override
    public void onTouchUp(PointF dstPoint) {
    }

    /**
     * Opens the edit dialog for the selection by posting a store key: the caption object itself
     * for captions, and the sticker's track item, looked up by z, for stickers.
     */
    @Override
    public void onEdit() {
        if (editMode == 0 && currentCaption != null) {
            App.store("SHOW_CAPTION_DIALOG", currentCaption);
        }
        if (editMode == 1 && currentSticker != null) {
            App.store("SHOW_STICKER_DIALOG", trackLy.getSticker(currentSticker.getZValue()));
        }
    }

    /**
     * Re-attaches the timeline to the preview window and renders the current frame.
     */
    @StoreMethod("RE_CONNECT_TIMELINE") public void connectTimeline() {
        context.connectTimelineWithLiveWindow(timeline, window);
        seekTimeline(0);
    }

    @StoreMethod("RE_PLAY") public void replay(long start) {
        playController.seekPlay(start);
    }

    @StoreMethod("RE_PLAY_DURATION") public void replayByDuration(long start, long duration) {
        playController.seekPlay(start, duration);
    }

    @StoreMethod("PAUSE_PLAY") public void pause() {
        playController.pause();
    }

    @StoreMethod("REFRESH_WINDOW") public void refreshWindow(int state) {
        seekTimeline(state);
    }

    @StoreMethod("SET_HISTORY_PRE") public void setHistoryPre(boolean enable) {
        playController.setPreviousEnabled(enable);
    }

    @StoreMethod("SET_HISTORY_NEXT") public void setNextEnabled(boolean enable) {
        playController.setNextEnabled(enable);
    }

    @StoreMethod("GET_VIDEO_CUT") public VideoCutView getCurrentVideoCutView() {
        return trackLy.getCurrentVideoCutView();
    }

    @StoreMethod("GET_VIDEO_CUT_BY_INDEX") public VideoCutView getVideoCutView(int clipIndex) {
        return trackLy.getVideoCutView(clipIndex);
    }

    @StoreMethod("GET_VIDEO_CUT_ALL") public List<VideoCutView> getVideoItems() {
        return trackLy.getVideoItems();
    }

    @StoreMethod("GET_TRACK_SCROLL") public View getTrackScrollView() {
        return trackLy.trackScroll;
    }

    @StoreMethod("GET_TIMELINE") public NvsTimeline getTimeline() {
        return timeline;
    }

    /**
     * Returns the value produced by the play controller's refresh.
     */
    @StoreMethod("REFRESH_PLAYER") public long refreshPlayer() {
        return playController.refresh();
    }

    /**
     * Stores the new resolution grade, shows it on the resolution button, then resizes the
     * timeline through changeVideoSize, which reads the updated draft.
     */
    @StoreMethod("CHANGE_SIZE") public void changeSize(String grade) {
        draft.grade = grade;
        resolutionBn.state.set("text", draft.grade);
        changeVideoSize.run();
    }

    /**
     * Stores the aspect proportion before resizing, since changeVideoSize derives the size from
     * the draft.
     */
    @StoreMethod("CHANGE_PROPORTION") public void changeProportion(int proportionValue) {
        draft.proportion = proportionValue;
        changeVideoSize.run();
    }

    @StoreMethod("GET_TRACK_TIME_VIEW") public TrackTimeView getTrackTimeView() {
        return trackLy.trackTimeView;
    }

    @StoreMethod("SET_FILL_MODE") public void setFillMode(int mode) {
        window.setFillMode(mode);
    }

    @StoreMethod("VIDEO_SPLIT") public void splitVideo(int split) {
        trackLy.refreshSplitVideoTrack(videoTrack, split);
    }

    @StoreMethod("MUSIC_SPLIT") public void splitMusic(List<Draft.Music> musics) {
        trackLy.refreshSplitMusicTrack(musics);
    }

    @StoreMethod("REFRESH_VIDEO_CLIP") public void refreshVideoClip(List<Draft.Video> videos) {
        trackLy.refreshVideoTrack(videos);
    }

    @StoreMethod("REFRESH_MUSIC_CLIP") public void refreshMusicClip(List<Draft.Music> musics) {
        trackLy.refreshMusicTrack(musics);
    }

    @StoreMethod("DELETE_VIDEO_CLIP") public void deleteVideoClip(VideoCutView currentVideoCutView) {
        trackLy.deleteVideo(currentVideoCutView);
        playController.refresh();
    }

    @StoreMethod("DELETE_MUSIC_CLIP") public void deleteVideoClip(MusicCutView currentMusicCutView) {
        trackLy.deleteMusic(currentMusicCutView);
        playController.refresh();
    }

    @StoreMethod("COPY_VIDEO_CLIP") public void copyVideoClip() {
        trackLy.copyVideo();
        playController.refresh();
    }

    @StoreMethod("COPY_MUSIC_CLIP") public void copyMusicClip(MusicCutView currentMusicCutView) {
        trackLy.copyMusic(currentMusicCutView);
        playController.refresh();
    }

    @StoreMethod("REPLACE_VIDEO_CLIP") public void replaceVideoClip(String path) {
        trackLy.replaceVideo(path);
    }

    /**
     * Applies crop data to the video cut view at the given clip index.
     */
    @StoreMethod("CROP_VIDEO") public void copyVideo(CropData cropData, int index) {
        trackLy.getVideoCutView(index).crop(cropData);
    }

    @StoreMethod("GET_CAPTION") public CaptionCutView getCaption(float curZVal) {
        return trackLy.getCaption(curZVal);
    }

    /**
     * Rebuilds caption track items from the given list and restarts playback from time 0.
     */
    @StoreMethod("REFRESH_CAPTION_LIST") public void refreshCaptionList(List<NvsTimelineCaption> captions) {
        trackLy.refreshCaptions(captions);
        playController.seekPlay(0L);
    }

    @StoreMethod("HIDE_DRAW_RECT") public void hideDrawRect() {
        drawRect.setDrawRectVisible(false);
    }

    /**
     * Each added music file gets its own new audio track; the draft entry takes the clip's path
     * and trim points, and its in point is the playhead position.
     */
    @StoreMethod("ADD_MUSIC") public void addMusic(String path, String name) {
        NvsAudioTrack musicTrack = timeline.appendAudioTrack();
        NvsAudioClip musicClip = musicTrack.appendClip(path);
        // add music
        long curPos = context.getTimelineCurrentPosition(timeline);
        // The draft is built from the clip's reported file path and trim range, not from the raw
        // path argument.
        Draft.Music music = draft.addMusic(musicClip.getFilePath(), name, musicClip.getTrimIn(), musicClip.getTrimOut());
        music.inPoint = curPos;
        trackLy.addMusic(musicTrack, name, true, true, music);
    }

    /**
     * Adds a recorded file like music but reads the playhead before appending, marks the entry as
     * type 1 and caps its trim at the video track's duration.
     */
    @StoreMethod("ADD_RECORD") public void addRecord(String pcmPath) {
        long curPos = context.getTimelineCurrentPosition(timeline);
        NvsAudioTrack musicTrack = timeline.appendAudioTrack();
        NvsAudioClip audioClip = musicTrack.appendClip(pcmPath);
        // add music
        Draft.Music music = draft.addMusic(audioClip.getFilePath(), "录音", audioClip.getTrimIn(), audioClip.getTrimOut());
        music.inPoint = curPos;
        music.type = 1;
        music.trimMax = videoTrack.getDuration();
        trackLy.addMusic(musicTrack, "录音", true, true, music);
    }

    @StoreMethod("GET_MUSIC_CUT_BY_INDEX") public MusicCutView getMusicCutByIndex(int index) {
        return trackLy.getMusicCutView(index);
    }

    @StoreMethod("GET_RECORD_MAX_DURATION") public long getRecordMaxDuration() {
        return playController.maxRecordDuration();
    }

    @StoreMethod("GET_LOADING") public LoadingDialog getLoading() {
        return loadingDialog;
    }

    @StoreMethod("ADD_FILTER") public void addFilter(String filterName, VideoCutView videoCut) {
        videoCut.addFilter(filterName, false);
    }

    @StoreMethod("ADD_ANIM") public void addAnim(String animName, VideoCutView videoCut, int type,
                                                 long duration, String stage) {
        videoCut.addAnim(animName, type, duration, stage, false);
    }

    /**
     * Adds a packaged video effect starting at the playhead, records it in the draft with the
     * effect's z value, and creates its track item.
     */
    @StoreMethod("ADD_EFFECT") public EffectCutView addEffect(String path, String title) {
        long curPos = context.getTimelineCurrentPosition(timeline);
        long duration = videoTrack.getDuration();
        // at most 4 seconds, cut off at the end of the video track
        long temDuration = curPos + 4000000L > duration ? duration - curPos : 4000000L;

        NvsTimelineVideoFx fx = timeline.addPackagedTimelineVideoFx(curPos, temDuration, path);
        seekTimeline(2);

        Draft.Effect effect = draft.addEffect(curPos, temDuration, path, fx.getZValue(), title);
        // The index handed to the track layout is the last position in draft.effects after the
        // add.
        return trackLy.addEffect(draft.effects.size() - 1, fx, effect, true);
    }

    /**
     * Removes an effect track item, then refreshes the player and re-renders the current frame.
     */
    @StoreMethod("DELETE_EFFECT_CLIP") public void deleteEffectClip(EffectCutView currentEffectCutView) {
        trackLy.deleteEffect(currentEffectCutView);
        playController.refresh();
        seekTimeline(0);
    }

    @StoreMethod("DELETE_STICKER_CLIP") public void deleteStickerClip(StickerCutView currentStickerCutView) {
        trackLy.deleteSticker(currentStickerCutView);
        playController.refresh();
        seekTimeline(0);
    }

    @StoreMethod("GET_EFFECT_CUT_BY_INDEX") public EffectCutView getEffectCutByIndex(int index) {
        return trackLy.getEffectCutView(index);
    }

    @StoreMethod("GET_STICKER_CUT_BY_INDEX") public StickerCutView getStickerCutByIndex(int index) {
        return trackLy.getStickerCutView(index);
    }

    @StoreMethod("GET_STICKER_CUT_BY_Z") public StickerCutView getStickerCutByZ(float zVal) {
        return trackLy.getStickerCutView(zVal);
    }

    @StoreMethod("REFRESH_EFFECT_CLIP") public void refreshEffectClip(List<Draft.Effect> effects) {
        trackLy.refreshEffectTrack(effects);
        playController.seekPlay(0L);
    }

    @StoreMethod("REFRESH_STICKER_CLIP") public void refreshStickerClip(List<Draft.Sticker> stickers) {
        trackLy.refreshStickerTrack(stickers);
        playController.seekPlay(0L);
    }

    /**
     * Adds a watermark at half opacity with the same App.px(10.0f) margin on both axes, then
     * re-renders.
     */
    @StoreMethod("ADD_WATERMARK") public void addWaterMark(String watermarkFilePath, int horizontal, int vertical) {
        int margin = App.px(10.0f);
        timeline.addWatermark(watermarkFilePath, horizontal, vertical, 0.5f, 0, margin, margin);
        seekTimeline(0);
    }

    @StoreMethod("DELETE_WATERMARK") public void deleteWaterMark() {
        timeline.deleteWatermark();
        seekTimeline(0);
    }

    /**
     * Gives a new caption the next free z value, selects it with the rectangle shown, plays its
     * in-to-out range, and returns its new track item.
     */
    @StoreMethod("ADD_CAPTION") public CaptionCutView addCaption(NvsTimelineCaption caption) {
        // The z value must be set before the track item is created, because track items are later
        // found by z.
        caption.setZValue(getCurCaptionZVal());
        updateCaptionCoordinate(caption);
        drawRect.setAlignIndex(caption.getTextAlignment());
        App.show(drawRect);
        playController.seekPlay(caption.getInPoint(), caption.getOutPoint());
        currentCaption = caption;
        editMode = 0;
        return trackLy.addCaption(caption);
    }

    @StoreMethod("REMOVE_CAPTION") public void removeCaption(NvsTimelineCaption caption) {
        trackLy.removeCaption((int) caption.getZValue());
    }

    /**
     * Creates an animated sticker at the playhead, limited to 4,000,000 long and clipped at the
     * track end like effects, then selects it and adds draft and track entries.
     */
    @StoreMethod("ADD_STICKER") public StickerCutView addSticker(String path, String title) {
        long curPos = context.getTimelineCurrentPosition(timeline);
        long duration = videoTrack.getDuration();
        // at most 4 seconds, cut off at the end of the video track
        long temDuration = curPos + 4000000L > duration ? duration - curPos : 4000000L;

        NvsTimelineAnimatedSticker sticker = timeline.addAnimatedSticker(curPos, temDuration, path);
        seekTimeline(2);

        // The sticker's z is set before the draft entry is created, so the draft stores the same z
        // that later lookups use.
        sticker.setZValue(getCurStickerZVal());
        updateAnimateStickerCoordinate(sticker);
        App.show(drawRect);
        currentSticker = sticker;
        editMode = 1;

        // The track item index is the last position in draft.stickers after the add.
        Draft.Sticker draftSticker = draft.addSticker(curPos, temDuration, path, sticker.getZValue(), title);
        return trackLy.addSticker(draft.stickers.size() - 1, sticker, draftSticker, true);
    }

    /**
     * Makes the given sticker the selection and re-renders, without moving the rectangle.
     */
    @StoreMethod("REFRESH_STICKER") public void refreshSticker(NvsTimelineAnimatedSticker sticker) {
        currentSticker = sticker;
        seekTimeline(0);
    }

    /**
     * Selects an item by z value among those active at the playhead and shows its rectangle; type
     * 0 means caption and 1 sticker, the same codes as editMode, and no match leaves the selection
     * unchanged.
     */
    @StoreMethod("SHOW_DRAW_RECT") public void showDrawRect(float zVal, int type) {
        if (type == 0) {
            long position = context.getTimelineCurrentPosition(timeline);
            List<NvsTimelineCaption> captionList = timeline.getCaptionsByTimelinePosition(position);
            for (int i = 0; i < captionList.size(); i++) {
                NvsTimelineCaption tmpCaption = captionList.get(i);
                // Exact float comparison against the SDK z value.
                if (tmpCaption.getZValue() == zVal) {
                    List<PointF> captionBounding = getAssetViewVerticesList(tmpCaption.getBoundingRectangleVertices());
                    drawRect.setHorizontal(!tmpCaption.getVerticalLayout());
                    drawRect.setDrawRect(captionBounding, type);
                    drawRect.setAlignIndex(tmpCaption.getTextAlignment());
                    drawRect.setDrawRectVisible(true);
                    currentCaption = tmpCaption;
                    return;
                }
            }
        }
        if (type == 1) {
            long position = context.getTimelineCurrentPosition(timeline);
            List<NvsTimelineAnimatedSticker> animatedStickerList = timeline.getAnimatedStickersByTimelinePosition(position);
            for (int index = 0; index < animatedStickerList.size(); index++) {
                NvsTimelineAnimatedSticker tmpSticker = animatedStickerList.get(index);
                if (tmpSticker.getZValue() == zVal) {
                    List<PointF> captionBounding = getAssetViewVerticesList(tmpSticker.getBoundingRectangleVertices());
                    drawRect.setDrawRect(captionBounding, type);
                    drawRect.setDrawRectVisible(true);
                    currentSticker = tmpSticker;
                    return;
                }
            }
        }
    }

    /**
     * Switches every clip on the video track to a solid background colour through its property
     * effect, then re-renders once after the loop.
     */
    @StoreMethod("SET_BACKGROUND_COLOR") public void setBackgroundColor(String colorId) {
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            clip.enablePropertyVideoFx(true);
            NvsVideoFx opFx = clip.getPropertyVideoFx();
            opFx.setMenuVal("Background Mode", "Color Solid");
            opFx.setStringVal("Background Image", ""); //be sure to reset image path to empty
            opFx.setColorVal("Background Color", App.nvsColor(colorId));
        }
        seekTimeline(16);
    }

    /**
     * Switches every clip on the video track to an image background from the given file, then
     * re-renders once.
     */
    @StoreMethod("SET_BACKGROUND_IMAGE") public void setBackgroundImage(String filePath) {
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            clip.enablePropertyVideoFx(true);
            NvsVideoFx opFx = clip.getPropertyVideoFx();
            opFx.setMenuVal("Background Mode", "Image File");
            opFx.setStringVal("Background Image", filePath);
        }
        seekTimeline(16);
    }

    @StoreMethod("GET_VIDEO_DURATION") public long getVideoDuration() {
        return videoTrack.getDuration();
    }

    @StoreMethod("GET_WINDOW") public NvsLiveWindow getWindow() {
        return window;
    }

    /**
     * Vibrates once only on devices that report a vibrator.
     */
    @StoreMethod("VIBRATOR") public void vibrator() {
        if (vibrator.hasVibrator()) {
            // For Vibrator.vibrate the first entry is the wait and the second the vibration
            // length, in milliseconds; the repeat index -1 plays the pattern once.
            long[] pattern = { 40, 100 };
            vibrator.vibrate(pattern, -1);
        }
    }
}
