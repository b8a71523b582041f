// Plain stand-in of the WeChat SDK for this project: a web page to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
