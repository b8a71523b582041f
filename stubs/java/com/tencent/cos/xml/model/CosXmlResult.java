// Small working replacement of the Tencent COS SDK for this project: the result of a request that
// succeeded, with the HTTP status the server answered.
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public int httpCode;
}
