// Plain stand-in of the WeChat SDK for this project. No WeChat app is installed to answer:
// registerApp and sendReq return false and no response ever follows a request.
//
// A run can still deliver a response to the app's wxapi activities: handleIntent reads it from
// the intent's extras (this stand-in's own format) and hands it to the handler's onResp:
//   "stub_wx_command_type"  int     ConstantsAPI.COMMAND_SENDAUTH (SendAuth.Resp) or
//                                   ConstantsAPI.COMMAND_PAY_BY_WX (PayResp); required
//   "stub_wx_err_code"      int     BaseResp.errCode, BaseResp.ErrCode.ERR_OK (0) when absent
//   "stub_wx_err_str"       String  BaseResp.errStr
//   "stub_wx_auth_code"     String  SendAuth.Resp.code
//   "stub_wx_auth_state"    String  SendAuth.Resp.state
// An intent without a known command type is not handled (false, no call).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    String EXTRA_COMMAND_TYPE = "stub_wx_command_type";
    String EXTRA_ERR_CODE = "stub_wx_err_code";
    String EXTRA_ERR_STR = "stub_wx_err_str";
    String EXTRA_AUTH_CODE = "stub_wx_auth_code";
    String EXTRA_AUTH_STATE = "stub_wx_auth_state";

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
