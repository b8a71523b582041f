// Small working replacement of the Tencent COS SDK for this project: told of each new stage of a
// transfer.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {

    void onStateChanged(TransferState state);
}
