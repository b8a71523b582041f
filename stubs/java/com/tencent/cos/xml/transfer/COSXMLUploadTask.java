// Small working replacement of the Tencent COS SDK for this project: one upload, sent on a
// background thread as an HTTP PUT of the data's bytes to the object's URL (see CosXmlService),
// after the credential provider has been asked for credentials.
//
// The listeners are called on that thread: progress as the bytes go out, each new state
// (WAITING, IN_PROGRESS, then COMPLETED or FAILED), and at the end onSuccess with a
// COSXMLUploadTaskResult whose accessUrl is the object's URL (served back by GET), or onFail.
// A listener set after an event has happened is told the latest one at once, so none is missed
// however early the upload ends.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class COSXMLUploadTask {

    /** The result of an upload that succeeded. */
    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String accessUrl;
    }

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final CosXmlService service;
    private final CosXmlRequest request;
    private final InputStream data;

    private final Object lock = new Object();
    private CosXmlProgressListener progressListener;
    private TransferStateListener stateListener;
    private CosXmlResultListener resultListener;
    private long complete = -1;
    private long target = -1;
    private TransferState state = TransferState.WAITING;
    private boolean finished;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, InputStream data) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.data = data;
    }

    void start() {
        new Thread(this::run, "cos-upload " + request.getCosPath()).start();
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        synchronized (lock) {
            progressListener = listener;
            if (listener != null && complete >= 0) listener.onProgress(complete, target);
        }
    }

    public void setTransferStateListener(TransferStateListener listener) {
        synchronized (lock) {
            stateListener = listener;
            if (listener != null) listener.onStateChanged(state);
        }
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (lock) {
            resultListener = listener;
            if (listener != null && finished) tellResult();
        }
    }

    private void run() {
        setState(TransferState.IN_PROGRESS);
        COSXMLUploadTaskResult success = null;
        CosXmlClientException client = null;
        CosXmlServiceException server = null;
        try {
            service.prepareCredentials();
            if (data == null) throw new CosXmlClientException("no data to upload", null);
            HttpUrl url = service.objectUrl(request.getBucket(), request.getCosPath());
            long size = data.available();
            Request put = new Request.Builder().url(url).put(new StreamBody(size)).build();
            try (Response response = service.getClient().newCall(put).execute()) {
                if (!response.isSuccessful()) {
                    throw new CosXmlServiceException(response.code(), response.message());
                }
                success = new COSXMLUploadTaskResult();
                success.httpCode = response.code();
                success.accessUrl = url.toString();
            }
        } catch (CosXmlClientException e) {
            client = e;
        } catch (CosXmlServiceException e) {
            server = e;
        } catch (IOException | RuntimeException e) {
            client = new CosXmlClientException("upload failed: " + e, e);
        } finally {
            closeData();
        }
        finish(success, client, server);
    }

    private void closeData() {
        if (data == null) return;
        try {
            data.close();
        } catch (IOException ignored) {
            // Nothing more to read from it either way.
        }
    }

    private void setState(TransferState newState) {
        synchronized (lock) {
            state = newState;
            if (stateListener != null) stateListener.onStateChanged(newState);
        }
    }

    private void setProgress(long sent, long total) {
        synchronized (lock) {
            complete = sent;
            target = total;
            if (progressListener != null) progressListener.onProgress(sent, total);
        }
    }

    private void finish(CosXmlResult success, CosXmlClientException client, CosXmlServiceException server) {
        synchronized (lock) {
            result = success;
            clientException = client;
            serviceException = server;
            finished = true;
            setState(success != null ? TransferState.COMPLETED : TransferState.FAILED);
            if (resultListener != null) tellResult();
        }
    }

    private void tellResult() {
        if (result != null) {
            resultListener.onSuccess(request, result);
        } else {
            resultListener.onFail(request, clientException, serviceException);
        }
    }

    /** Streams the data once, reporting progress after every buffer sent. */
    private class StreamBody extends RequestBody {
        private final long size;

        StreamBody(long size) {
            this.size = size;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public boolean isOneShot() {
            return true;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            byte[] buffer = new byte[64 * 1024];
            long sent = 0;
            setProgress(0, size);
            int read;
            while ((read = data.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                sent += read;
                setProgress(sent, Math.max(size, sent));
            }
        }
    }
}
