// Plain stand-in of the WeChat SDK for this project: a response that IWXAPI.handleIntent reads
// from an intent (see IWXAPI for the extras).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /** Error codes: ERR_OK is success. */
    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;

        private ErrCode() {
        }
    }

    public int errCode;
    public String errStr;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();
}
