/*
 * Wraps OkHttp calls against App.URL and adds file transfer helpers. An instance holds a method
 * and url (set by FetchBinder from @Get or @Post), a parameter map and callbacks. run fills the
 * params, adds paging values from an optional Binder, and sends the request on a new thread: doGet
 * puts params in the query string, doPost sends them as a JSON body. doRequest parses the JSON
 * reply; when its code is "0000", or isCode is false, it posts callback and complete through
 * App.post. Static helpers upload a file to COS or to a multipart endpoint, and download a URL to
 * a file while reporting to an OnDownloadListener.
 */
package com.ralnobex.core.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.ralnobex.core.App;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.action.QCloudCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Fetch {

    public String method;

    /**
     * Path that createRequest appends to App.URL.
     */
    public String url;

    /**
     * Request parameters, used as the query string for GET and as the JSON body for POST. run
     * clears them whenever it receives a filler callback.
     */
    private JSONObject params = new JSONObject();

    /**
     * Receives the parsed reply, posted through App.post, only when doRequest accepts it.
     */
    private VoidCallback<JSONObject> callback;

    /**
     * Optional. It gets true when an accepted reply has at least one key, and false on every
     * failure path except a 403 code.
     */
    private VoidCallback<Boolean> complete;

    /**
     * When false, any successful HTTP reply reaches callback whatever its code field holds.
     */
    private boolean isCode = true;

    public Fetch(VoidCallback<JSONObject> callback) {
        this.callback = callback;
    }

    public Fetch(VoidCallback<JSONObject> callback, boolean isCode) {
        this.callback = callback;
        this.isCode = isCode;
    }

    /**
     * Returns this for chaining, e.g. put("id", 5).put("name", "x"); putting a name again replaces
     * the earlier value.
     */
    public Fetch put(String name, Object value) {
        this.params.put(name, value);
        return this;
    }

    public Fetch putAll(JSONObject object) {
        this.params.putAll(object);
        return this;
    }

    /**
     * Unchecked cast; a wrong E fails at the caller with ClassCastException.
     */
    public <E> E getParam(String name) {
        return (E)this.params.get(name);
    }

    /**
     * Builds a COS client for the region in data, with credentials also derived from data, then
     * uploads the local file at url.
     */
    public static void uploadImage(String url, Context context, JSONObject data, VoidCallback<String> callback) {
        QCloudCredentialProvider credentialProvider = new QCloudCredentialProvider(data);
        String region = data.getString("region");
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();
        CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, credentialProvider);
        upload(cosXmlService, data, url, callback);
    }

    private static void upload(CosXmlService cosXmlService, JSONObject data, String path, VoidCallback<String> callback) {
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucket = data.getString("bucket");
        // The object key joins data's cosPath, the current millisecond time and the file name with
        // no separator: path /a/b.png, cosPath img/ and time 1234 give img/1234b.png.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        String cosPath = data.getString("cosPath") + System.currentTimeMillis() + fileName;
        COSXMLUploadTask cosxmlUploadTask = null;

        // A missing local file ends the upload with only a stack trace; callback is never run.
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        cosxmlUploadTask = transferManager.upload(bucket, cosPath, inputStream);

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {

            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            // callback receives the access URL of the uploaded object; the failure branch below
            // never calls it.
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                callback.run(cOSXMLUploadTaskResult.accessUrl);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });

        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {

            }
        });
    }

    /**
     * Posts the file as multipart field "file" to App.URL plus path, with the same headers as
     * createRequest. callback gets data.url only when the HTTP call succeeds and the code is
     * "0000", and it runs on OkHttp's callback thread rather than through App.post.
     */
    public static void upload(String path, String videoFile, VoidCallback<String> callback) {
        File file = new File(videoFile);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();

        Request.Builder builder = new Request.Builder().url(App.URL + path).header("client_type", "2").header("token", App.TOKEN);
        Request request = builder.post(requestBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    JSONObject object = JSON.parseObject(string);
                    if ("0000".equals(object.getString("code"))) {
                        callback.run(object.getJSONObject("data").getString("url"));
                    }
                }
                response.close();
            }
        });
    }

    /**
     * 文件下载
     */
    public static void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        // A null or empty url only shows a toast; the listener is not notified.
        if (url == null || "".equals(url)) {
            App.toast("非法的授权文件,请联系云美摄管理员");
            return;
        }
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is posted without listener.handler, unlike the other
                // notifications.
                App.post(() -> {
                    listener.onDownloadFailed(e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                File dir = new File(destFileDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                // An existing file with the same name counts as already downloaded: success is
                // reported and nothing is fetched.
                if (file.exists()) {
                    App.post(() -> {
                        listener.onDownloadSuccess(file);
                    }, listener.handler);
                    response.close();
                    return;
                }
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is thrown so that it joins the shared failure path below.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Posted after every buffer read of up to 2048 bytes; for example, 1024
                        // bytes of 4096 gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        App.post(() -> {
                            listener.onDownloading(progress);
                        }, listener.handler);
                    }
                    fos.flush();

                    App.post(() -> {
                        listener.onDownloadSuccess(file);
                    }, listener.handler);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes the partial file so the exists check above does not treat it as
                    // finished next time.
                    file.delete();
                    App.post(() -> {
                        listener.onDownloadFailed(e);
                    }, listener.handler);

                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 下载监听
     */
    public static abstract class OnDownloadListener<T extends Entity> {

        /**
         * Set through setEntity for subclasses; nothing in this class reads it.
         */
        protected T e;

        /**
         * Passed to App.post for progress, success and the HTTP-level failure; it stays null
         * unless setHandler is called.
         */
        protected Handler handler;

        public void setEntity(T e) {
            this.e = e;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public abstract void onDownloadSuccess(File file);

        public abstract void onDownloading(int progress);

        public abstract void onDownloadFailed(Exception e);

    }

    /**
     * Optional paging source whose values run adds to params.
     */
    private Binder binder;

    /**
     * A non-null filler clears params and refills them; without one, the previous params are
     * reused. Binder values then override any current and pageSize keys, and each call starts a
     * fresh thread for the request.
     */
    public void run(VoidCallback<Fetch> callback) {
        if (callback != null) {
            this.params.clear();
            callback.run(this);
        }
        if (binder != null) {
            put("current", binder.getCurrent());
            put("pageSize", binder.getPageSize());
        }
        switch (this.method.toUpperCase()) {
            case "GET": {new Thread(this::doGet).start(); break;}
            case "POST": {new Thread(this::doPost).start(); break;}
            default: {}
        }
    }

    public void run() {
        run(null);
    }

    public void setComplete(VoidCallback<Boolean> complete) {
        this.complete = complete;
    }

    public void setBinder(Binder binder) {
        this.binder = binder;
    }

    /**
     * Builds "?a=1&b=2" from params in the JSONObject's key order. Values are percent-encoded,
     * and empty params add no "?".
     */
    private void doGet() {
        String paramString = "?";
        int i = 0;

        for (String name: this.params.keySet()) {
            if (i > 0) {
                paramString += "&";
            }

            // Names are inserted unencoded; for example, params a=1 and b="x y" give ?a=1&b=x%20y.
            paramString += name + "=" + Uri.encode(this.params.getString(name));
            i++;
        }

        if (paramString.length() == 1) {
            paramString = "";
        }

        Logs.e("do get >>", App.URL + this.url + paramString);

        OkHttpClient client = new OkHttpClient();
        Request request = createRequest(this.url + paramString).get().build();
        doRequest(client, request);
    }

    /**
     * All params go into the JSON body; the URL has no query string.
     */
    private void doPost() {
        Logs.e("do post >>", App.URL + this.url, params);
        OkHttpClient client = new OkHttpClient();
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.params.toJSONString());
        Request request = createRequest(this.url).post(body).build();
        doRequest(client, request);
    }

    private void doRequest(OkHttpClient client, Request request) {
        try {
            // execute blocks, so this must run only on the thread that run starts.
            Response response = client.newCall(request).execute();

            JSONObject result = null;

            if (response.isSuccessful()) {
                String string = response.body().string();
                result = JSON.parseObject(string);
                Logs.e(">>>>>>>>>>>>>>>", result);
                // A 403 code ends the session: it shows a toast, finishes the current Activity,
                // and skips both callback and complete.
                if ("403".equals(result.getString("code"))) {
                    App.toast("登录失效,请重新登录");
                    App.currentActivity.finish();
                    return;
                }
                if (!this.isCode || "0000".equals(result.getString("code"))) {
                    final JSONObject r = result;

                    // callback and complete run through App.post, not on this worker thread.
                    App.post(() -> {
                        this.callback.run(r);
                        if (this.complete != null) {
                            this.complete.run(r.size() > 0);
                        }
                    });
                    return;
                }
            }

            // An HTTP error or a code other than "0000" reports false to complete, and callback is
            // not called. An IOException also reports false to complete.
            response.close();
            if (this.complete != null) {
                App.post(() -> this.complete.run(false));
            }
            if (result != null) {
                Logs.e(result);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (this.complete != null) {
                App.post(() -> this.complete.run(false));
            }
        }
    }

    /**
     * Every request from run goes to App.URL plus the path, with header client_type 2 and the
     * value App.TOKEN holds when the request is built.
     */
    private Request.Builder createRequest(String url) {
        return new Request.Builder().url(App.URL + url).header("client_type", "2").header("token", App.TOKEN);
    }

    /**
     * Supplies the paging numbers that run puts into params as current and pageSize.
     */
    public interface Binder {

        int getCurrent();

        int getPageSize();

    }

}
