/*
 * Shows the editor's timeline as rows of cut views: one video row, a fixed music row with extra
 * music rows, and rows for stickers, effects and captions, each extra row tagged "kind:key". Add
 * methods build a cut view with Component.create, register it in trackItems and in its kind's
 * list, and put it in a TrackView row. Refresh methods drop rows by tag prefix, clear the matching
 * Draft list and view lists, then rebuild timeline objects, draft entries and views from a copied
 * list. Edits record draft snapshots into four histories under codes 16, 22, 26 and 28.
 * setPlayController has to come before addVideoTrack, which reads videoTrack's duration and
 * refreshes the player.
 */
package com.ralnobex.meishe.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.util.Instance;
import com.ralnobex.core.widget.Component;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.core.widget.Widget;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.effect.EffectEditHistory;
import com.ralnobex.meishe.action.music.MusicEditHistory;
import com.ralnobex.meishe.action.sticker.StickerEditHistory;
import com.ralnobex.meishe.action.video.VideoEditHistory;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.component.CaptionCutView;
import com.ralnobex.meishe.component.EffectCutView;
import com.ralnobex.meishe.component.MusicCutView;
import com.ralnobex.meishe.component.StickerCutView;
import com.ralnobex.meishe.component.TrackItem;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.EffectEditAction;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.MusicEditAction;
import com.ralnobex.meishe.history.StickerEditAction;
import com.ralnobex.meishe.history.VideoEditAction;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Layout(R.layout.widget_track_layout)
public class TrackLayout extends Widget {

    /**
     * Floor for the zoomed scale value in the zoom listener; static, so every instance shares it.
     */
    public static int minZ = 500;

    /**
     * Base scale value; zooming multiplies it, e.g. 500 × 1.5 = 750, while 500 × 0.8 = 400 is
     * raised back to minZ.
     */
    public static int z = 500;

    @Id
    public View trackScroll;

    @Id
    private IncludeView closeVideoVoiceBn;

    @Id
    public TrackTimeView trackTimeView;

    @Id
    private LinearLayout container;

    @Id
    private TrackScrollView horizontalScroll;

    @Id
    private View layout;

    @Id
    private LinearLayout trackContainerLy;

    private Draft draft;

    @Id
    private ViewGroup videoTrackLy;

    @Id
    private TrackView musicTrackView;

    //所有轨道项
    private List<TrackItem> trackItems = new ArrayList<>();

    // 轨道视频
    private List<VideoCutView> videoItems = new ArrayList<>();

    //已添加字幕
    private List<CaptionCutView> captionItems = new ArrayList<>();

    //已添加音乐
    private List<MusicCutView> musicItems = new ArrayList<>();

    //已添加特效
    private List<EffectCutView> effectItems = new ArrayList<>();

    //已添加贴纸
    private List<StickerCutView> stickerItems = new ArrayList<>();

    /**
     * Set only by addVideoTrack, so it is null until then and every method that reads it needs
     * that call first.
     */
    private NvsVideoTrack videoTrack;

    private VideoControllerView playController;

    private VideoEditHistory videoEditHistory = History.newInstance(VideoEditHistory.class, null);

    /**
     * Created lazily in onCreate rather than here, then given the draft's musics as its source.
     */
    private MusicEditHistory musicEditHistory;

    private EffectEditHistory effectEditHistory = History.newInstance(EffectEditHistory.class, null);

    private StickerEditHistory stickerEditHistory = History.newInstance(StickerEditHistory.class, null);

    public TrackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Re-reads the singleton so later calls work on whatever instance Draft.getInstance returns
     * now.
     */
    public void refreshDraft() {
        draft = Draft.getInstance();
    }

