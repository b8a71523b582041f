// Small working replacement of the Tencent COS SDK for this project: starts uploads on the
// storage service described in CosXmlService.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.io.InputStream;

public class TransferManager {

    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /**
     * Starts sending data (read to its end, then closed) as the object cosPath of bucket, on a
     * background thread. A null stream fails the task with a client exception.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, InputStream data) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, data);
        task.start();
        return task;
    }
}
