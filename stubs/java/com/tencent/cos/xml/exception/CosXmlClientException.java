// Small working replacement of the Tencent COS SDK for this project: a request that failed on
// this side (no credentials, no data, no endpoint, a broken connection).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
