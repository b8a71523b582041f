/*
 * Exposes native features to React Native JavaScript under the module name SDK: APK download and
 * install, screen metrics, one-key, WeChat and QQ login, WeChat and Alipay payment, WeChat
 * sharing, media pickers, editor screens, uploads, permission checks and video saving. Methods
 * whose answer arrives later in another component keep their JS callback in one static slot, which
 * the static invokeCallback overloads fire, so each such call replaces a callback still pending
 * from an earlier one. Payment, sharing and media download run on new threads, while view changes
 * are posted to MainActivity's handler.
 */
package com.priritec.module;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.ralnobex.core.App;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.MainActivity;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.CloudDraft;
import com.ralnobex.meishe.action.loading.LoadingDialog;
import com.ralnobex.meishe.activity.album.AlbumActivity;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.ralnobex.meishe.activity.launch.AppUpdateEntity;
import com.ralnobex.meishe.activity.module.ModulePreviewActivity;

import java.io.File;
import java.util.Map;

import org.ox.base.OxAuthLoginActivityCallbacks;
import org.ox.base.OxLoginThemeConfig;
import org.ox.base.OxRequestParam;
import org.ox.face.OxClientEntry;

public class SDKModule extends ReactContextBaseJavaModule {

  /**
   * Application context from the bridge; used to start activities outside the current one, for
   * toasts and for saving media.
   */
  @NonNull
  private ReactApplicationContext context;
  /**
   * Single slot shared by requestAction, wxLogin, qqLogin, wxPay, openGallery, openGallery2 and
   * check, which all write it; other components reach it only through the invokeCallback
   * overloads, so the latest writer wins.
   */
  private static Callback callback;
  /**
   * Replaced by qqLogin on every call; public and static, so code outside this module can reach
   * the instance last created.
   */
  public static Tencent tencent;

  public SDKModule(@NonNull ReactApplicationContext context) {
    super(context);
    this.context = context;
  }

  public ReactApplicationContext getContext() {
    return context;
  }

  @NonNull
  @Override
  public String getName() {
    // JavaScript reaches this module as NativeModules.SDK.
    return "SDK";
  }

  /**
   * Shows a progress layout, downloads the file named by the URL's last path segment into the
   * app's external files directory, then opens the system installer on it and finishes the current
   * activity.
   */
  @ReactMethod
  public void downloadApk(String url) {
    // The current activity must be a MainActivity, otherwise this cast throws ClassCastException
    // before anything is shown.
    MainActivity mainActivity = (MainActivity) getCurrentActivity();
    Handler handler = mainActivity.handler;
    LoadingDialog loadingDialog = new LoadingDialog(getContext());
    // The loading layout takes the place of the screen's own content, which a failure puts back.
    View[] root = new View[1];
    handler.post(
        () -> {
          // Filled inside the posted task; a one-element array is used because a lambda cannot
          // assign a local variable. If the download fails before this task has run, root[0] is
          // still null and the content view is left as it is.
          root[0] = ((ViewGroup) getCurrentActivity().findViewById(android.R.id.content)).getChildAt(0);
          loadingDialog.createDialog(getCurrentActivity().getWindow());
          loadingDialog.setMax(100);
          loadingDialog.setProgress(0);
        });

    String path = getCurrentActivity().getExternalFilesDir(null).getAbsolutePath();
    // Everything after the last slash, e.g. a URL ending in /files/app.apk gives app.apk; with no
    // slash lastIndexOf returns -1, so +1 gives 0 and the whole URL becomes the name.
    String name = url.substring(url.lastIndexOf("/") + 1);
    String out = path + "/" + name;
    if (new File(out).exists()) {
      new File(out).delete();
    }
    Fetch.OnDownloadListener<AppUpdateEntity> listener =
        new Fetch.OnDownloadListener<AppUpdateEntity>() {
          @Override
          public void onDownloadSuccess(File file) {

            loadingDialog.close();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) { // 大于等于 API 24，原先的 Uri 不再适用
              Uri uri =
                  FileProvider.getUriForFile(
                      getCurrentActivity(), "com.ralnobex.meishe.fileprovider", new File(out));
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
              intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // FLAG_ACTIVITY_NEW_TASK is set because the intent is started from the application
            // context, not from an activity.
            getContext().startActivity(intent);
            getCurrentActivity().finish();
          }

          @Override
          public void onDownloading(int i) {
            Logs.e(">>>>>>>>", i);
            // The dialog's maximum is 100, so i is read as a percentage.
            loadingDialog.setProgress(i);
          }

          @Override
          public void onDownloadFailed(Exception e) {
            e.printStackTrace();
            // Putting back the view captured before the loading layout replaced it restores the
            // screen.
            if (root[0] != null) getCurrentActivity().setContentView(root[0]);
            App.toast("下载失败");
          }
        };
    listener.setHandler(handler);
    Fetch.download(url, path, name, listener);
  }

