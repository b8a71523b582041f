// Small working replacement of the Tencent COS SDK for this project: the stages of a transfer.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
