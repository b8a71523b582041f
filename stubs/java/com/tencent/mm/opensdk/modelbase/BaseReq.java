// Plain stand-in of the WeChat SDK for this project: a request sent to the (absent) WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** Identifies one request. */
    public String transaction;
}
