/*
 * Runs the startup screen: on first launch it shows a consent text with links to the service and
 * privacy pages, and once consent exists it initializes the native, React Native and video SDK
 * layers and asks the server whether an update is needed. The check result is written into bound
 * properties that drive an update prompt. If no update is needed, the screen moves on to
 * MainActivity after two seconds. Accepting the update first requests storage permissions, then
 * downloads the package while the loading dialog tracks progress, and finally hands the file to
 * the system installer.
 */
package com.ralnobex.meishe.activity.launch;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.soloader.SoLoader;
import com.meicam.sdk.NvsStreamingContext;
import com.swmansion.reanimated.BuildConfig;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.ralnobex.core.App;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.MainActivity;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.loading.LoadingDialog;
import com.ralnobex.meishe.activity.web.WebActivity;
import com.priritec.MainApplication;
import com.priritec.module.SDKModule;

import java.io.File;

@Layout(R.layout.activity_launch)
public class LaunchActivity extends DataBindActivity {

    /**
     * Set in onState to the app's external files directory; doUpdate downloads into this folder,
     * and the installer intent reads the file from there.
     */
    private static String DOWNLOAD;
    /**
     * Fallback value sent to the update check; initVersion replaces it with the installed
     * versionName during init, which always runs before the check.
     */
    private String version = "5.0.0";

    @Id
    private View agreeLy;
    @Id
    private TextView agreeTx;

    @Get(url = "/app/version/checkUpdate")
    private Fetch checkUpdate = new Fetch(object->{
        JSONObject appInfo = object.getJSONObject("data");
         boolean showUpdate = appInfo.getBoolean("needUpdate");
         this.property.set("showUpdate",showUpdate);
         if(showUpdate){
             JSONObject app = appInfo.getJSONObject("appInfo");
             property.set("changeLog",app.getString("changeLog"));
             int isForce = app.getIntValue("isForce");
             if(isForce==1){
                 property.set("force",true);
             }
             url = app.getString("url");
         }else{
           // With no update pending, the launch screen stays two seconds and then leaves through
           // the same path as the cancel button.
           handler.postDelayed(()->onCancel(),2000);
         }
    });


    private String local;
    private String url;
    private LoadingDialog loadingDialog;

    @Override
    protected void onState() {
        // Autocommit is turned off so the three defaults are set first and then committed together
        // by the commit call below.
        property.setAutoCommit(false);
        property.set("showUpdate",false);
        property.set("changeLog","");
        property.set("force",false);
        property.commit();
        DOWNLOAD = this.getExternalFilesDir(null).getAbsolutePath();
    }

    @Override
    protected void setBottomBar() {
        Window window = getWindow();
        // Clears the translucent bar flags and lays content out behind the status bar, so the
        // window draws the bar backgrounds itself with a black navigation bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.BLACK);

    }

    @Override
    protected void onView() {
        // Built once here; doUpdate shows it and the download listener updates and closes it.
        loadingDialog = new LoadingDialog(this);;
        loadingDialog.createDialog();
    }

    @Override
    protected void onListener() {

        // The "agree" key is missing until init writes "yes", so only a launch without stored
        // consent waits two seconds and shows the consent layout.
        Object agree = SharePreferenceUtils.instance(this).getValue("agree");

        if( agree == null ){
            handler.postDelayed(()->showAgree(),2000);
        }else{
            init();
            // channel comes from manifest metadata read in init, and version from initVersion, so
            // both hold current values only because init runs first.
            this.checkUpdate.put("type",1).put("channel",App.CHANNEL).put("version",version).run();
        }
    }

