// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. Installs asset packages (effects, transitions, caption styles,
// stickers, caption animations, templates): a package is a file whose name up to the first '.'
// is its id. Installed ids and their files are kept in the app's files folder
// (nvs_asset_packages.properties), so a draft opened later finds the packages it uses. Licence
// files are ignored.
//
// A template package (the type ModulePreviewActivity installs) is a UTF-8 JSON file:
//   {"width": 1080, "height": 1920,                          (optional; 1080x1920 by default)
//    "footages": [{"id": "footage1", "type": 0, "canReplace": true,
//                  "clips": [{"trackIndex": 0, "duration": 3000000}]}],
//    "captions": [{"text": "Title", "replaceId": "caption1", "trackIndex": 0, "clipIndex": 0}]}
// Durations are microseconds. The clips of each video track lie end to end in the order they
// appear in the file; a clip's index on its track counts from 0 in that order. A caption spans
// the clip (trackIndex, clipIndex) it names, or the whole timeline when there is no such clip,
// and carries its replaceId as template attachment "MSTemplate-ReplaceId". A footage type of 3
// marks footage the app does not offer for replacement.
package com.meicam.sdk;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_CAPTIONSTYLE = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0, ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2,
            ASSET_PACKAGE_MANAGER_ERROR_NAME = 1, ASSET_PACKAGE_MANAGER_ERROR_WORKING_INPROGRESS = 3, ASSET_PACKAGE_MANAGER_ERROR_IO = 4;
    private static final String TEMPLATE_REPLACE_ID = "MSTemplate-ReplaceId";

    /** Installed package id -> package file, shared by every instance; reloaded from the registry file when an engine starts. */
    private static final Properties installed = new Properties();
    private final File registry;
    private final Handler handler;
    private AssetPackageManagerCallback callback;

    NvsAssetPackageManager(Context context, Handler handler) {
        this.handler = handler;
        registry = context == null ? null : new File(context.getApplicationContext().getFilesDir(), "nvs_asset_packages.properties");
        if (registry == null) return;
        installed.clear();
        try (InputStream in = new FileInputStream(registry)) {
            installed.load(in);
        } catch (Exception ignored) {
            // no registry yet, or unreadable: nothing installed
        }
    }

    static boolean isInstalled(String packageId) {
        return packageId != null && !packageId.isEmpty() && installed.getProperty(packageId) != null;
    }

    public void setCallbackInterface(AssetPackageManagerCallback callback) { this.callback = callback; }

    /**
     * Installs the package file and appends its id to outId. The first time, a synchronous install
     * answers NO_ERROR; an asynchronous one answers WORKING_INPROGRESS and the callback follows on
     * the main thread with NO_ERROR. After that it answers ALREADY_INSTALLED with no callback; NAME
     * for a path whose file name gives no id (as a material list's "none" entry, a folder path,
     * does) and IO for a missing file.
     */
    public int installAssetPackage(String packagePath, String licensePath, int type, boolean synchronous, StringBuilder outId) {
        if (packagePath == null) return ASSET_PACKAGE_MANAGER_ERROR_IO;
        String id = packagePath.substring(packagePath.lastIndexOf('/') + 1).split("\\.", -1)[0];
        if (id.isEmpty()) return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        File file = new File(packagePath);
        if (!file.isFile()) return ASSET_PACKAGE_MANAGER_ERROR_IO;
        if (outId != null) outId.append(id);
        boolean known = isInstalled(id);
        installed.setProperty(id, file.getAbsolutePath());
        if (registry != null) {
            try (OutputStream out = new FileOutputStream(registry)) {
                installed.store(out, "installed asset packages");
            } catch (Exception ignored) {
                // kept for this run only
            }
        }
        if (known) return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        if (synchronous) return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
        handler.post(() -> {
            if (callback != null) callback.onFinishAssetPackageInstallation(id, packagePath, type, ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR);
        });
        return ASSET_PACKAGE_MANAGER_ERROR_WORKING_INPROGRESS;
    }

    /** The template's footages, read from its package file; empty when it is not installed or unreadable. */
    public List<NvsTemplateFootageDesc> getTemplateFootages(String templateId) {
        List<NvsTemplateFootageDesc> footages = new ArrayList<>();
        JSONObject template = template(templateId);
        JSONArray list = template.optJSONArray("footages");
        Map<Integer, Long> trackEnds = new HashMap<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) continue;
            NvsTemplateFootageDesc desc = new NvsTemplateFootageDesc();
            desc.id = item.optString("id");
            desc.type = item.optInt("type");
            desc.canReplace = item.optBoolean("canReplace");
            JSONArray clips = item.optJSONArray("clips");
            for (int j = 0; clips != null && j < clips.length(); j++) {
                JSONObject clip = clips.optJSONObject(j);
                if (clip == null) continue;
                NvsTemplateFootageCorrespondingClipInfo info = new NvsTemplateFootageCorrespondingClipInfo();
                info.trackIndex = Math.max(0, clip.optInt("trackIndex"));
                info.inpoint = trackEnds.containsKey(info.trackIndex) ? trackEnds.get(info.trackIndex) : 0;
                info.outpoint = info.inpoint + Math.max(0, clip.optLong("duration"));
                trackEnds.put(info.trackIndex, info.outpoint);
                desc.correspondingClipInfos.add(info);
            }
            footages.add(desc);
        }
        return footages;
    }

    public List<NvsTemplateCaptionDesc> getTemplateCaptions(String templateId) {
        List<NvsTemplateCaptionDesc> captions = new ArrayList<>();
        JSONArray list = template(templateId).optJSONArray("captions");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) continue;
            NvsTemplateCaptionDesc desc = new NvsTemplateCaptionDesc();
            desc.text = item.optString("text");
            desc.replaceId = item.optString("replaceId");
            desc.trackIndex = item.optInt("trackIndex");
            desc.clipIndex = item.optInt("clipIndex");
            captions.add(desc);
        }
        return captions;
    }

    private static JSONObject template(String templateId) {
        try {
            if (isInstalled(templateId)) {
                byte[] bytes = Files.readAllBytes(new File(installed.getProperty(templateId)).toPath());
                return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            }
        } catch (Exception ignored) {
            // not a readable template
        }
        return new JSONObject();
    }

    /** Lays out the template's clips, with each footage's file replaced by the one given for its id. */
    NvsTimeline createTemplateTimeline(NvsStreamingContext context, String templateId, List<NvsStreamingContext.templateFootageInfo> replacements) {
        if (!isInstalled(templateId)) return null;
        JSONObject template = template(templateId);
        NvsVideoResolution res = new NvsVideoResolution();
        res.imageWidth = template.optInt("width", 1080);
        res.imageHeight = template.optInt("height", 1920);
        res.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audio = new NvsAudioResolution();
        audio.sampleRate = 44100;
        audio.channelCount = 2;
        NvsTimeline timeline = context.createTimeline(res, new NvsRational(25, 1), audio);
        Map<String, String> files = new HashMap<>();
        if (replacements != null) for (NvsStreamingContext.templateFootageInfo info : replacements) files.put(info.footageId, info.filePath);
        for (NvsTemplateFootageDesc footage : getTemplateFootages(templateId)) {
            String path = files.get(footage.id) == null ? "" : files.get(footage.id);
            for (NvsTemplateFootageCorrespondingClipInfo info : footage.correspondingClipInfos) {
                while (timeline.getVideoTrackByIndex(info.trackIndex) == null) timeline.appendVideoTrack();
                NvsVideoTrack track = timeline.getVideoTrackByIndex(info.trackIndex);
                track.add(track.getClipCount(), track.newClip(path, 0, info.outpoint - info.inpoint));
            }
        }
        for (NvsTemplateCaptionDesc desc : getTemplateCaptions(templateId)) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(desc.trackIndex);
            NvsVideoClip clip = track == null ? null : track.getClipByIndex(desc.clipIndex);
            long in = clip == null ? 0 : clip.getInPoint(), out = clip == null ? timeline.getDuration() : clip.getOutPoint();
            NvsTimelineCaption caption = timeline.addCaption(desc.text, in, out - in, null);
            caption.templateAttachments.put(TEMPLATE_REPLACE_ID, desc.replaceId);
        }
        return timeline;
    }

    public interface AssetPackageManagerCallback {
        void onFinishAssetPackageInstallation(String assetPackageId, String assetPackageFilePath, int assetPackageType, int error);
        void onFinishAssetPackageUpgrading(String assetPackageId, String assetPackageFilePath, int assetPackageType, int error);
    }

    public static class NvsTemplateFootageDesc {
        public String id;
        public int type;
        public boolean canReplace;
        public List<NvsTemplateFootageCorrespondingClipInfo> correspondingClipInfos = new ArrayList<>();
        /** Nested footages; templates of this stand-in have none. */
        public List<NvsTemplateFootageDesc> timelineClipFootages;
    }

    public static class NvsTemplateFootageCorrespondingClipInfo {
        public int trackIndex;
        public long inpoint, outpoint;
    }

    public static class NvsTemplateCaptionDesc {
        public String text, replaceId;
        public int clipIndex, trackIndex;
    }
}
