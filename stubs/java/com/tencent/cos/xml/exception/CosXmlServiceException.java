// Small working replacement of the Tencent COS SDK for this project: a request that the storage
// server refused (an HTTP status other than 2xx).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(int statusCode, String message) {
        super("HTTP " + statusCode + " " + message);
    }
}
