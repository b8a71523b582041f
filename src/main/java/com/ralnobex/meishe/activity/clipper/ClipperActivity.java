/*
 * Runs a video editing screen that builds a streaming timeline, plays it in the live window, and
 * saves it as a draft or exports it. A new edit sizes the timeline from the first album file
 * passed in the intent. A saved draft is fetched by id and its clips are appended in order,
 * downloading missing ones first; captions, music, effects, stickers and transitions are then
 * rebuilt on the timeline. The delegate, track layout and play controller all work on the shared
 * timeline and video track, so they are bound only after those exist. Saving posts the draft, with
 * an uploaded cover when there is an image. Export checks permission with one of two requests,
 * compiles the timeline to an mp4 and sends the result to the React Native side.
 */
package com.ralnobex.meishe.activity.clipper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.ralnobex.core.App;
import com.ralnobex.core.BaseActivity;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.http.Post;
import com.ralnobex.core.state.StoreInvoker;
import com.ralnobex.core.util.JsonData;
import com.ralnobex.core.util.Logs;
import com.ralnobex.core.widget.Component;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.loading.ConfirmDialog;
import com.ralnobex.meishe.action.loading.LoadingDialog;
import com.ralnobex.meishe.action.resolution.ResolutionDialog;
import com.ralnobex.meishe.action.trans.TransDialog;
import com.ralnobex.meishe.activity.album.AlbumActivity;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.launch.AppUpdateEntity;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.entity.Size;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.widget.DrawRect;
import com.ralnobex.meishe.widget.TouchView;
import com.ralnobex.meishe.widget.TrackLayout;
import com.ralnobex.meishe.widget.VideoControllerView;
import com.priritec.MainApplication;
import com.priritec.module.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_clipper)
public class ClipperActivity extends BaseActivity {

    /**
     * Draft being edited. It starts empty, is replaced by the server copy when a draft id is
     * given, and its fields are filled in just before each save.
     */
    private Draft draft;
    /**
     * 预览窗口封面播放控制
     **/
    @Id
    private VideoControllerView playController;
    @Id
    private TouchView ctrlBackBn;
    /**
     * 分辨率按钮
     **/
    @Id
    private IncludeView resolutionBn;
    /**
     * 预览渲染窗口
     **/
    @Id
    private NvsLiveWindow window;
    /**
     * 绘制方框工具
     **/
    @Id
    private DrawRect drawRect;
    /**
     * 导航菜单底部控制
     **/
    @Id
    private HorizontalScrollView ctrlLy;
    @Id
    private TrackLayout trackLy;

    private LoadingDialog loadingDialog;
    private ResolutionDialog resolutionDialog;
    private TransDialog transDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Bound to the store each time the timeline is built, so it always refers to the current
     * timeline.
     */
    ClipperDelegate delegate;
    /**
     * 0 while untouched, 1 once an edit is logged or a clip is downloaded, 2 once a save has
     * started.
     */
    private int saveState = 0;
    NvsStreamingContext context;
    private NvsTimeline timeline;
    private NvsVideoTrack videoTrack;
    private Vibrator vibrator;
    /**
     * Transcode type chosen by the last export call, sent back as the "ratio" field when the
     * export finishes.
     */
    private int ratio;

    /**
     * cloudSize counts clips that must be downloaded.
     */
    private int cloudSize = 0;

    /**
     * Server id of the draft; 0 means a new edit. A successful save stores the returned id here so
     * later saves send the same id.
     */
    private int draftId;
    /**
     * Static folder for downloaded clips and generated cover images, set in onPrepare before any
     * download or thumbnail is written.
     */
    private static String DOWNLOAD;
    /**
     * Guards against a second save while one is running; only the save response callback and the
     * thumbnail failure path clear it.
     */
    private boolean saving = false;

    @Override
    protected void onPrepare() {
        Logs.e("开始初始化");
        context = App.getNvsInstance(this);
        Logs.e("初始化结束");
        context.setDefaultCaptionFade(false);
        this.setStatusBarColor("#151620");
        // An id above 0 makes onListener fetch that draft instead of building from album files.
        draftId = this.getIntent().getIntExtra("draftId", 0);
        // An empty draft is parsed first, so fields such as id and duration can be written before
        // any server data arrives.
        draft = Draft.parse(JsonData.parseData("{}"));
        DOWNLOAD = this.getExternalFilesDir(null).getAbsolutePath();
        // Steps of an earlier editor are not this one's; the track records its first states.
        HistoryLog.clear();
    }

