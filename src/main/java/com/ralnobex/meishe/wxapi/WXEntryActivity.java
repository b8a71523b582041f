/*
 * Receives WeChat SDK responses: onCreate hands the launching intent to the SDK with this activity
 * as handler, so onResp runs with the result. A login response carrying a code sends that code to
 * SDKModule's stored callback, and every path ends by finishing the activity.
 */
package com.ralnobex.meishe.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralnobex.core.App;
import com.priritec.module.SDKModule;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IWXAPI api = WXAPIFactory.createWXAPI(this, App.WX_APP_ID);
    api.handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq req) {}

  @Override
  public void onResp(BaseResp resp) {

    // A login response without a code only closes the activity; the stored callback is not called.
    if (resp instanceof SendAuth.Resp){
      String code =((SendAuth.Resp) resp).code;
      if (code==null){
        this.finish();
      }else{
        SDKModule.invokeCallback(code);
        this.finish();
      }
    }
    if (resp instanceof PayResp) {
            }

    finish();
  }
}
