// Small working replacement of the Tencent COS SDK for this project: bytes sent so far out of the
// total (the data's size as known when sending starts, and never less than the bytes sent).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
