/*
 * Previews a downloadable template described by the JSON in the intent's "data" extra and prepares
 * it for use. onView parses that JSON and starts the looping demo video. onListener then downloads
 * the license file; its listener downloads the package, and that listener installs both through
 * the streaming SDK. Installation fills footageInfos and captionInfos, which live inside the
 * parsed data object, so the JSON that use hands to ModuleAlbumActivity carries the filled slots.
 * onPrepare must run before onListener, because DOWNLOAD is set there.
 */
package com.ralnobex.meishe.activity.module;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.widget.VideoView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.caption.CaptionEntity;
import com.priritec.module.SDKModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_module_preview)
public class ModulePreviewActivity extends DataBindActivity {

    /**
     * Absolute path of the app's external files directory, set in onPrepare. Both downloads are
     * saved here, and the license and package paths are rebuilt from it.
     */
    private static String DOWNLOAD;

    /**
     * True while the demo video or template assets are pending, and use refuses to proceed while
     * it is true. It is cleared when the video is prepared or installation finishes, and set again
     * on each download progress report.
     */
    @Property
    private StateItem<Boolean> loading;

    /**
     * Template description parsed from the intent. Its infoUrl object holds footageInfos and
     * captionInfos, so filling those arrays also updates data.
     */
    private JSONObject data;
    /**
     * Replaceable clip slots, one JSON object per corresponding clip, rewritten by handle in index
     * order.
     */
    private JSONArray footageInfos;
    private JSONArray captionInfos;

    @Id
    private ContentLoadingProgressBar loadBar;
    @Id
    private VideoView videoView;

