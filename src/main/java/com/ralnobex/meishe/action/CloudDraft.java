/*
 * Uploads a draft's local videos to Tencent COS and then saves the draft to the server. upload(id,
 * config, callback) builds a CosXmlService from the config's region and credentials and requests
 * the draft by id. When the draft arrives, an upload task starts for each video without a url,
 * each tracked by a slot in uploaded. Every 500 ms checkUploadDraft polls on the handler until the
 * draft exists and all slots are true. It then posts the videos to /draft/saveCloud and invokes
 * the callback.
 */
package com.ralnobex.meishe.action;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.util.JsonData;
import com.priritec.module.SDKModule;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudDraft {
    /**
     * Supplies the Android context for the COS service and shows the result toasts.
     */
    private SDKModule module;

    /**
     * The config passed to the latest public upload call; each video upload reads bucket and
     * cosPath from it.
     */
    private JSONObject data;

    /**
     * One slot per started upload, in start order; a slot turns true when its upload finishes,
     * whether it succeeded, failed or found no file.
     */
    private List<Boolean> uploaded = new ArrayList<>();

    private CosXmlService cosXmlService;

    private Draft draft;

    /**
     * Bound to the looper of the constructing thread, so the polling runs there.
     */
    private Handler handler;

    public CloudDraft(SDKModule module) {
        this.module = module;
        handler = new Handler();
    }

    private Fetch requestDraft = new Fetch(res -> {
        JSONObject data = res.getJSONObject("data");
        if (null != data) {
            draft = Draft.parse(JsonData.parseData(data));
            for (int i = 0; i < draft.videos.size(); i++) {
                Draft.Video video = draft.videos.get(i);
                // Slot indexes count only videos that need uploading: for videos with urls "a", ""
                // and "", the second and third videos get slots 0 and 1.
                if (video.url.isEmpty()) {
                    uploaded.add(false);
                    upload(uploaded.size() - 1, video);
                }
            }
        }
    });

    public void upload(int id, JSONObject object, Callback callback) {
        // Clears the slots of any earlier run before the new draft fills them.
        uploaded.clear();
        // 准备工作
        data = object;
        QCloudCredentialProvider provider = new QCloudCredentialProvider(object);
        String region = object.getString("region");
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();
        cosXmlService = new CosXmlService(module.getContext(), serviceConfig, provider);

        requestDraft.url = "/draft/searchById";
        requestDraft.method = "GET";
        // A lookup that fails or brings no draft stops the polling and answers at once.
        requestDraft.setComplete(found -> {
            if (draft == null) {
                handler.removeCallbacksAndMessages(null);
                callback.invoke();
            }
        });
        requestDraft.put("id", id).run();

        // The first check runs 500 ms after the request is sent.
        handler.postDelayed(() -> {
            checkUploadDraft(id, callback);
        }, 500);
    }

    private void upload(int index, Draft.Video video) {
        // 上传
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        // 存储桶名称
        String bucket = data.getString("bucket");
        // 对象在存储桶中的位置标识符，即对象键
        String fileName = video.path.substring(video.path.lastIndexOf("/") + 1);
        // The key is the config prefix, then the current time in milliseconds, then the file name,
        // so two uploads of the same file get different keys.
        String cosPath = data.getString("cosPath") + System.currentTimeMillis() + fileName;

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(video.path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            uploaded.set(index, true);
            return;
        }
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, stream);
        // 设置上传进度回调
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
            }
        });
        // 设置上传任务回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                COSXMLUploadTask.COSXMLUploadTaskResult result = (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                // The url and key stored on the video are what checkUploadDraft later serialises.
                video.url = result.accessUrl;
                video.cosPath = cosPath;

                uploaded.set(index, true);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                // The slot is marked done so the draft is still saved; this video keeps its empty url.
                if (e != null) e.printStackTrace();
                else e1.printStackTrace();
                uploaded.set(index, true);
            }
        });
        // 设置任务状态回调, 可以查看任务过程
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }

    private Fetch requestSaveCloud = new Fetch(res -> {
        // Code "0000" means the save succeeded; any other code shows the server's msg text.
        if (res.getString("code").equals("0000")) {
            module.toast("上传云端草稿成功");
        } else {
            module.toast(res.getString("msg"));
        }
    }, false);

    private void checkUploadDraft(int id, Callback callback) {
        // Reschedules while the draft has not arrived or any slot is false. Once it has, an empty
        // list passes at once.
        for (Boolean upload : draft == null ? Collections.singletonList(false) : uploaded) {
            if (!upload) {
                handler.postDelayed(() -> {
                    checkUploadDraft(id, callback);
                }, 500);
                return;
            }
        }

        // Reached only when the draft is set and no slot is false; the callback is invoked right
        // after run() returns, apart from requestSaveCloud's own handler.
        requestSaveCloud.url = "/draft/saveCloud";
        requestSaveCloud.method = "POST";
        // The video list is serialised with fastjson, including the url and cosPath filled in by
        // successful uploads.
        requestSaveCloud.put("id", id).put("videos", JSON.toJSONString(draft.videos)).run();
        callback.invoke();
    }
}