    /**
     * 初始化版本信息
     */
    private void initVersion(){
        PackageManager pkManager = getPackageManager();
        try {
            PackageInfo pkInfo = pkManager.getPackageInfo(getPackageName(), 0);
            this.version = pkInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after consent, either from a stored flag or from onAgree; the manifest metadata
     * keys URL, wxId and channel fill the App fields, which keep their old values if the lookup
     * fails.
     */
    private void init(){
        SoLoader.init(this, /* native exopackage */ false);
        MainApplication application = (MainApplication) getApplication();
        initializeFlipper(application, application.getReactNativeHost().getReactInstanceManager());
        App.start(this);
        try {
            ApplicationInfo info = null;
            info = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            App.URL = info.metaData.getString("URL");
            App.WX_APP_ID = info.metaData.getString("wxId");
            App.CHANNEL = info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The video SDK is initialized with a license file packaged in the app's assets.
        NvsStreamingContext.init(this, "assets:/lic/587-851-bbfee4caf9877be2c162b7c619816724.lic", 1);

        Logs.e(">> 初始化完毕");

        agreeLy.setVisibility(View.GONE);

        // Consent is stored here, so later launches skip the consent layout and go straight to the
        // update check.
        SharePreferenceUtils.instance(this).updateValue("agree","yes");

        // Called last so that version is current before either caller runs checkUpdate right after
        // init.
        initVersion();

    }

    /**
     * Does nothing outside debug builds; any lookup or invocation failure is printed and ignored
     * so startup continues.
     */
    private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
        if (BuildConfig.DEBUG) {
            try {
                /*
                 We use reflection here to pick up the class that initializes Flipper,
                since Flipper library is not available in release mode
                */
                Class<?> aClass = Class.forName("com.priritec.ReactNativeFlipper");
                aClass.getMethod("initializeFlipper", Context.class, ReactInstanceManager.class).invoke(null, context, reactInstanceManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the channel itself because init has not run yet, then picks the policy pages and
     * builds the consent text with two clickable ranges.
     */
    private void showAgree(){
        try {
            App.CHANNEL = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String service;
        String privacy;
        String  flag;

        // One channel value gets its own pages and an empty flag; every other channel gets the
        // "Pro" pages and title suffix.
        if("xiaomi".equals(App.CHANNEL)){
            service = "http://html.policy.example/policy/service/userServicexm.html";
            privacy = "http://html.policy.example/policy/service/privacyPolicyxm.html";
            flag = "";
        }else{
            service = "http://html.policy.example/policy/userService.html";
            privacy = "http://html.policy.example/policy/privacyPolicy.html";
            flag = "Pro";
        }

        // Link ranges are fixed character offsets: with an empty flag, the first link covers 39–52
        // and the second 53–64; with the three-character "Pro", the first end and second start
        // move by 3, to 55 and 56, and the second end moves by 6, to 70, because both inserted
        // flags come before it.
        SpannableString spannableString = new SpannableString("我们一直努力在产品的各个方面为您带来更优秀的使用体验，为此我们将会不定期的更新《云美摄" + flag + "软件用户服务协议》和《云美摄" + flag + "软件隐私政策》, 请点击查看. 在得到您的授权之前, 我们不会收集, 使用和共享您的个人信息.为了可以读取您手机内的素材以便进行创作, 我们可能需要申请读写您手机存储的权限.为了实现拍照功能, 我们可能需要申请访问您的摄像头和麦克风的权限.为了帮助您发现更多好友, 我们可能会申请通讯录权限.但是请注意, 以上权限均不会默认或强制开启收集信息.如果您同意, 请点击\"同意\"并开始使用我们的服务.");

        // 链接位置随 flag 的长度变化
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the chosen service page inside WebActivity, titled by navTitle.
                Intent it = new Intent(LaunchActivity.this,WebActivity.class);
                it.putExtra("webUrl",service);
                it.putExtra("navTitle","用户服务协议");
                startActivity(it);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字的颜色
                ds.setColor(0xff7a63fc);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        },39,flag.equals("")?52:55,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second range starts one character after the first ends, skipping the joining
        // character between the two titles.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(LaunchActivity.this,WebActivity.class);
                it.putExtra("webUrl",privacy);
                it.putExtra("navTitle","软件隐私政策");
                startActivity(it);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字的颜色
                ds.setColor(0xff7a63fc);
                //去掉下划线
                ds.setUnderlineText(false);
            }

        },flag.equals("")?53:56,flag.equals("")?64:70,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, so the
        // links would not open.
        agreeTx.setMovementMethod(LinkMovementMethod.getInstance());

        agreeTx.setText(spannableString);

        // The consent layout becomes visible only after its text is set; init hides it again.
        agreeLy.setVisibility(View.VISIBLE);

    }

    @ClickFeed(R.id.confirmBn)
    public void onUpdate(){

        // Requests read and write storage permission; the callback starts the download, and
        // onRequestPermissionsResult also starts it when request code 1 returns both permissions
        // granted.
        SDKModule.check(code->{
            doUpdate();
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},this);

    }

    /**
     * Needs url from a successful checkUpdate; the file name is the text after the last slash, so
     * a url ending in /dl/app.apk saves to DOWNLOAD + "/app.apk".
     */
    private void doUpdate(){
        // Hides the update prompt during the download; onDownloadFailed shows it again so the user
        // can retry.
        property.set("showUpdate",false);

        String fileName = this.url.substring( this.url.lastIndexOf("/") + 1 );

        local = DOWNLOAD + "/" + fileName;

        Fetch.download(this.url, DOWNLOAD, fileName, downloadListener);
        // Progress runs from 0 to 100, matching the values onDownloading passes in.
        loadingDialog.setMax(100);
        loadingDialog.setProgress(0);
        loadingDialog.show();
    }

    @ClickFeed(R.id.cancelBn)
    public void onCancel(){
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        finish();
    }

    private Fetch.OnDownloadListener<AppUpdateEntity> downloadListener = new Fetch.OnDownloadListener<AppUpdateEntity>() {

        @Override
        public void onDownloadSuccess(File result) {

            loadingDialog.close();

            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 如果SDK版本 >= 24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider适配
            if (Build.VERSION.SDK_INT >= 24) {
                Uri fileUri = FileProvider.getUriForFile(LaunchActivity.this, "com.ralnobex.meishe.fileprovider", new File(local));
                // The installer gets temporary read access to the content URI through this flag.
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                it.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                it.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
            }
            startActivity(it);
        }

        @Override
        public void onDownloading(int progress) {
         loadingDialog.setProgress(progress);
        }

        @Override
        public void onDownloadFailed(Exception e) {
            // Closes the dialog and brings the update prompt back instead of leaving the screen.
            e.printStackTrace();
            loadingDialog.close();
            property.set("showUpdate",true);
            App.toast("下载失败");
        }

    };


    @ClickFeed(R.id.agreeConfirmBn)
    public void onAgree(){

        init();

        this.checkUpdate.put("type",1).put("channel",App.CHANNEL).put("version",version).run();

    }

    @ClickFeed(R.id.agreeCancelBn)
    public void onAgreeCancel(){
        // Declining stores no consent, so the next launch shows the consent layout again.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if( requestCode == 1 ){
            // A grant result of 0 is PERMISSION_GRANTED; both storage permissions must be granted
            // before the download starts.
            if( grantResults.length >= 2 && grantResults[0] == 0 && grantResults[1] == 0){
                doUpdate();
            }
        }
    }



}