  @ReactMethod
  public void getAppVersion(Promise promise) {
    Activity activity = getCurrentActivity();
    try {
      promise.resolve(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns, in density-independent units, the top of the visible window frame plus the system
   * display height in pixels, divided by density. Example: top 72, height 2340, density 3.0 gives
   * (72 + 2340) / 3 = 804.0.
   */
  @ReactMethod
  public void height(Callback callback) {
    float density = getCurrentActivity().getResources().getDisplayMetrics().density;
    Rect rect = new Rect();
    getCurrentActivity()
        .getWindow()
        .getDecorView()
        .getWindowVisibleDisplayFrame(rect); // 获取应用区域
    // Resources.getSystem() gives the system-wide display metrics rather than those of this
    // activity's resources.
    int res = Resources.getSystem().getDisplayMetrics().heightPixels;
    callback.invoke((rect.top + res) / density);
  }

  /**
   * A color of 0 selects white and any other value black; the change is posted to MainActivity's
   * handler so it runs on that handler's thread.
   */
  @ReactMethod
  public void setBottomColor(int color) {
    MainActivity mainActivity = (MainActivity) getCurrentActivity();
    mainActivity
        .handler
        .post(
            () -> {
              mainActivity.setBottomBar(color == 0 ? Color.WHITE : Color.BLACK);
            });
  }

  /**
   * Stores the callback, registers the login page callbacks, then lets initLoginThemeConfig set
   * the theme and fire the token request at its end, so both are in place before the request runs.
   */
  @ReactMethod
  public void requestAction(Callback callback) {
    this.callback = callback;
    initMobileCallback();
    initLoginThemeConfig();
  }

  /**
   * A layout error of the one-key login page only prints its stack trace, and a completed layout
   * is ignored.
   */
  private void initMobileCallback() {
    OxClientEntry.setAuthLoginActivityCallback(
        new OxAuthLoginActivityCallbacks() {
          @Override
          public void onLayoutError(String identity, Exception exception) {
            // 授权页加载失败
            exception.printStackTrace();
          }

          @Override
          public void onLayoutCompleted(Activity activity, View view) {
            // 授权页加载完成回调
          }
        });
  }

  /**
   * Builds the one-key login page theme, installs it, and as its last step sends the
   * get_onekey_login_token request, so the request in this method always follows the theme just
   * set.
   */
  public void initLoginThemeConfig() {
    OxLoginThemeConfig config = new OxLoginThemeConfig();
    config.setAuthWindowModel(0);
    // Alpha byte 00 makes the navigation bar fully transparent; the RGB part is white.
    config.setNavColor(0x00FFFFFF);
    config.setNavText("");
    config.setNavTextColor(Color.WHITE);
    config.setNavReturnImgResId(R.drawable.ic_back);
    config.setLogoHidden(true);
    config.setNumberColor(Color.WHITE);
    config.setNumberSize(32);
    config.setSloganTextColor(Color.WHITE);
    config.setSloganTextSize(11);
    config.setLoginBtnText("一键登录/注册");
    config.setLoginBtnTextSize(16);
    config.setLoginBtnTextColor(Color.WHITE);
    config.setLoginBtnBackgroundResId(R.drawable.bn_login);

    // The xiaomi channel gets its own agreement pages and an empty product suffix; every other
    // channel gets the default pages and the suffix Pro.
    String host="";
    String privacyHost="";
    String v = "Pro";
    if(App.CHANNEL.equals("xiaomi")) {
    	host="http://html.policy-site.example/policy/service/userServicexm.html";
     	privacyHost="http://html.policy-site.example/policy/service/privacyPolicyxm.html";
     	v = "";
    }else{
    	host="http://html.policy-site.example/policy/userService.html";
    	privacyHost="http://html.policy-site.example/policy/privacyPolicy.html";
    }
    OxLoginThemeConfig.Clause clause1 = new OxLoginThemeConfig.Clause("用户协议", host);
    OxLoginThemeConfig.Clause clause2 = new OxLoginThemeConfig.Clause("隐私政策", privacyHost);

    // The two %s are filled by the clauses in order, user agreement then privacy policy, and <br>
    // breaks the line; for a channel other than xiaomi the app name is followed by Pro.
    config.setClauseTextFormat("登录即表明同意云美摄" + v + "%s和%s<br>以及?", clause1, clause2);
    config.setClauseColor(Color.WHITE, Color.WHITE);

    config.setPrivacyState(true); // 设置协议默认选中

    config.setPrivacyTextSize(10);
    config.setPrivacyCheckBoxHidden(false);

    config.setAuthBackgroundResId(R.drawable.bk_login);
    config.setDialogWindowBgResId(R.drawable.bk_login);
    //配置协议页的导航栏
    config.setClausePageBackImgAlignParentLeft(true);//配置协议页的导航栏返回按钮靠左
    config.setClausePageBackImgResId(R.drawable.ic_back_2);
    config.setClausePageNavColor(0xFF2459EB);
    config.setClausePageNavTextColor(Color.WHITE);
    config.setClausePageBackImgParams(70, 70);
    config.setOperatorTermsPunctuationMarks(true);//开启运营商隐私条款的标点符号
    OxClientEntry.setLoginThemeConfig(config);

    OxRequestParam param = new OxRequestParam();
    param.setActionType("get_onekey_login_token"); // 获得一键登录token
    OxClientEntry.requestAction(param);
  }

  /**
   * Registers the app with WeChat and sends an auth request for snsapi_userinfo; WeChat answers in
   * WXEntryActivity, which passes the returned code to the stored callback.
   */
  @ReactMethod
  public void wxLogin(Callback callback) {
    this.callback = callback;
    IWXAPI api = WXAPIFactory.createWXAPI(getReactApplicationContext(), null);
    api.registerApp(App.WX_APP_ID);
    SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";
    api.sendReq(req);
  }

  /**
   * With a still-valid session the stored callback gets the open id at once; otherwise login
   * starts with a QQLoginListener.
   */
  @ReactMethod
  public void qqLogin(Callback callback) {
    this.callback = callback;
    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context, "com.ralnobex.meishe.fileprovider");
    if (!tencent.isSessionValid()) {
      tencent.login(getCurrentActivity(), "get_user_info", new QQLoginListener());
    } else {
      invokeCallback(tencent.getOpenId());
    }
  }

  /**
   * Copies the lowercase JSON keys partnerid, prepayid, noncestr, timestamp, package and sign onto
   * a PayReq with the app's own id. The outcome arrives in WXPayEntryActivity, which calls
   * invokeCallback with 0000 on success or the error code.
   */
  @ReactMethod
  public void wxPay(String dataJson, Callback callback) {
    this.callback = callback;
    IWXAPI api = WXAPIFactory.createWXAPI(getReactApplicationContext(), null);
    api.registerApp(App.WX_APP_ID);
    JSONObject pay = JSON.parseObject(dataJson);
    PayReq request = new PayReq();
    request.appId = App.WX_APP_ID;
    request.partnerId = pay.getString("partnerid");
    request.prepayId = pay.getString("prepayid");
    request.nonceStr = pay.getString("noncestr");
    request.timeStamp = pay.getString("timestamp");
    request.packageValue = pay.getString("package");
    request.sign = pay.getString("sign");
    api.sendReq(request);
  }

  /**
   * Runs payV2 on a new thread because it returns only when the payment finishes, then hands its
   * result map to a Handler bound to the calling thread's looper, which invokes callback with the
   * resultStatus string. This callback is the parameter, not the static slot.
   */
  @ReactMethod
  public void alipayPay(String dataJson, Callback callback) {
    Handler mHandler =
        new Handler() {
          @Override
          public void handleMessage(Message msg) {
            // msg.obj is the map returned by payV2, which is what makes this unchecked cast hold.
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
              callback.invoke("9000");
            } else {
              callback.invoke(resultStatus);
            }
          }
        };
    Runnable payRunnable =
        new Thread() {
          @Override
          public void run() {

            PayTask alipay = new PayTask(SDKModule.this.getCurrentActivity());
            Map<String, String> result = alipay.payV2(dataJson, true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
          }
        };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  @ReactMethod
  public void getChannel(Promise promise) {
    promise.resolve(App.CHANNEL);
  }

  @ReactMethod
  public void setToken(String token) {
    App.TOKEN = token;
  }

  // 弹框
  @ReactMethod
  public void toast(String message) {
    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    toast.setText(message);
    toast.show();
  }

  // 拍摄
  @ReactMethod
  public void takeVideo() {
    // The recording comes back to the current activity's onActivityResult under request code 1002.
    Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    getCurrentActivity().startActivityForResult(cameraIntent, 1002);
  }

  @ReactMethod
  public void modulePreview(String galleryModelPath) {
    Intent intent = new Intent(context, ModulePreviewActivity.class);
    intent.putExtra("data", galleryModelPath);
    getCurrentActivity().startActivity(intent);
  }

  // 相册
  @ReactMethod
  public void openGallery(Callback callback) {
    // AlbumActivity in IMAGE mode reports to the current activity under request code 1001;
    // openGallery2 differs only in code 1003, so the result handler can tell the two apart.
    this.callback = callback;
    Intent intent = new Intent(getCurrentActivity(), AlbumActivity.class);
    intent.putExtra("mode", "IMAGE");
    getCurrentActivity().startActivityForResult(intent, 1001);
  }

  @ReactMethod
  public void openGallery2(Callback callback) {
    this.callback = callback;
    Intent intent = new Intent(getCurrentActivity(), AlbumActivity.class);
    intent.putExtra("mode", "IMAGE");
    getCurrentActivity().startActivityForResult(intent, 1003);
  }

  // 视频剪辑
  @ReactMethod
  public void createClipper() {
    // Opens AlbumActivity without the mode extra that openGallery sets; starting from the
    // application context requires FLAG_ACTIVITY_NEW_TASK.
    Intent intent = new Intent(this.context, AlbumActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    context.startActivity(intent);
  }

  @ReactMethod
  public void modifyClipper(int draftId) {
    // Passes the draft id to ClipperActivity, with the same new-task flag because it starts from
    // the application context.
    Intent intent = new Intent(this.context, ClipperActivity.class);
    intent.putExtra("draftId", draftId);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    context.startActivity(intent);
  }

  /**
   * First fetches temporary credentials from /getTencentStsToken; only when that response arrives
   * does CloudDraft upload the draft using its data object and report to resultCallback.
   */
  @ReactMethod
  public void uploadDraft(int draftId, Callback resultCallback) {
    Fetch fetch =
        new Fetch(
            response -> {
              JSONObject data = response.getJSONObject("data");

              CloudDraft cd = new CloudDraft(this);
              cd.upload(draftId, data, resultCallback);
            });

    fetch.url = "/getTencentStsToken";
    fetch.method = "GET";
    fetch.run();
  }

  // 上传图片
  @ReactMethod
  public void uploadImage(String path, Callback resultCallback) {
    String _path = path.replace("file://", "");

    // Fetches credentials from /getTencentStsWithoutToken, uploads the file with the response's
    // data object, and passes the resulting uri to resultCallback.
    Fetch fetch =
        new Fetch(
            response ->
                Fetch.uploadImage(
                    _path,
                    context,
                    response.getJSONObject("data"),
                    uri -> resultCallback.invoke(uri)));

    fetch.url = "/getTencentStsWithoutToken";
    fetch.method = "GET";
    fetch.run();
  }

  /**
   * Checks the three storage permissions through check; checkCamera asks for the same set plus
   * CAMERA.
   */
  @ReactMethod
  public void checkReadAndWrite(Callback callback) {
    check(
        callback,
        new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.MANAGE_EXTERNAL_STORAGE
        },
        getCurrentActivity());
  }

  @ReactMethod
  public void checkCamera(Callback callback) {
    check(
        callback,
        new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.MANAGE_EXTERNAL_STORAGE,
          Manifest.permission.CAMERA
        },
        getCurrentActivity());
  }

  /**
   * A null path from FileUtils.saveVideo is reported as failed and any other as success; a null
   * callback just skips the report.
   */
  @ReactMethod
  public void saveVideo(String videoPath, Callback callback) {
    String path = FileUtils.saveVideo(this.context, new File(videoPath));

    if (callback != null) {
      callback.invoke(path != null ? "success" : "failed");
    }
  }

  private ContentValues getVideoContentValues(File file, long time) {
    ContentValues values = new ContentValues();
    values.put("title", file.getName());
    values.put("_display_name", file.getName());
    values.put("mime_type", "video/mp4");
    values.put("datetaken", Long.valueOf(time));
    values.put("date_modified", Long.valueOf(time));
    values.put("date_added", Long.valueOf(time));
    values.put("_data", file.getAbsolutePath());
    values.put("_size", Long.valueOf(file.length()));
    return values;
  }

  /**
   * Reads title, description, shareImg, webpageUrl and scene from the JSON, then on a new thread
   * builds a web page message with a thumbnail made from shareImg and sends it to WeChat.
   */
  @ReactMethod
  public void wxShare(String dataJson, Callback resultCallback) {
    final IWXAPI api = WXAPIFactory.createWXAPI(context, App.WX_APP_ID, true);
    api.registerApp(App.WX_APP_ID);
    JSONObject JsonObject = JSON.parseObject(dataJson);
    String title = JsonObject.getString("title");
    String des = JsonObject.getString("description");
    String shareImg = JsonObject.getString("shareImg");
    String webpageUrl = JsonObject.getString("webpageUrl");
    String scene = JsonObject.getString("scene");

    Logs.e(dataJson);
    new Thread(
            () -> {
              WXWebpageObject webpage = new WXWebpageObject();
              webpage.webpageUrl = webpageUrl;
              WXMediaMessage msg = new WXMediaMessage(webpage);
              msg.title = title;
              msg.description = des;
              Bitmap bmp = Util.getHtmlBitmap(shareImg);
              msg.thumbData =
                  Util.bmpToByteArray(
                      bmp, true); // 设置缩略图
              // 构造一个Req
              SendMessageToWX.Req req = new SendMessageToWX.Req();
              req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
              req.message = msg;
              // Only 0 and 1 set a scene; any other number leaves req.scene at its default, and a
              // non-numeric or null scene makes parseInt throw NumberFormatException inside this
              // thread.
              int swi = Integer.parseInt(scene);
              if (swi == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession; // 发送到聊天界面
              }
              if (swi == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline; // 发送到朋友圈
              }

              api.sendReq(req); // 调用api接口发送数据到微信
            })
        .start();
  }

  /**
   * Delegates to downLoadVideo, so the downloaded file goes through the same save-and-delete
   * steps.
   */
  @ReactMethod
  public void downImage(String url, Callback callback) {
    downLoadVideo(url, callback);
  }

  /**
   * Runs AndroidDownloadManager on a new thread; onPrepare only logs, onSuccess saves the file
   * through FileUtils and reports success or failed, and onFailed shows a toast and reports
   * failed.
   */
  private void downLoadVideo(String url, Callback callback) {
    new Thread(
            () ->
                new AndroidDownloadManager(this.context, url)
                    .setListener(
                        new AndroidDownloadManagerListener() {
                          @Override
                          public void onPrepare() {
                            Logs.e("downloadVideo", "onPrepare");
                          }

                          @Override
                          public void onSuccess(String absolutePath) {
                            String saved = FileUtils.saveVideo(context, new File(absolutePath));
                            // The downloaded copy is deleted whether or not the save succeeded.
                            new File(absolutePath).delete();

                            Logs.e("downloadVideo", "onSuccess >>>>" + absolutePath);

                            callback.invoke(saved != null ? "success" : "failed");
                          }

                          @Override
                          public void onFailed(Throwable throwable) {
                            Toast.makeText(context, "视频下载失败，请重新下载！", Toast.LENGTH_SHORT)
                                .show();
                            Logs.e("downloadVideo", "onFailed", throwable);
                            callback.invoke("failed");
                          }
                        })
                    .download())
        .start();
  }

  /**
   * Appends the current time in milliseconds to type, so calls in different milliseconds give
   * different ids; a null type yields the bare millisecond count.
   */
  private String buildTransaction(String type) {
    return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
  }

  /**
   * Stores callback in the shared slot and tests every permission without stopping at the first
   * denial; only when all are granted is callback invoked at once and the slot cleared. Otherwise
   * the whole array, granted ones included, is requested with code 1 and callback stays stored for
   * the permission result. Example: three storage grants with CAMERA denied leaves flag false and
   * asks for all four.
   */
  public static void check(Callback callback, String[] perms, Activity activity) {
    SDKModule.callback = callback;
    boolean flag = true;
    for (String perm : perms) {
      if (!check(perm, activity)) {
        flag = false;
      }
    }
    if (flag){
      callback.invoke();
      SDKModule.callback = null;
    }
    else ActivityCompat.requestPermissions(activity, perms, 1);
  }

  private static boolean check(String perm, Activity activity) {
    return ActivityCompat.checkSelfPermission(activity, perm)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The invokeCallback overloads let other components answer the latest stored callback; each does
   * nothing when the slot is null and none clears it.
   */
  public static void invokeCallback() {
    if (callback != null) {
      callback.invoke();
    }
  }

  public static void invokeCallback(String arg) {
    if (callback != null) {
      callback.invoke(arg);
    }
  }

  public static void invokeCallback(String arg1, String arg2) {
    if (callback != null) {
      callback.invoke(arg1, arg2);
    }
  }

}
