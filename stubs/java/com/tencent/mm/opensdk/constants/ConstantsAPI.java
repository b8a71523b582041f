// Plain stand-in of the WeChat SDK for this project: the command type of a request or response
// (BaseResp.getType()). The numbers are this stand-in's own; see IWXAPI for the intent format.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
