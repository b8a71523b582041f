// Small working replacement of the Tencent Cloud core library for this project: a failure on the
// client side, such as credentials that cannot be made.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }
}
