/*
 * Receives results of the QQ login that SDKModule.qqLogin starts; its success, error, cancel and
 * warning handlers do nothing.
 */
package com.priritec.module;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQLoginListener implements IUiListener {
   //授权成功返回数据
   @Override
   public void onComplete(Object response) {

   }

    @Override
   public void onError(UiError uiError) {

     }

    @Override
   public void onCancel() {

   }

     @Override
     public void onWarning(int i) {
       }
   }
