/*
 * Hosts the React Native screen, names the JavaScript root component and builds a delegate whose
 * Fabric and concurrent-root settings follow BuildConfig.IS_NEW_ARCHITECTURE_ENABLED. It also
 * turns the navigation bar white when created, and after the first resume it sends a
 * refreshUserInfo event to JavaScript on each resume. Permission and activity results are matched
 * by request code, and most pass their values to SDKModule.invokeCallback. For code 1002 it
 * resolves the picked video through MediaStore and opens ClipperActivity with it instead.
 */
package com.ralnobex.meishe;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralnobex.core.App;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.util.Logs;
import com.ralnobex.core.util.MapList;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;
import com.priritec.module.SDKModule;

public class MainActivity extends ReactActivity {

    public Handler handler = new Handler();

    /**
     * Becomes true at the end of the first onResume, so that resume, which follows onCreate, sends
     * no refreshUserInfo event and every later resume does.
     */
    private boolean created = false;

    public void setBottomBar(int color) {
        getWindow().setNavigationBarColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBottomBar(Color.WHITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The React context is null until the JavaScript side has loaded; the event is then
        // skipped, but created is still set.
        ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null && created) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("refreshUserInfo", "");
        }
        created = true;
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "PririTec";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}. There the RootView is created and
     * you can specify the renderer you wish to use - the new renderer (Fabric) or the old renderer
     * (Paper).
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new MainActivityDelegate(this, getMainComponentName());
    }

    public static class MainActivityDelegate extends ReactActivityDelegate {
        public MainActivityDelegate(ReactActivity activity, String mainComponentName) {
            super(activity, mainComponentName);
        }

        @Override
        protected ReactRootView createRootView() {
            ReactRootView reactRootView = new ReactRootView(getContext());
            // If you opted-in for the New Architecture, we enable the Fabric Renderer.
            reactRootView.setIsFabric(BuildConfig.IS_NEW_ARCHITECTURE_ENABLED);
            return reactRootView;
        }

        @Override
        protected boolean isConcurrentRootEnabled() {
            // If you opted-in for the New Architecture, we enable Concurrent Root.
            return BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 expects two permissions and calls back only when the first two results
        // are both granted; a denial or an empty result array gives no callback.
        if (requestCode == 1) {
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                SDKModule.invokeCallback();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 11101 goes to the Tencent SDK; only onComplete answers, by parsing the result's
        // text as JSON and passing its openid string, while warning, error and cancel never invoke
        // the callback.
        if (requestCode == 11101) {
            Tencent.handleResultData(data, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    JSONObject jsonObject = JSON.parseObject(o.toString());
                    SDKModule.invokeCallback(jsonObject.getString("openid"));
                }

                @Override
                public void onWarning(int i) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        }

        if (requestCode == 1001 && data != null) {
            // The file named by the path extra is posted to /upload, with SDKModule.invokeCallback
            // as the completion handler.
            Fetch.upload("/upload", data.getStringExtra("path"), SDKModule::invokeCallback);
        }

        if (requestCode == 1002) {
            // Below API 26 the picked video is ignored, and so is a URI that cannot be resolved to
            // a file path.
            if (data == null) return;
            Uri uri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String path = App.getRealFilePath(this, uri);
                if (path == null) return;
                AlbumEntity entity = searchVideo(path);
                MapList files = new MapList<>();
                // The single entity is stored under key 1 and the resulting list is handed to
                // ClipperActivity as its files extra.
                files.put(1, entity);
                App.startActivity(this, ClipperActivity.class, "files", files.getList());
            }
        }

        if (requestCode == 1003 && data != null) {
            // Request code 1003 returns the path extra unchanged.
            SDKModule.invokeCallback(data.getStringExtra("path"));
        }
    }

    /**
     * Queries external video storage for video/mp4 rows whose _data column equals the given path,
     * newest modification first. Each row overwrites the same entity, so when several rows match,
     * the returned values come from the last one, the oldest. When nothing matches, the entity
     * keeps its default fields.
     */
    private AlbumEntity searchVideo(String object) {
        Logs.e(object);
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // 在外部存储中查找路径匹配的 video/mp4 视频，date_modified desc是时间由近至远排列（降序）
        Cursor cursor = getContentResolver().query(contentUri, null, "mime_type=? and _data=?", new String[]{"video/mp4", object}, "date_modified desc");

        AlbumEntity entity = new AlbumEntity();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            entity.path = path;
            entity.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            entity.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

            // One thumbnail lookup is made per matching row, keyed by that row's _ID.
            String thumbPath = getThumbImage(entity.id);
            entity.image = thumbPath;
            entity.type = 0;
        }
        cursor.close();
        return entity;
    }

    /**
     * Returns the DATA column of the thumbnails recorded for the video id; with several rows the
     * last one wins, and with none the result is an empty string.
     */
    private String getThumbImage(long videoId) {
        String data = "";
        ContentResolver cr = this.getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
                , new String[]{
                        MediaStore.Video.Thumbnails._ID,
                        MediaStore.Video.Thumbnails.DATA
                },
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{videoId + ""},
                null
        );
        while (cursor.moveToNext()) {
            data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
        }
        cursor.close();
        return data;
    }

}
