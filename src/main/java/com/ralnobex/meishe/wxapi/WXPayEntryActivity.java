/*
 * Receives WeChat Pay results and reports them to the JS callback stored by SDKModule.wxPay.
 * onCreate and onNewIntent both pass their intent to the SDK, which calls onResp; a pay response
 * sends 0000 on success, otherwise the numeric error code as a string, with a toast for cancel and
 * for other errors. Responses of any other type just close the activity.
 */
package com.ralnobex.meishe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnobex.core.App;
import com.priritec.module.SDKModule;

/** 微信支付 回调 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  private IWXAPI api;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    api = WXAPIFactory.createWXAPI(this, App.WX_APP_ID);
    api.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // An instance already running receives later results here; setIntent keeps getIntent in step
    // with the intent just handled.
    super.onNewIntent(intent);
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {}

  @Override
  public void onResp(BaseResp baseResp) {
    if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
        SDKModule.invokeCallback("0000");
        finish();
      } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
        Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
        SDKModule.invokeCallback(String.valueOf(baseResp.errCode));
        finish();
      } else {
        Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
        SDKModule.invokeCallback(String.valueOf(baseResp.errCode));
        finish();
      }
    } else {
      finish();
    }
  }
}