    @Override
    protected void onView() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.createDialog();
        transDialog = new TransDialog(this);
        transDialog.createDialog();
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.createDialog();
        // Builds the bottom menu inside the scroll view, wired to the back button.
        Component.create(MenuMainLayout.class, this, ctrlLy, ctrlBackBn);
    }

    @Override
    protected void onState() {
        // Hooks the capture callback and preview window to the streaming context before any
        // timeline is connected to the same window.
        context.setCaptureDeviceCallback(new NvsStreamCallback());
        window.setFillMode(1);
        context.connectCapturePreviewWithLiveWindow(window);
        vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
    }

    @Override
    protected void onListener() {
        // Starting or stopping playback hides the selection rectangle, so it never stays drawn
        // over moving video.
        playController.setPlayCallback(value -> {
            if (drawRect.isVisible()) {
                drawRect.setDrawRectVisible(false);
            }
        });
        // Confirm saves and then closes; cancel closes without saving.
        confirmDialog.setConfirm(() -> {
            onSave();
            this.finish();
        });
        confirmDialog.setCancel(this::finish);
        // Any recorded edit marks the draft as changed. Nothing can be undone or redone yet.
        HistoryLog.getInstance().setActionCallback(() -> saveState = 1);
        playController.setPreviousEnabled(false);
        playController.setNextEnabled(false);
        // A draft is loaded through the request callback, so the timeline is built later; a new
        // edit builds it at once from the intent.
        if (draftId > 0) requestDraft.put("id", draftId).run();
        else initByCreate();
    }

    @Override
    protected void onDestroy() {
        // Drops the streaming context after the rectangle tool is cleaned up and closes the shared
        // instance, so a later editor has to get a new one.
        super.onDestroy();
        context = null;
        drawRect.cleanUp();
        NvsStreamingContext.close();
    }

    /**
     * Writes duration and total clip size into the draft, then posts it. An image is uploaded
     * first, and an empty image path is replaced by a thumbnail of the first clip.
     */
    @ClickFeed(R.id.ctrlSaveBn)
    public void onSave() {
        if (saving) return;
        saving = true;
        saveState = 2;
        draft.id = draftId;
        // Duration is the track length divided by 1000, e.g. 12,500,000 gives 12,500.
        draft.duration = this.videoTrack.getDuration() / 1000;
        // Sums the byte length of every clip file. A file missing on disk counts as 0 bytes.
        long size = 0;
        for (int i = 0; i < this.videoTrack.getClipCount(); i++) {
            NvsVideoClip clip = this.videoTrack.getClipByIndex(i);
            File file = new File(clip.getFilePath());
            size += file.length();
        }
        // Integer division to kilobytes: 3000 + 2048 = 5048 bytes gives 4.
        draft.size = size / 1024;
        // With no image the draft is posted as it is, without setting draft.image.
        if (image == null) {
            requestSave.putAll(Draft.getJsonData()).run();
        } else {
            // An empty image path means no cover yet, so a PNG thumbnail of the first clip is
            // written to the download folder and used instead.
            if (image.isEmpty()) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(this.videoTrack.getClipByIndex(0).getFilePath(), 1);
                try {
                    File file = new File(DOWNLOAD, System.currentTimeMillis() + ".png");
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }
                    image = file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    App.toast("保存草稿失败");
                    saving = false;
                    return;
                }
            }
            // First fetches upload credentials; the upload callback sets draft.image to the
            // returned path and only then posts the draft.
            Fetch fetch = new Fetch(object -> Fetch.uploadImage(image, this, object.getJSONObject("data"), path -> {
                draft.image = path;
                requestSave.putAll(Draft.getJsonData()).run();
            }));
            fetch.url = "/getTencentStsWithoutToken";
            fetch.method = "GET";
            fetch.run();
        }
    }

    /**
     * Cover image for the draft and for export. Null skips the upload on save; an empty string
     * asks for a generated thumbnail.
     */
    private String image;
    /**
     * Success is code "0000". The id in the reply becomes the draft id, so the next save updates
     * the same draft. Both branches clear the saving flag.
     */
    @Post(url = "/draft/save")
    private Fetch requestSave = new Fetch(object -> {
        if ("0000".equals(object.getString("code"))) {
            draftId = object.getJSONObject("data").getIntValue("id");
            draft.id = draftId;
            App.toast("保存草稿成功");
        } else {
            App.toast("保存草稿失败");
        }
        saving = false;
    }, false);

    /**
     * Loads the draft by id. A reply with no data leaves the editor without a timeline; otherwise
     * the track layout is refreshed and the timeline rebuilt.
     */
    @Get(url = "/draft/searchById")
    private Fetch requestDraft = new Fetch(object -> {
        JSONObject data = object.getJSONObject("data");
        if (data != null) {
            draft = Draft.parse(JsonData.parseData(data));
            trackLy.refreshDraft();
            initByDraft();
        }
    });

    /**
     * Continues the clip chain started by appendVideos: each downloaded file is appended, its path
     * written into the draft, and appending resumes with the next clip.
     */
    private Fetch.OnDownloadListener<AppUpdateEntity> downloadListener = new Fetch.OnDownloadListener<AppUpdateEntity>() {
        @Override
        public void onDownloadSuccess(File file) {
            Logs.e("file >> ", file.getAbsolutePath());
            // A reported success with no file on disk stops the chain here.
            if (!file.exists()) {
                App.toast("素材丢失");
                return;
            }
            videoTrack.appendClip(file.getAbsolutePath());
            draft.videos.get(e.index).path = file.getAbsolutePath();
            saveState = 1;
            // The clips after this one follow it onto the track.
            loadingDialog.close();
            appendVideos(e.index + 1);
        }

        @Override
        public void onDownloading(int progress) {
            loadingDialog.setProgress(progress);
        }

        // A failed download closes the editor, since the track would be missing a clip.
        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载视频失败");
            loadingDialog.close();
            finish();
        }
    };

    /**
     * Gets a URL for one missing clip, then downloads it into the download folder under the name
     * taken from that URL.
     */
    @Get(url = "/getPreViewUrl")
    private Fetch requestVideo = new Fetch(new VoidCallback<JSONObject>() {
        @Override
        public void run(JSONObject object) {
            String url = object.getString("data");
            // The name lies between the last '/' and the first '?', e.g. "dir/clip.mp4?t=1" gives
            // "clip.mp4". The URL must contain a '?' after that slash, or substring throws.
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.indexOf("?"));
            AppUpdateEntity entity = new AppUpdateEntity();
            // Reads back the clip index that appendVideos put on this request, so the listener
            // knows which draft entry it fills.
            entity.index = (Integer) requestVideo.getParam("index");
            downloadListener.setEntity(entity);
            Logs.e("url >> ", url);
            Fetch.download(url, DOWNLOAD, fileName, downloadListener);
        }
    });

    /**
     * Builds a new timeline from the album files in the intent. At least one file is needed,
     * because the first one sets the size and the cover.
     */
    private void initByCreate() {
        ArrayList<AlbumEntity> list = (ArrayList<AlbumEntity>) this.getIntent().getSerializableExtra("files");
        String url = list.get(0).path;

        int width = 1080;
        int height = 1920;
        // Images: portrait or square gives proportion 4 at 1080x1920; landscape gives proportion 0
        // at 1920x1080.
        if (App.isImage(url)) {
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap.getWidth() <= bitmap.getHeight()) {
                Draft.getInstance().proportion = 4;
                Draft.getInstance().sourceProportion = 4;
            } else {
                Draft.getInstance().proportion = 0;
                Draft.getInstance().sourceProportion = 0;
                width = 1920;
                height = 1080;
            }
        } else {
            // Videos are measured from their metadata, and the retriever is released before the
            // size is used.
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(url);
            int videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logs.e(videoWidth, videoHeight);
            // A rotation of 90 or 270 (also -90) swaps width and height, so a 1920x1080 stream
            // recorded at 90 counts as 1080x1080… as 1080 wide and 1920 high, which is portrait.
            if (Math.abs(Integer.parseInt(rotation) % 180) == 90) {
                int temp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = temp;
            }
            // Portrait or square video keeps its own size and sets proportion 4; landscape video
            // is fixed at 1920x1080.
            if (videoWidth <= videoHeight) {
                Draft.getInstance().proportion = 4;
                Draft.getInstance().sourceProportion = 4;
                width = videoWidth;
                height = videoHeight;
            } else {
                // 横屏视频统一使用 1920x1080
                width = 1920;
                height = 1080;
            }
        }

        // Square pixels at 25 frames per second with 44.1 kHz stereo audio; initByDraft builds its
        // timeline with the same settings.
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = width;
        resolution.imageHeight = height;
        resolution.imagePAR = new NvsRational(1, 1);
        NvsRational pVideoRational = new NvsRational(25, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        // The timeline must be connected to the window before the delegate, track and controller
        // are bound to it below.
        timeline = context.createTimeline(resolution, pVideoRational, audioResolution);
        context.connectTimelineWithLiveWindow(timeline, window);
        // The delegate is bound before the track is filled, and rebind runs after the track layout
        // knows the video track.
        StoreInvoker.bind(delegate = new ClipperDelegate(this));
        //建立编码素材
        videoTrack = this.timeline.appendVideoTrack();
        //添加媒体资源
        for (AlbumEntity entity : list) {
            videoTrack.appendClip(entity.path);
        }
        // The first file's image becomes the cover used when saving.
        image = list.get(0).image;

        //绑定播放控件和时间线
        trackLy.setPlayController(playController);
        playController.setTimeline(timeline);
        // Passes the length of the filled timeline to App.setMinZ once all clips are appended.
        App.setMinZ(this.timeline.getDuration());
        trackLy.addVideoTrack(videoTrack);
        playController.play();
        delegate.rebind();
        // Marks the first clip vertical when the chosen size is portrait or square, e.g.
        // 1080x1920.
        draft.videos.get(0).vertical = resolution.imageWidth <= resolution.imageHeight;
    }

    /**
     * Builds the timeline at the draft's saved size, then appends clips. initByCloud finishes the
     * setup once every clip is on the track.
     */
    private void initByDraft() {
        Size size = draft.size();
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = size.width;
        resolution.imageHeight = size.height;
        resolution.imagePAR = new NvsRational(1, 1);
        NvsRational pVideoRational = new NvsRational(25, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        timeline = context.createTimeline(resolution, pVideoRational, audioResolution);
        context.connectTimelineWithLiveWindow(timeline, window);
        //建立编码素材
        videoTrack = this.timeline.appendVideoTrack();
        // May return before all clips are appended; the download listener calls appendVideos again
        // to continue.
        appendVideos(0);
    }

    /**
     * Appends the draft's clips in order from index from. A clip missing on disk is downloaded
     * first, one at a time (the request and its listener are shared), and the listener goes on
     * after it.
     */
    private void appendVideos(int from) {
        // Example: with clips A on disk, B missing and C on disk, A is appended, B is requested
        // and the loop returns; after B arrives, appendVideos(2) appends C and calls initByCloud.
        for (int i = from; i < draft.videos.size(); i++) {
            Draft.Video video = draft.videos.get(i);
            File file = new File(video.path);
            if (file.exists()) {
                videoTrack.appendClip(video.path);
            } else {
                // Each missing clip adds one to cloudSize. A value above 0 later routes export
                // through the export quota check.
                loadingDialog.show();
                cloudSize++;
                requestVideo.put("key", video.cosPath).put("index", i).run();
                return;
            }
        }
        initByCloud();
    }

    /**
     * Runs once all draft clips are on the track. It binds the delegate and views, restores the
     * audio toggle and background, then rebuilds every module before playback starts.
     */
    private void initByCloud() {
        StoreInvoker.bind(delegate = new ClipperDelegate(this));
        //绑定播放控件和时间线
        trackLy.setPlayController(playController);
        playController.setTimeline(timeline);
        trackLy.addVideoTrack(videoTrack);
        delegate.rebind();
        // A draft saved with the original sound off opens with it off: the toggle turns it off.
        if (!draft.volume) {
            draft.volume = true;
            trackLy.onCloseVoice();
        }
        // Background mode 0 treats backValue as a color; any other mode treats it as an image.
        if (draft.backMode == 0) delegate.setBackgroundColor(draft.backValue);
        else delegate.setBackgroundImage(draft.backValue);
        // Captions need the delegate bound above, and transitions need the clip views added by
        // addVideoTrack, so this order must stay.
        initModuleCaptions();
        initModuleMusics();
        initModuleEffects();
        initModuleStickers();
        initModuleTrans();
        playController.play();
    }

    /**
     * Adds the given captions to the timeline and returns those that were created. Any the
     * timeline rejects are skipped silently. Unlike the no-argument version it keeps each saved z
     * value and does not register captions with the delegate.
     */
    public List<NvsTimelineCaption> initModuleCaptions(List<Draft.Caption> captions) {
        List<NvsTimelineCaption> ret = new ArrayList<>();
        for (int i = 0; i < captions.size(); i++) {
            Draft.Caption caption = captions.get(i);
            NvsTimelineCaption nvsTimelineCaption;
            if (caption.isModular()) {
                // Modular and plain captions both run from inPoint for outPoint minus inPoint.
                nvsTimelineCaption = timeline.addModularCaption(caption.text, caption.inPoint, caption.outPoint - caption.inPoint);
            } else {
                nvsTimelineCaption = timeline.addCaption(caption.text, caption.inPoint, caption.outPoint - caption.inPoint, null);
            }
            // A caption the timeline cannot create is left out of the result.
            if (nvsTimelineCaption == null) continue;
            if (!caption.packageUUID.isEmpty()) {
                nvsTimelineCaption.applyCaptionStyle(caption.packageUUID);
            }
            if (!caption.fontPath.isEmpty()) {
                nvsTimelineCaption.setFontByFilePath(caption.fontPath);
            }
            if (!caption.inAnimUUID.isEmpty()) {
                nvsTimelineCaption.applyModularCaptionInAnimation(caption.inAnimUUID);
            }
            if (!caption.outAnimUUID.isEmpty()) {
                nvsTimelineCaption.applyModularCaptionOutAnimation(caption.outAnimUUID);
            }
            if (!caption.animUUID.isEmpty()) {
                nvsTimelineCaption.applyModularCaptionAnimation(caption.animUUID);
            }

            // Stored sizes and spacings are scaled up: font size times 10, line and letter spacing
            // times 5.
            nvsTimelineCaption.setFontSize(caption.fontSize * 10);

            nvsTimelineCaption.setBold(caption.bold);
            nvsTimelineCaption.setItalic(caption.italic);
            nvsTimelineCaption.setLineSpacing(5 * caption.space);
            nvsTimelineCaption.setLetterSpacingType(0);
            nvsTimelineCaption.setLetterSpacing(caption.spaceFont * 5);

            int align = caption.align;
            nvsTimelineCaption.setTextAlignment(align);

            nvsTimelineCaption.setScaleX(caption.scale);
            nvsTimelineCaption.setScaleY(caption.scale);

            nvsTimelineCaption.setRotationZ(caption.angle);

            nvsTimelineCaption.translateCaption(new PointF(caption.translateCaptionX, caption.translateCaptionY));
            String textColor;
            // Opacity is a percentage turned into two hex digits: 50 gives 255 * 50 / 100 = 127.5,
            // cut to 127, "7f". It replaces the color's alpha: "#FF112233" (9 chars) or "#112233"
            // (7 chars) both become "#7f112233". Any other length gives "".
            String textalpha = String.format("%02x", (int) (255 * caption.fontOpacity / 100f));
            if (caption.textColor.length() == 9) {
                textColor = "#" + textalpha + caption.textColor.substring(3);
            } else if (caption.textColor.length() == 7) {
                textColor = "#" + textalpha + caption.textColor.substring(1);

            } else {
                textColor = "";
            }
            nvsTimelineCaption.setTextColor(App.nvsColor(textColor));

            // If the background color is neither 7 nor 9 chars long, the text color is used as the
            // background.
            String backgroundColor = textColor;
            String backalpha = String.format("%02x", (int) (255 * caption.backOpacity / 100f));
            if (caption.backColor.length() == 9) {
                backgroundColor = "#" + backalpha + caption.backColor.substring(3);
            } else if (caption.backColor.length() == 7) {
                backgroundColor = "#" + backalpha + caption.backColor.substring(1);
            }

            nvsTimelineCaption.setBackgroundColor(App.nvsColor(backgroundColor));

            nvsTimelineCaption.setZValue(caption.captionZVal);

            ret.add(nvsTimelineCaption);
        }
        return ret;
    }

    /**
     * Rebuilds the draft's captions the same way, but registers each with the delegate and stores
     * the z value it is given. Failures are counted and reported with one toast at the end.
     */
    public void initModuleCaptions() {
        boolean isSucceed = true;
        for (int i = 0; i < draft.captions.size(); i++) {
            Draft.Caption caption = draft.captions.get(i);
            Logs.e(JSON.toJSONString(caption));
            NvsTimelineCaption nvsTimelineCaption;
            if (caption.isModular()) {
                nvsTimelineCaption = timeline.addModularCaption(caption.text, caption.inPoint, caption.outPoint - caption.inPoint);
            } else {
                nvsTimelineCaption = timeline.addCaption(caption.text, caption.inPoint, caption.outPoint - caption.inPoint, null);
            }
            // A failed caption keeps its draft entry and z value unchanged.
            if (nvsTimelineCaption == null) {
                isSucceed = false;
            } else {
                if (!caption.packageUUID.isEmpty()) {
                    nvsTimelineCaption.applyCaptionStyle(caption.packageUUID);
                }
                if (!caption.fontPath.isEmpty()) {
                    nvsTimelineCaption.setFontByFilePath(caption.fontPath);
                }
                if (!caption.inAnimUUID.isEmpty()) {
                    nvsTimelineCaption.applyModularCaptionInAnimation(caption.inAnimUUID);
                }
                if (!caption.outAnimUUID.isEmpty()) {
                    nvsTimelineCaption.applyModularCaptionOutAnimation(caption.outAnimUUID);
                }
                if (!caption.animUUID.isEmpty()) {
                    nvsTimelineCaption.applyModularCaptionAnimation(caption.animUUID);
                }

                nvsTimelineCaption.setFontSize(caption.fontSize * 10);

                nvsTimelineCaption.setBold(caption.bold);
                nvsTimelineCaption.setItalic(caption.italic);
                nvsTimelineCaption.setLineSpacing(5 * caption.space);
                nvsTimelineCaption.setLetterSpacingType(0);
                nvsTimelineCaption.setLetterSpacing(caption.spaceFont * 5);

                int align = caption.align;
                nvsTimelineCaption.setTextAlignment(align);

                nvsTimelineCaption.setScaleX(caption.scale);
                nvsTimelineCaption.setScaleY(caption.scale);

                nvsTimelineCaption.setRotationZ(caption.angle);

                nvsTimelineCaption.translateCaption(new PointF(caption.translateCaptionX, caption.translateCaptionY));
                String textColor;
                String textalpha = String.format("%02x", (int) (255 * caption.fontOpacity / 100f));
                if (caption.textColor.length() == 9) {
                    textColor = "#" + textalpha + caption.textColor.substring(3);
                } else if (caption.textColor.length() == 7) {
                    textColor = "#" + textalpha + caption.textColor.substring(1);

                } else {
                    textColor = "";
                }
                nvsTimelineCaption.setTextColor(App.nvsColor(textColor));

                String backgroundColor = textColor;
                String backalpha = String.format("%02x", (int) (255 * caption.backOpacity / 100f));
                if (caption.backColor.length() == 9) {
                    backgroundColor = "#" + backalpha + caption.backColor.substring(3);
                } else if (caption.backColor.length() == 7) {
                    backgroundColor = "#" + backalpha + caption.backColor.substring(1);
                }

                nvsTimelineCaption.setBackgroundColor(App.nvsColor(backgroundColor));

                delegate.addCaption(nvsTimelineCaption);
                // addCaption gives it the highest z + 1, and the draft entry is looked up by z.
                caption.captionZVal = (int) nvsTimelineCaption.getZValue();
            }
        }
        if (!isSucceed) {
            App.toast("文本素材丢失");
        }
    }

    /**
     * Each music entry gets its own audio track. Only entries whose file exists get a trimmed clip
     * and a row in the track layout.
     */
    protected void initModuleMusics() {
        for (int i = 0; i < draft.musics.size(); i++) {
            Draft.Music item = draft.musics.get(i);
            String path = item.path;
            String title = item.name;
            NvsAudioTrack nvsAudioTrack = timeline.appendAudioTrack();
            File file = new File(path);
            if (file.exists()) {
                nvsAudioTrack.appendClip(path, item.trimIn, item.trimOut);
                trackLy.addMusic(nvsAudioTrack, title, false, true, item);
            }
        }
    }

    /**
     * Re-adds each packaged effect at its start and duration and restores its z value. The draft
     * index goes to the track layout. Effects the timeline rejects are skipped.
     */
    protected void initModuleEffects() {
        for (int i = 0; i < draft.effects.size(); i++) {
            Draft.Effect item = draft.effects.get(i);
            NvsTimelineVideoFx nvsTimelineVideoFx = timeline.addPackagedTimelineVideoFx(item.trimIn, item.duration, item.packageId);
            if (nvsTimelineVideoFx != null) {
                nvsTimelineVideoFx.setZValue(item.zVal);
                trackLy.addEffect(i, nvsTimelineVideoFx, item, false);
            }
        }
    }

    /**
     * Re-adds stickers with their z value, optional scale and rotation, and offset. -1 in scale or
     * angle means the value was not set.
     */
    protected void initModuleStickers() {
        for (int i = 0; i < draft.stickers.size(); i++) {
            Draft.Sticker item = draft.stickers.get(i);

            NvsTimelineAnimatedSticker timelineAnimatedSticker = timeline.addAnimatedSticker(item.trimIn, item.duration, item.packageId);
            if (timelineAnimatedSticker != null) {
                timelineAnimatedSticker.setZValue(item.zVal);
                // The saved anchor is in view pixels, so it is mapped to the window's canonical
                // coordinates before scaling around it.
                if (item.scale != -1) {
                    PointF anchorPoint = window.mapViewToCanonical(new PointF(item.anchorX, item.anchorY));
                    timelineAnimatedSticker.scaleAnimatedSticker(item.scale, anchorPoint);
                }
                if (item.angle != -1) {
                    timelineAnimatedSticker.rotateAnimatedSticker(item.angle);
                }

                timelineAnimatedSticker.translateAnimatedSticker(new PointF(item.translateCaptionX, item.translateCaptionY));

                trackLy.addSticker(i, timelineAnimatedSticker, item, false);

            }
        }
    }

    /**
     * Transitions are keyed by clip index and applied to the matching clip view. Missing views are
     * reported with one toast.
     */
    protected void initModuleTrans() {
        boolean result = true;
        for (int index : draft.trans.keySet()) {
            Draft.Trans item = draft.trans.get(index);
            VideoCutView vcv = trackLy.getVideoCutView(index);
            if (vcv == null) {
                result = false;
            } else
                vcv.setTransPackageAndTime(item.packageId, item.time);
        }
        if (!result) {
            App.toast("视频素材文件丢失");
        }
    }

    /**
     * Compiles the whole timeline to a timestamped mp4 in the publish folder at the draft's grade.
     * On success it sends the file details to the React Native side and closes the editor.
     */
    private void doExport() {
        String filename = FileUtils.getPublishVideoPath() + System.currentTimeMillis() + ".mp4";
        context.compileTimeline(timeline, 0, timeline.getDuration(), filename, draft.getGradeValue(), 2, 0);
        // Progress updates the loading dialog, whose maximum is set to 100 below.
        context.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
                loadingDialog.setProgress(progress);
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                loadingDialog.dismiss();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filename))));
                NvsVideoClip clip = videoTrack.getClipByIndex(0);
                String clipUrl = clip.getFilePath();
                // An image first clip is used as the cover directly; a video first clip gets a PNG
                // thumbnail in the download folder. If writing it fails, the previous image value
                // is sent.
                if (clipUrl.endsWith(".png") || clipUrl.endsWith(".jpg") || clipUrl.endsWith(".jpeg")) {
                    image = clipUrl;
                } else {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(clip.getFilePath(), 1);
                    try {
                        File file = new File(DOWNLOAD, System.currentTimeMillis() + ".png");
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        image = file.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //发通知给rn端
                WritableMap listener = Arguments.createMap();
                listener.putString("videoPath", filename);
                listener.putString("coverPath", image);
                // Track duration divided by 1,000,000, e.g. 12,500,000 gives 12.
                long value = videoTrack.getDuration() / 1000 / 1000;
                listener.putString("durition", String.valueOf(value));//视频时长
                listener.putString("videoType", String.valueOf(Draft.getInstance().proportion));//视频比例
                File file = new File(filename);
                listener.putString("fileLength", String.valueOf(file.length()));//视频大小 （字节 byte）
                listener.putString("ratio", String.valueOf(ratio));//视频类型
                Logs.e("导出 >> ", image);
                ((MainApplication) ClipperActivity.this.getApplication()).getReactNativeHost().getReactInstanceManager()
                        .getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("publishWork", listener);
                // The editor closes once the result has been emitted.
                finish();
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {

            }
        });
        context.setCompileCallback3(new NvsStreamingContext.CompileCallback3() {
            @Override
            public void onCompileCompleted(NvsTimeline nvsTimeline, boolean b, int i, String s, int i1) {

            }
        });
        loadingDialog.setMax(100);
        loadingDialog.show();
    }

    /**
     * Quota check used when clips were downloaded: code "0000" with data true exports, false shows
     * the limit toast, and any other code does nothing.
     */
    @Post(url = "/vip/checkFun")
    private Fetch requestExport = new Fetch(object -> {
        if (object.getString("code").equals("0000")) {
            if (object.getBoolean("data")) doExport();
            else App.toast("导出次数已达上限");
        }
    }, false);

    /**
     * Membership check used when no clip was downloaded: code "0000" exports, otherwise the server
     * message is shown.
     */
    @Get(url = "/app/usermember/getMember")
    private Fetch requestMember = new Fetch(object -> {
        Logs.e(object);
        if (object.getString("code").equals("0000")) {
            doExport();
        } else {
            App.toast(object.getString("msg"));
        }
    }, false);

    /**
     * Maps the draft grade to a transcode type and sends it through one of the two checks, which
     * starts doExport on success.
     */
    @ClickFeed(R.id.ctrlVideoBn)
    public void export() {
        int transType = 0;
        // Grade 1 or 2 gives 4, 3 gives 3, 4 gives 2, and anything else stays 0.
        switch (draft.getGradeValue()) {
            case 1:
            case 2:
                transType = 4;
                break;
            case 3:
                transType = 3;
                break;
            case 4:
                transType = 2;
                break;
        }
        // HDR overrides the grade, so grade 3 with hdr sends 5 instead of 3.
        if (draft.hdr) {
            transType = 5;
        }
        ratio = transType;
        // Example: a draft that downloaded 2 clips sends type 1 with the definition to the quota
        // check; a new edit sends transType to the membership check.
        if (cloudSize > 0) {
            requestExport.put("type", 1).put("videoDefinition", transType).run();
        } else {
            requestMember.put("transType", transType).run();
        }
    }

    /**
     * The dialog is created on first use and reused afterwards. The play controller is refreshed
     * only on that first creation.
     */
    @ClickFeed(R.id.resolutionBn)
    public void onResolution() {
        if (resolutionDialog == null) {
            resolutionDialog = new ResolutionDialog(this);
            resolutionDialog.createDialog();
            playController.refresh();
        }
        resolutionDialog.show();
    }

    @ClickFeed(R.id.ctrlAddBn)
    public void onAdd() {
        App.startActivity(AlbumActivity.class, "mode", "ONE", (requestCode, resultCode, data) -> {
            // Result 2 adds a list of files and refreshes the controller; result 1 adds one path.
            if (resultCode == 2) {
                ArrayList<String> list = data.getStringArrayListExtra("files");
                trackLy.addVideoList(list);
                playController.refresh();
            }
            if (resultCode == 1) {
                String path = data.getStringExtra("path");
                trackLy.addVideo(path);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With saveState at 0 or above, back opens the save confirmation instead of closing, and
        // the key is reported as not handled.
        if (saveState > -1 && keyCode == KeyEvent.KEYCODE_BACK) {
            confirmDialog.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // TrackLayout.z is static, so it is reset to 500 on finish and the next editor starts from
        // the same value.
        TrackLayout.z = 500;
    }

}