    @Override
    protected void onCreate() {
        draft = Draft.getInstance();
        // Pads both ends so the track's start and end can scroll to the screen centre; e.g. if
        // App.px gives 63 and 144 on a 1080-wide screen, centerW is 477 and the left pad 333.
        int centerW = (App.screenWidth / 2) - App.px(21);
        container.setPadding(centerW - App.px(48), 0, centerW, 0);
        // The sound button is 52dp high, 12dp less than the menus whose layout it shares, so its
        // icon is smaller and higher to leave its label room.
        closeVideoVoiceBn.set(R.id.iconIm, view -> {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.width = params.height = App.px(18);
            params.topMargin = App.px(6);
            view.setLayoutParams(params);
        });
        horizontalScroll.setOnZoomListener(new TrackScrollView.OnZoomListener() {
            @Override
            public void changed(long clipDuration, double scale) {
                // Example: scale 0.8 gives 400, clamped to 500.
                int realZ = (int) (z * scale);
                if (realZ < minZ) {
                    realZ = minZ;
                }
                trackTimeView.setDuration(clipDuration);
                trackTimeView.change(realZ);
                // At scale exactly 1 only the time view is updated; the items keep their widths.
                if (scale != 1D) {
                    for (TrackItem trackItem : trackItems) {
                        trackItem.change(realZ);
                    }
                }
            }

            // Runs when a zoom gesture ends, so each item can settle after the live changes.
            @Override
            public void complete() {
                for (TrackItem trackItem : trackItems) {
                    trackItem.changeComplete();
                }
            }
        });

        // On finger up every item drops its selected look and the store switches the menu back;
        // returning false leaves the event for the scroll view itself.
        trackScroll.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (TrackItem trackItem : trackItems) {
                    trackItem.resetUi();
                }
                App.store("SWITCH_MENU_BACK");
            }
            return false;
        });
        // Same reset for the horizontal scroller, but with no menu switch.
        horizontalScroll.setOnMotionUp(() -> {
            for (TrackItem trackItem : trackItems) {
                trackItem.resetUi();
            }
        });
        trackTimeView.setLayout(container);
        if (musicEditHistory == null) {
            musicEditHistory = History.newInstance(MusicEditHistory.class, null);
        }
        // Code 22 is the music history's key, used again by every music action below.
        musicEditHistory.source(22, new MusicEditAction(draft.copyMusics()));

        // Lets other code post a video history step through the store without holding this widget;
        // the snapshot is taken when the key fires, not now.
        App.store.putVoid("ADD_VIDEO_HISTORY", o -> videoEditHistory.action(16, new VideoEditAction(draft.copyVideos())));
    }

    /**
     * Pauses playback, then takes the last clip whose left edge is strictly left of the scroll
     * position; e.g. lefts 0, 300, 600 and scrollX 450 give index 1, and scrollX 0 keeps index 0.
     * It relies on videoItems being in the same order as videoTrackLy's children.
     */
    public VideoCutView getCurrentVideoCutView() {
        playController.pause();
        int scrollX = horizontalScroll.getScrollX();
        int index = 0;
        for (int i = 0; i < videoTrackLy.getChildCount(); i++) {
            if (scrollX > videoTrackLy.getChildAt(i).getLeft()) {
                index = i;
            }
        }
        return videoItems.get(index);
    }

    /**
     * Returns null, not an exception, when the position is at or past the end.
     */
    public VideoCutView getVideoCutView(int position) {
        return videoItems.size() > position ? videoItems.get(position) : null;
    }

    public MusicCutView getMusicCutView(int position) {
        return musicItems.get(position);
    }

    public List<VideoCutView> getVideoItems() {
        return videoItems;
    }

    /**
     * 切换视频原声
     */
    @ClickFeed(R.id.closeVideoVoiceBn)
    public void onCloseVoice() {
        if (draft.volume) {
            videoTrack.setVolumeGain(0F, 0F);
            closeVideoVoiceBn.state.setBackgroundRes("icon", R.drawable.ic_volume_close);
            closeVideoVoiceBn.state.set("text", "开原声");
        } else {
            videoTrack.setVolumeGain(4F, 4F);
            closeVideoVoiceBn.state.setBackgroundRes("icon", R.drawable.ic_voice);
            closeVideoVoiceBn.state.set("text", "关原声");
        }
        draft.volume = !draft.volume;
    }

    /**
     * 配音
     */
    @ClickFeed(R.id.voiceover)
    public void onVoiceClick() {
        App.store("SWITCH_MENU_MUSIC");
        App.store("ADD_MENU_MUSIC");
    }

    /**
     * 添加贴纸
     */
    public StickerCutView addSticker(int index, NvsTimelineAnimatedSticker sticker, Draft.Sticker drafted, boolean isHistory) {
        Map<String, Object> initArgs = new LinkedHashMap<>();
        initArgs.put("parent", horizontalScroll);
        initArgs.put("videoTrack", videoTrack);
        StickerCutView cutView = Component.create(StickerCutView.class, context, initArgs);
        stickerItems.add(cutView);
        trackItems.add(cutView);
        // The row tag uses the timeline sticker's z cast to int, e.g. 3.0 gives "sticker:3", which
        // removeSticker matches against its int argument.
        int z = (int) sticker.getZValue();
        cutView.init(index, sticker, drafted);
        TrackView trackView = new TrackView(context, R.drawable.ic_stricker, 32, 12);
        trackView.setTag("sticker:" + z);
        trackContainerLy.addView(trackView);
        trackView.addTrackItem(cutView);
        // The view's own z comes from the draft entry, and removeSticker and the float lookups
        // compare against this value.
        cutView.setZValue(drafted.zVal);

        cutView.setPlayController(playController);
        // Tapping one sticker resets the z of every sticker view, the tapped one included.
        cutView.setClickCallback(() -> {
            for (TrackItem stickerCutView : stickerItems) {
                stickerCutView.resetZ();
            }
        });
        if (isHistory) {
            stickerEditHistory.action(28, new StickerEditAction(draft.copyStickers()));
        }
        return cutView;
    }

    /**
     * 添加特效
     */
    public EffectCutView addEffect(int index, NvsTimelineVideoFx effect, Draft.Effect drafted, boolean isHistory) {
        Map<String, Object> initArgs = new LinkedHashMap<>();
        initArgs.put("parent", horizontalScroll);
        initArgs.put("videoTrack", videoTrack);
        EffectCutView cutView = Component.create(EffectCutView.class, context, initArgs);
        effectItems.add(cutView);
        trackItems.add(cutView);
        int z = (int) effect.getZValue();
        cutView.init(index, effect, drafted);
        TrackView trackView = new TrackView(context, R.drawable.ic_effect, 32, 12);
        trackView.setTag("effect:" + z);
        trackContainerLy.addView(trackView);
        trackView.addTrackItem(cutView);
        cutView.setZValue(drafted.zVal);

        cutView.setPlayController(playController);
        cutView.setClickCallback(() -> {
            for (TrackItem effectCutView : effectItems) {
                effectCutView.resetZ();
            }
        });
        if (isHistory) {
            effectEditHistory.action(26, new EffectEditAction(draft.copyEffects()));
        }
        return cutView;
    }

    /**
     * 添加音乐
     *
     * @param isDraft    是否为引入draft数据添加
     */
    public MusicCutView addMusic(NvsAudioTrack audioTrack, String name, boolean isHistory, boolean isDraft, Draft.Music... m) {
        NvsAudioClip audioClip = audioTrack.getClipByIndex(0);
        Map<String, Object> initArgs = new LinkedHashMap<>();
        initArgs.put("parent", horizontalScroll);
        initArgs.put("videoTrack", videoTrack);
        initArgs.put("audioTrack", audioTrack);
        MusicCutView cutView = Component.create(MusicCutView.class, context, initArgs);
        musicItems.add(cutView);
        trackItems.add(cutView);
        Draft.Music music;
        if (m.length > 0) {
            music = m[0];
            if (!isDraft) {
                draft.addMusic(music);
            }
        } else {
            // Reached only when no entry is passed, so the draft entry's trims come straight from
            // the clip.
            music = draft.addMusic(audioClip.getFilePath(), name, audioClip.getTrimIn(), audioClip.getTrimOut());
        }
        if (musicTrackView.isEmpty()) {
            musicTrackView.addTrackItem(cutView);
        } else {
            TrackView trackView = new TrackView(context, R.drawable.ic_music, 32, 12);
            trackView.setTag("music:" + cutView.getIndex());
            trackContainerLy.addView(trackView);
            trackView.addTrackItem(cutView);
        }

        cutView.setPlayController(playController);
        cutView.setClickCallback(() -> {
            for (TrackItem musicCutView : musicItems) {
                musicCutView.resetZ();
            }
        });
        // init runs after the row is placed and gets the item's position in musicItems as its
        // index.
        cutView.init(audioClip, name, musicItems.size() - 1, music);
        if (isHistory) {
            musicEditHistory.action(22, new MusicEditAction(draft.copyMusics()));
        }
        return cutView;
    }

    /**
     * Removes the sticker view from trackItems and stickerItems and drops its row; the draft and
     * the timeline sticker are left alone. Each i-- keeps the loop from skipping the element that
     * slides into the removed slot.
     */
    public void removeSticker(int zVal) {
        for (int i = 0; i < trackItems.size(); i++) {
            TrackItem t = trackItems.get(i);
            // The cast to int matches the int key, so a z of 3.7 would match 3.
            if (t instanceof StickerCutView && (int) ((StickerCutView) t).getZValue() == zVal) {
                trackItems.remove(t);
                i--;
            }
        }
        for (int i = 0; i < stickerItems.size(); i++) {
            if (stickerItems.get(i).getZValue() == zVal) {
                stickerItems.remove(i);
                i--;
            }
        }
        for (int i = 0; i < trackContainerLy.getChildCount(); i++) {
            View child = trackContainerLy.getChildAt(i);
            Object tag = child.getTag();
            // Rows are matched by their whole tag, as set in addSticker.
            if (tag != null && tag.toString().equals("sticker:" + zVal)) {
                trackContainerLy.removeViewAt(i);
                i--;
            }
        }
    }


    /**
     * Same three passes as removeSticker, for caption views and "caption:" rows.
     */
    public void removeCaption(int zVal) {
        for (int i = 0; i < trackItems.size(); i++) {
            TrackItem t = trackItems.get(i);
            if (t instanceof CaptionCutView && (int) ((CaptionCutView) t).getZValue() == zVal) {
                trackItems.remove(t);
                i--;
            }
        }
        for (int i = 0; i < captionItems.size(); i++) {
            if (captionItems.get(i).getZValue() == zVal) {
                captionItems.remove(i);
                i--;
            }
        }
        for (int i = 0; i < trackContainerLy.getChildCount(); i++) {
            View child = trackContainerLy.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && tag.toString().equals("caption:" + zVal)) {
                trackContainerLy.removeViewAt(i);
                i--;
            }
        }
    }

    /**
     * 添加字幕，入点超出视频时长时不添加
     */
    public CaptionCutView addCaption(NvsTimelineCaption caption) {
        long duration = videoTrack.getDuration();
        if (caption.getInPoint() > duration) {
            return null;
        }
        Map<String, Object> initArgs = new LinkedHashMap<>();
        initArgs.put("parent", horizontalScroll);
        initArgs.put("videoTrack", videoTrack);
        CaptionCutView cutView = Component.create(CaptionCutView.class, context, initArgs);
        // The z is set before init, which gets the same value cast to int for the row tag.
        cutView.setZValue(caption.getZValue());
        cutView.setPlayController(playController);
        cutView.setClickCallback(() -> {
            for (TrackItem captionCutView : captionItems) {
                captionCutView.resetZ();
            }
        });
        captionItems.add(cutView);
        trackItems.add(cutView);
        int z = (int) caption.getZValue();
        if (caption.getOutPoint() > duration) {
            caption.changeOutPoint(duration);
        }
        cutView.init(caption, z);
        TrackView trackView = new TrackView(context, R.drawable.ic_caption, 32, 12);
        trackView.setTag("caption:" + z);
        trackContainerLy.addView(trackView);
        trackView.addTrackItem(cutView);
        return cutView;
    }

    /**
     * 按字幕列表重建字幕轨道
     */
    public void refreshCaptions(List<NvsTimelineCaption> captions) {
        captionItems.clear();
        for (int i = 0; i < trackItems.size(); i++) {
            TrackItem t = trackItems.get(i);
            if (t instanceof CaptionCutView) {
                trackItems.remove(t);
                i--;
            }
        }
        for (int i = 0; i < trackContainerLy.getChildCount(); i++) {
            View child = trackContainerLy.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && tag.toString().startsWith("caption")) {
                trackContainerLy.removeViewAt(i);
                i--;
            }
        }

        if (captions != null) {
            for (NvsTimelineCaption caption : captions) {
                CaptionCutView cutView = addCaption(caption);
                if (cutView == null) {
                    continue;
                }
                // Looks the draft caption up by the view's z, so draft captions and timeline
                // captions must share z values.
                Draft.Caption drfatCaption = Draft.getInstance().getCaption(cutView.getZValue());
                drfatCaption.outPoint = cutView.trimOut;
                drfatCaption.trimOutX = cutView.getTrimOutX();
            }
        }
    }

    public EffectCutView getEffectCutView(int index) {
        return effectItems.get(index);
    }

    public StickerCutView getStickerCutView(int index) {
        return stickerItems.get(index);
    }

    /**
     * Returns the first sticker whose z equals z exactly as a float, or null; getSticker below
     * does the same.
     */
    public StickerCutView getStickerCutView(float z) {
        for (int i = 0; i < stickerItems.size(); i++) {
            if (stickerItems.get(i).getZValue() == z) {
                return stickerItems.get(i);
            }
        }
        return null;
    }

    public CaptionCutView getCaption(float z) {
        for (CaptionCutView caption : captionItems) {
            if (caption.getZValue() == z) {
                return caption;
            }
        }
        return null;
    }

    public StickerCutView getSticker(float z) {
        for (StickerCutView sticker : stickerItems) {
            if (sticker.getZValue() == z) {
                return sticker;
            }
        }
        return null;
    }


    /**
     * 重置字幕状态
     */
    public void resetClickCaption() {
        for (CaptionCutView captionView : captionItems) {
            captionView.requestUnClick();
        }
    }

    /**
     * 重置贴纸状态
     */
    public void resetClickSticker() {
        for (StickerCutView stickerView : stickerItems) {
            stickerView.requestUnClick();
        }
    }

    /**
     * 复制一段视频
     */
    public void copyVideo() {
        draft = Draft.getInstance();
        VideoCutView view = getCurrentVideoCutView();
        int position = view.getIndex();
        draft.copyVideo(position);
        refreshVideoTrack(draft.videos);
        videoEditHistory.action(16, new VideoEditAction(draft.copyVideos()));
    }

    /**
     * 复制一段音乐
     */
    public void copyMusic(MusicCutView view) {
        draft = Draft.getInstance();
        int index = view.getIndex();
        draft.copyMusic(index);
        refreshMusicTrack(draft.musics);
        musicEditHistory.action(22, new MusicEditAction(draft.copyMusics()));
    }

    /**
     * 删除视频
     */
    public void deleteVideo(VideoCutView view) {
        if (videoTrack.getClipCount() == 1) {
            App.toast("至少需要一个片段");
            return;
        }
        draft = Draft.getInstance();
        int index = view.getIndex();
        draft.removeVideo(index);
        List<Draft.Video> videos = draft.copyVideos();
        refreshVideoTrack(videos);
        videoEditHistory.action(16, new VideoEditAction(videos));
    }

    /**
     * 删除音乐
     */
    public void deleteMusic(MusicCutView view) {
        draft = Draft.getInstance();
        int index = view.getIndex();
        Draft.Music m = draft.musics.get(index);
        if (m.type == 1) {
            new File(m.path).deleteOnExit();
        }
        draft.removeMusic(index);
        NvsTimeline timeline = (NvsTimeline) App.store("GET_TIMELINE");
        timeline.removeAudioTrack(view.getIndex());
        List<Draft.Music> musics = draft.copyMusics();
        refreshMusicTrack(musics);
        musicEditHistory.action(22, new MusicEditAction(musics));
    }

    /**
     * Removes the draft entry only; refreshEffectTrack then takes every effect off the timeline
     * and re-adds the rest.
     */
    public void deleteEffect(EffectCutView view) {
        draft = Draft.getInstance();
        int index = view.getIndex();
        draft.effects.remove(index);
        List<Draft.Effect> effects = draft.copyEffects();
        refreshEffectTrack(effects);
        effectEditHistory.action(26, new EffectEditAction(effects));
    }

    /**
     * Unlike the other deletes it uses the draft already held rather than re-reading the
     * singleton.
     */
    public void deleteSticker(StickerCutView view) {
        int index = view.getIndex();
        draft.stickers.remove(index);
        List<Draft.Sticker> stickers = draft.copyStickers();
        refreshStickerTrack(stickers);
        stickerEditHistory.action(28, new StickerEditAction(stickers));
    }

    /**
     * Adds the draft entry first with 0 and three -1 values; addVideoTrack fills in entries only
     * for clips past the draft's end, so these placeholder numbers stay on the entry.
     */
    public void addVideo(String videoPath) {
        draft.addVideo(videoPath, 0, -1L, -1L, -1L);
        List<Draft.Video> videos = draft.copyVideos();
        refreshVideoTrack(videos);
        videoEditHistory.action(16, new VideoEditAction(videos));
    }

    /**
     * The whole list is one history step, so a single undo takes back every clip added here.
     */
    public void addVideoList(List<String> videoPath) {
        for (String vp : videoPath) {
            draft.addVideo(vp, 0, -1L, -1L, -1L);
        }
        List<Draft.Video> videos = draft.copyVideos();
        refreshVideoTrack(videos);
        videoEditHistory.action(16, new VideoEditAction(videos));
    }

    /**
     * Replaces the file of the clip under the scroll position, then rebuilds and records as the
     * other video edits do.
     */
    public void replaceVideo(String videoPath) {
        VideoCutView view = getCurrentVideoCutView();
        int index = view.getIndex();
        draft.setVideo(index, videoPath);
        refreshVideoTrack(draft.videos);
        videoEditHistory.action(16, new VideoEditAction(draft.copyVideos()));
    }

    /**
     * 刷新视频展示
     */
    public void refreshVideoTrack(List<Draft.Video> videos, boolean isReset) {
        int x = horizontalScroll.getScrollX();
        videoTrack.removeAllClips();
        for (int i = 0; i < videos.size(); i++) {
            Draft.Video v = videos.get(i);
            // The whole file is appended, as on an open, and each clip view trims it from its draft
            // entry, so the handles span the whole file.
            videoTrack.appendClip(v.path);
        }
        if (isReset) {
            draft.videos.clear();
        }
        videoTrackLy.removeAllViews();
        for (VideoCutView view : videoItems) {
            trackItems.remove(view);
        }
        videoItems.clear();

        addVideoTrack(videoTrack);
        // The background and the draft's transitions, by their keys, are set again as on an open,
        // with no history step.
        draft = Draft.getInstance();
        App.store(draft.backMode == 0 ? "SET_BACKGROUND_COLOR" : "SET_BACKGROUND_IMAGE", draft.backValue);
        // A transition keyed past the last clip finds no view and is skipped.
        for (int index : draft.trans.keySet()) {
            VideoCutView view = getVideoCutView(index);
            if (view != null) view.placeTrans(draft.trans.get(index).packageId, draft.trans.get(index).time);
        }
        // These pass the draft's live lists; each refresh copies its input before clearing the
        // draft list it came from.
        refreshStickerTrack(Draft.getInstance().stickers);
        refreshCaptionsDraft(Draft.getInstance().captions);
        refreshMusicTrack(Draft.getInstance().musics);
        // Each clip is cut as its view is built, and the player scrolls the track when the length
        // changes, so the track goes back where it stood; the smooth scroll stops the player's.
        if (horizontalScroll.getScrollX() != x) horizontalScroll.smoothScrollTo(x, 0);
    }

    public void refreshVideoTrack(List<Draft.Video> videos) {
        refreshVideoTrack(videos, false);
    }

    /**
     * The snapshot is taken from the draft before the rebuild, so it holds the music list as it
     * stood before musics is applied.
     */
    public void refreshSplitMusicTrack(List<Draft.Music> musics) {
        musicEditHistory.action(22, new MusicEditAction(draft.copyMusics()));
        refreshMusicTrack(musics);
    }

    /**
     * The copy is needed because callers may pass draft.effects, which is cleared below. Effects
     * starting past the video are dropped and longer ones are cut: with a length of 8000, trimIn
     * 6000 and duration 5000 becomes 2000, while trimIn 9000 is skipped.
     */
    public void refreshEffectTrack(List<Draft.Effect> effectDrafts) {
        List<Draft.Effect> effects = Instance.copy(effectDrafts, Draft.Effect.class);
        for (int i = 0; i < trackContainerLy.getChildCount(); i++) {
            View child = trackContainerLy.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && tag.toString().startsWith("effect")) {
                trackContainerLy.removeViewAt(i);
                i--;
            }
        }
        draft.effects.clear();
        NvsTimeline timeline = (NvsTimeline) App.store("GET_TIMELINE");

        for (EffectCutView effectCutView : effectItems) {
            timeline.removeTimelineVideoFx(effectCutView.effect);
            trackItems.remove(effectCutView);
        }
        effectItems.clear();
        long videoDuration = videoTrack.getDuration();
        for (int i = 0; i < effects.size(); i++) {
            Draft.Effect effectDraft = effects.get(i);
            if (effectDraft.trimIn > videoDuration) {
                continue;
            }
            if (effectDraft.trimIn + effectDraft.duration > videoDuration) {
                effectDraft.duration = videoDuration - effectDraft.trimIn;
            }
            NvsTimelineVideoFx effect = timeline.addPackagedTimelineVideoFx(effectDraft.trimIn, effectDraft.duration, effectDraft.packageId);
            Draft.Effect drafted = draft.addEffect(effectDraft.trimIn, effectDraft.duration, effectDraft.packageId, effectDraft.zVal, effectDraft.name);
            // draft.effects.size() - 1 is the index of the entry just added, so view and draft
            // entry share positions.
            addEffect(draft.effects.size() - 1, effect, drafted, false);
        }
    }

    /**
     * Needs the widget's context to be a ClipperActivity, which turns draft captions into timeline
     * captions.
     */
    public void refreshCaptionsDraft(List<Draft.Caption> captionsd) {
        List<NvsTimelineCaption> captions = ((ClipperActivity) context).initModuleCaptions(captionsd);
        refreshCaptions(captions);
    }

    /**
     * Same rebuild as refreshEffectTrack for stickers, also copying first because
     * refreshVideoTrack passes draft.stickers itself.
     */
    public void refreshStickerTrack(List<Draft.Sticker> stickerDrafts) {
        List<Draft.Sticker> stickers = Instance.copy(stickerDrafts, Draft.Sticker.class);
        for (int i = 0; i < trackContainerLy.getChildCount(); i++) {
            View child = trackContainerLy.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && tag.toString().startsWith("sticker")) {
                trackContainerLy.removeViewAt(i);
                i--;
            }
        }
        draft.stickers.clear();
        NvsTimeline timeline = (NvsTimeline) App.store("GET_TIMELINE");

        for (StickerCutView stickerCutView : stickerItems) {
            timeline.removeAnimatedSticker(stickerCutView.effect);
            trackItems.remove(stickerCutView);
        }
        stickerItems.clear();
        NvsLiveWindow liveWindow = (NvsLiveWindow) App.store("GET_WINDOW");
        for (int i = 0; i < stickers.size(); i++) {
            Draft.Sticker sticker = stickers.get(i);
            long duration = videoTrack.getDuration();
            if (sticker.trimIn > duration) {
                continue;
            }
            if (sticker.trimIn + sticker.duration > duration) {
                sticker.duration = duration - sticker.trimIn;
            }

            NvsTimelineAnimatedSticker s = timeline.addAnimatedSticker(sticker.trimIn, sticker.duration, sticker.packageId);
            // A scale or angle of -1 is skipped; the anchor is mapped from view to canonical
            // coordinates through the live window first.
            if (sticker.scale != -1) {
                PointF point = new PointF(sticker.anchorX, sticker.anchorY);
                point = liveWindow.mapViewToCanonical(point);
                s.scaleAnimatedSticker(sticker.scale, point);
            }
            if (sticker.angle != -1) {
                s.rotateAnimatedSticker(sticker.angle);
            }
            s.translateAnimatedSticker(new PointF(sticker.translateCaptionX, sticker.translateCaptionY));
            // Set before addSticker, which reads the timeline sticker's z for the row tag.
            s.setZValue(sticker.zVal);
            Draft.Sticker drafted = draft.addSticker(sticker.trimIn, sticker.duration, sticker.packageId, sticker.zVal, sticker.name);
            addSticker(draft.stickers.size() - 1, s, drafted, false);
        }
    }

    /**
     * Rebuilds music from a copy, since callers may pass draft.musics, which is cleared below.
     * Audio track i is reused with its clips removed, or appended when missing, and addMusic
     * re-adds each entry to the draft with no history step.
     */
    public void refreshMusicTrack(List<Draft.Music> musics) {
        List<Draft.Music> musicList = Instance.copy(musics, Draft.Music.class);
        musicTrackView.remove();
        for (int i = 0; i < trackContainerLy.getChildCount(); i++) {
            View child = trackContainerLy.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && tag.toString().startsWith("music")) {
                trackContainerLy.removeViewAt(i);
                i--;
            }
        }
        draft.musics.clear();
        for (MusicCutView musicCutView : musicItems) {
            trackItems.remove(musicCutView);
        }
        musicItems.clear();
        playController.clearAudioDuration();
        NvsTimeline timeline = (NvsTimeline) App.store("GET_TIMELINE");
        for (int i = 0; i < musicList.size(); i++) {
            NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(i);
            if (audioTrack != null) {
                audioTrack.removeAllClips();
            } else {
                audioTrack = timeline.appendAudioTrack();
            }
            Draft.Music music = musicList.get(i);
            audioTrack.appendClip(music.path, music.trimIn, music.trimOut);
            addMusic(audioTrack, music.name, false, false, music);
        }
        // Tracks past the last music (an undone add) go, so no music is left that the draft lacks.
        while (timeline.getAudioTrackByIndex(musicList.size()) != null) timeline.removeAudioTrack(musicList.size());
        // With no music left, the player length and the scroll width come from the video row
        // alone, plus 48dp.
        if (musicList.size() == 0) {
            long duration = playController.refresh();
            App.width(trackScroll, videoTrackLy.getWidth() + App.px(48));
            trackTimeView.setTime(duration / 1000, z);
        }
    }

    /**
     * 添加视频轨道，展示
     */
    public void addVideoTrack(NvsVideoTrack videoTrack) {
        // Builds one view per clip; each after the first overlaps its left neighbour by 42dp
        // through a negative margin. Draft entries are added only for clips past the draft list's
        // end, so an existing draft keeps its values. It ends by setting the video, effect and
        // sticker histories' sources from the draft.
        this.videoTrack = videoTrack;
        App.setMinZ(videoTrack.getDuration());
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            VideoCutView cutView = createVideoView(videoTrack, videoClip, i);
            if (i > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.leftMargin = App.px(-42);
                videoTrackLy.addView(cutView.view(), params);
            } else {
                videoTrackLy.addView(cutView.view());
            }
            videoItems.add(cutView);
            trackItems.add(cutView);
            if (Draft.getInstance().videos.size() <= i) {
                Draft.getInstance().addVideo(videoClip.getFilePath(), cutView.getTrimOutX(), cutView.trimIn, cutView.trimOut, videoClip.getInPoint());
            }
        }
        // The player's length drives the time ruler, divided by 1000 before setTime.
        long duration = playController.refresh();
        trackTimeView.setTime(duration / 1000, z);
        videoEditHistory.source(16, new VideoEditAction(draft.copyVideos()));
        effectEditHistory.source(26, new EffectEditAction(draft.copyEffects(), true));
        stickerEditHistory.source(28, new StickerEditAction(draft.copyStickers(), true));
    }

    /**
     * videoItems must already hold the clips before index, which both callers keep: the previous
     * item's front duration is passed to init, or 0 for the first clip.
     */
    private VideoCutView createVideoView(NvsVideoTrack videoTrack, NvsVideoClip videoClip, int index, boolean... isSplit) {
        Map<String, Object> initArgs = new LinkedHashMap<>();
        initArgs.put("parent", horizontalScroll);
        initArgs.put("videoTrack", videoTrack);
        VideoCutView cutView = Component.create(VideoCutView.class, context, initArgs);
        cutView.setPlayController(playController);
        cutView.setClickCallback(() -> {
            for (TrackItem videoItem : videoItems) {
                videoItem.resetZ();
            }
        });
        // The front is the summed width of the items before idx; e.g. widths 300 and 250 give 550
        // for idx 2.
        cutView.setFront(idx -> {
            int front = 0;
            for (int j = 0; j < idx.intValue(); j++) {
                front += ((TrackItem) videoItems.get(j)).getWidth();
            }
            return front;
        });
        cutView.init(videoClip, index, index > 0 ? videoItems.get(index - 1).getFrontDuration() : 0L, isSplit.length > 0 && isSplit[0]);
        return cutView;
    }

    /**
     * 单个分割视频展示刷新,modify存档，分割产生视频两段
     */
    public void refreshSplitVideoTrack(NvsVideoTrack videoTrack, int position) {
        videoTrackLy.removeViewAt(position);
        trackItems.remove(videoItems.get(position));
        videoItems.remove(position);
        Draft.Video split = draft.videos.remove(position);
        // The first part must be inserted before the second is built, as the second reads
        // videoItems.get(position) as its left neighbour.
        createSplitVideoView(videoTrack, position, split);
        createSplitVideoView(videoTrack, position + 1, split);
        for (int i = position + 2; i < videoItems.size(); i++) {
            videoItems.get(i).setIndex(i);
        }
        videoEditHistory.action(16, new VideoEditAction(draft.copyVideos()));
    }

    /**
     * 添加分割视频展示
     */
    private void createSplitVideoView(NvsVideoTrack videoTrack, int i, Draft.Video split) {
        NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
        // The part's draft entry comes first, its own copy of the split clip's settings with the
        // part's trims: the new view takes from it the turn, mirror and speed label, and writes
        // its first state into entry i.
        Draft.Video part = Instance.copy(split);
        part.trimIn = videoClip.getTrimIn();
        part.trimOut = videoClip.getTrimOut();
        draft.videos.add(i, part);
        VideoCutView cutView = createVideoView(videoTrack, videoClip, i, true);
        if (i > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.leftMargin = App.px(-42);
            videoTrackLy.addView(cutView.view(), i, params);
        } else {
            videoTrackLy.addView(cutView.view(), i);
        }

        videoItems.add(i, cutView);
        // trackItems mixes all kinds, so this position only matters for membership, not for order.
        trackItems.add(i, cutView);
        // The draft keeps the trim in pixels from the file's start, as doCutTrack reads them back.
        Draft.Video video = draft.videos.get(i);
        // Scales the time trims to pixels over the full file; e.g. trimMax 10000, trimOutX 600 and
        // trimIn 2500 give 150.
        video.trimInX = (int) (cutView.trimIn * cutView.getTrimOutX() / cutView.trimMax);
        video.trimOutX = (int) (cutView.trimOut * cutView.getTrimOutX() / cutView.trimMax);
    }

    /**
     * The scroll view gets the same controller, so both drive one player.
     */
    public void setPlayController(VideoControllerView playController) {
        this.playController = playController;
        horizontalScroll.setPlayController(playController);
    }


}