    private NvsStreamingContext context;
    /**
     * Full local path of the license file, set in onListener before its download starts and later
     * passed to install.
     */
    private String lic;
    /**
     * Formats a millisecond duration as seconds through App.floorString with one decimal, e.g.
     * 12345 is passed as 12.345.
     */
    @Template("duration")
    private Callback<String, Long> callback = l -> "时长: " + App.floorString(l / 1000f, 1) + "s";
    @Template("clipCount")
    private Callback<String, Integer> count = integer -> "片段: " + integer;
    /**
     * First stage of the download chain: once the license file is saved, downloads the package
     * named by the last path segment of packageUrl.
     */
    private Fetch.OnDownloadListener<CaptionEntity> licListener = new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadSuccess(File result) {
            String url = data.getString("packageUrl");
            // E.g. a url ending in "/a/b.zip" yields "b.zip"; a url without "/" keeps the whole
            // string, because lastIndexOf returns -1 and the substring starts at 0.
            packageFileName = url.substring(url.lastIndexOf("/") + 1);
            Fetch.download(url, DOWNLOAD, packageFileName, downloadListener);
        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
        }
    };
    /**
     * Set by licListener before the package download starts and read by downloadListener to
     * rebuild the saved file's path.
     */
    private String packageFileName;
    /**
     * Second stage: installs the saved package with the license path stored in lic.
     */
    private Fetch.OnDownloadListener<Entity> downloadListener = new Fetch.OnDownloadListener<Entity>() {
        @Override
        public void onDownloadSuccess(File result) {
            install(DOWNLOAD + File.separator + packageFileName, lic);
        }

        @Override
        public void onDownloading(int progress) {
            // Keeps loading true while bytes arrive, even if the prepared demo video already
            // cleared it.
            loading.set(true);
        }

        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
        }
    };

    @Override
    protected void onPrepare() {
        DOWNLOAD = getExternalFilesDir(null).getAbsolutePath();
        // install and getTemplateFootageDescVideo both use this context's asset package manager;
        // the latter returns an empty list if the context is null.
        context = NvsStreamingContext.init(this, null);
        context.setDefaultCaptionFade(false);
        setStatusBarColor("#000000");
    }

    @Override
    protected void onState() {
        loading.set(true);
    }

    @Override
    protected void onView() {
        loadBar.getIndeterminateDrawable().setColorFilter(
                0xFFFE4675, PorterDuff.Mode.MULTIPLY
        );
        loading.set(true);
        data = JSON.parseObject(getIntent().getStringExtra("data"));
        Logs.e("data >> ", data);
        property.set("description", data.getString("description"));
        property.set("displayNameZhCn", data.getString("displayNameZhCn"));
        JSONObject infoUrl = data.getJSONObject("infoUrl");
        footageInfos = infoUrl.getJSONArray("footageInfos");
        // Missing arrays are created and put back into infoUrl, so handle can append to them and
        // the additions travel with data.
        if (footageInfos == null)
            infoUrl.put("footageInfos", footageInfos = new JSONArray());
        captionInfos = infoUrl.getJSONArray("captionInfos");
        if (captionInfos == null)
            infoUrl.put("captionInfos", captionInfos = new JSONArray());
        int clipCount = 0;
        if (footageInfos != null)
            clipCount = footageInfos.size();
        property.set("clipCount", clipCount);
        // getLongValue yields 0 when duration is absent.
        property.set("duration", infoUrl.getLongValue("duration"));

        videoView.setVideoPath(data.getString("demoVideoUrl"));
        // Restarting the player on completion makes the demo loop.
        videoView.setOnCompletionListener(player -> player.start());
        // Preparing the demo clears loading independently of the download chain.
        videoView.setOnPreparedListener(player -> loading.set(false));
    }

    @Override
    protected void onListener() {
        String url = data.getString("licenseFileUrl");
        String fileName = data.getString("licenseFileName");
        lic = DOWNLOAD + File.separator + fileName;
        Logs.e("lic", lic);
        // Starts the download chain; on success it runs through licListener and downloadListener
        // to install.
        Fetch.download(url, DOWNLOAD, fileName, licListener);
    }

    @Click(R.id.useBn)
    public void use() {
        // While loading, only a toast is shown and the album screen is not opened.
        if (loading.value) {
            App.toast("正在下载模板素材,请稍后");
            return;
        }
        // The album screen is opened from SDKModule.check's callback, with the two storage
        // permissions requested. The intent carries data with whatever slots handle has written so
        // far.
        SDKModule.check(granted -> {
            Intent intent = new Intent(this, ModuleAlbumActivity.class);
            intent.putExtra("data", data.toJSONString());
            intent.putExtra("mode", "ALL");
            startActivity(intent);
        }, new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        }, this);
    }

    private void install(String package_path, String license_path) {
        StringBuilder parseError = new StringBuilder();
        NvsAssetPackageManager manager = context.getAssetPackageManager();
        Logs.e("install >> ", license_path, "", package_path);
        // A result of 2 is handled at once; otherwise the callback registered below reports
        // completion.
        int result = manager.installAssetPackage(package_path, license_path, 13, false, parseError);
        // 2: package already installed, the builder holds its id
        if (result == 2) {
            handle(parseError.toString(), manager);
            videoView.start();
            loading.set(false);
        }
        // The callback is registered after the install call. The finish handler fills slots only
        // when its last argument is 0, but in every case it starts the video and clears loading.
        manager.setCallbackInterface(new NvsAssetPackageManager.AssetPackageManagerCallback() {
            @Override
            public void onFinishAssetPackageInstallation(String s, String s1, int i, int i1) {
                if (i1 == 0) handle(s, manager);
                videoView.start();
                loading.set(false);
            }

            @Override
            public void onFinishAssetPackageUpgrading(String s, String s1, int i, int i1) {

            }
        });
    }

    /**
     * Copies the installed package's replaceable footage clips and captions into footageInfos and
     * captionInfos, matched by position. An existing object at an index is overwritten and a new
     * one is appended past the end: with 2 stored entries and 3 clips, entries 0 and 1 are updated
     * and a third is added.
     */
    private void handle(String packak_id, NvsAssetPackageManager manager) {
        List<NvsAssetPackageManager.NvsTemplateFootageDesc> allNvsTemplateFootageDescs = getTemplateFootageDescVideo(packak_id);
        if (allNvsTemplateFootageDescs != null) {
            int index = 0;
            for (NvsAssetPackageManager.NvsTemplateFootageDesc mNvsTemplateFootageDesc : allNvsTemplateFootageDescs) {
                if (!mNvsTemplateFootageDesc.canReplace)
                    continue;
                // One replaceable footage can map to several clips. Each clip gets its own slot
                // sharing the footage id, and its duration is outpoint minus inpoint, e.g. 2000000
                // minus 500000 gives 1500000.
                for (NvsAssetPackageManager.NvsTemplateFootageCorrespondingClipInfo info : mNvsTemplateFootageDesc.correspondingClipInfos) {
                    JSONObject object;
                    if (index < footageInfos.size())
                        object = footageInfos.getJSONObject(index);
                    else {
                        object = new JSONObject();
                        footageInfos.add(object);
                    }
                    object.put("trackIndex", info.trackIndex);
                    object.put("inPoint", info.inpoint);
                    object.put("duration", info.outpoint - info.inpoint);
                    object.put("footageId", mNvsTemplateFootageDesc.id);
                    object.put("index", index);
                    object.put("type", "videoImage");
                    index++;
                }
            }
            // clipCount is refreshed from the array size after the walk.
            property.set("clipCount", footageInfos.size());
        }
        // Captions use a separate counter, so caption slots are numbered from 0 regardless of how
        // many footage slots were written.
        int index = 0;
        List<NvsAssetPackageManager.NvsTemplateCaptionDesc> templateCaptions = manager.getTemplateCaptions(packak_id);
        if (templateCaptions != null) {
            for (NvsAssetPackageManager.NvsTemplateCaptionDesc mNvsTemplateCaptionDesc : templateCaptions) {
                JSONObject object;
                if (index < captionInfos.size())
                    object = captionInfos.getJSONObject(index);
                else {
                    object = new JSONObject();
                    captionInfos.add(object);
                }
                object.put("text", mNvsTemplateCaptionDesc.text);
                object.put("clipIndex", mNvsTemplateCaptionDesc.clipIndex);
                object.put("trackIndex", mNvsTemplateCaptionDesc.trackIndex);
                object.put("replaceId", mNvsTemplateCaptionDesc.replaceId);
                index++;
            }
        }
    }

    /**
     * Collects footage descriptors depth-first and skips any node whose type is 3 at every level.
     * The order of the returned list fixes the slot indexes assigned in handle.
     */
    public List<NvsAssetPackageManager.NvsTemplateFootageDesc> getTemplateFootageDescVideo(String packageId) {
        List<NvsAssetPackageManager.NvsTemplateFootageDesc> ret = new ArrayList<>();
        if (context == null)
            return ret;
        NvsAssetPackageManager manager = context.getAssetPackageManager();
        List<NvsAssetPackageManager.NvsTemplateFootageDesc> templateFootages = manager.getTemplateFootages(packageId);
        for (NvsAssetPackageManager.NvsTemplateFootageDesc desc : templateFootages) {
            if (needDealFootageDesc(desc))
                getAllNvsTemplateFootageDescs(ret, desc);
        }
        return ret;
    }

    /**
     * Adds folderNode itself when it has no children; otherwise it recurses into each child that
     * passes needDealFootageDesc, so only leaves end up in result.
     */
    private void getAllNvsTemplateFootageDescs(List<NvsAssetPackageManager.NvsTemplateFootageDesc> result, NvsAssetPackageManager.NvsTemplateFootageDesc folderNode) {
        List<NvsAssetPackageManager.NvsTemplateFootageDesc> timelineClipFootages = folderNode.timelineClipFootages;
        if (folderNode.timelineClipFootages == null || timelineClipFootages.size() == 0) {
            if (needDealFootageDesc(folderNode)) {
                result.add(folderNode);
            }
            return;
        }
        for (NvsAssetPackageManager.NvsTemplateFootageDesc child : timelineClipFootages) {
            if (needDealFootageDesc(child))
                getAllNvsTemplateFootageDescs(result, child);
        }
    }

    /**
     * The only filter used by the traversal; a node of type 3 is dropped together with its whole
     * subtree.
     */
    private boolean needDealFootageDesc(NvsAssetPackageManager.NvsTemplateFootageDesc folderNode) {
        return folderNode.type != 3;
    }
}
