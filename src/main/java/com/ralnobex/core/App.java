/*
 * Static helpers shared by the app's activities: they hold the current activity, a fallback
 * handler, screen metrics and a global Store. They cover view visibility and sizing, dp-to-pixel
 * conversion, time and number formatting, activity launching, parsing JSON responses into
 * entities, and media path lookup. start must run before px and the helpers built on it (top,
 * radius), because density stays 0 until then and every converted size would be 0. BaseActivity
 * keeps currentActivity pointing at the last created or resumed activity. findViewById, toast and
 * the result-listener launches act through that field, so they need an activity to have
 * registered.
 */
package com.ralnobex.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.state.Store;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.widget.TrackLayout;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class App {
    public static String URL;
    /**
     * Set by BaseActivity in onCreate, onBaseCreate and onResume, so it names the activity most
     * recently created or brought to the front.
     */
    public static BaseActivity currentActivity;
    public static String CHANNEL;
    /**
     * Used by getHandler only while currentActivity is null.
     */
    public static Handler handler;
    /**
     * Pixels per dp, filled by start; px multiplies by it.
     */
    public static float density;
    public static int screenWidth,screenHeight;
    /**
     * One Store for the whole process; every BaseActivity reads it through its own store field,
     * and the store helper runs tags against it.
     */
    public static Store store = new Store();
    public static String TOKEN = "";
    public static String WX_APP_ID;
    /**
     * Prefers the current activity's handler, which is created with that activity on the main
     * thread, so posted work runs on the UI thread; App.handler is used only while no activity has
     * registered.
     */
    public static Handler getHandler(){
        if(App.currentActivity != null){
            return App.currentActivity.handler;
        }
        return App.handler;
    }

    /**
     * Reuses the process-wide streaming context when one exists and initialises it from the
     * bundled license asset only on first use, so every caller shares a single instance.
     */
    public static NvsStreamingContext getNvsInstance(Context context){
        NvsStreamingContext instance = NvsStreamingContext.getInstance();
        if(instance == null){
            instance = NvsStreamingContext.init(context, "assets:/lic/587-851-bbfee4caf9877be2c162b7c619816724.lic", 1);
        }
        return instance;
    }
    /**
     * Searches only the current activity's view hierarchy.
     */
    public static View findViewById(int id){
        return App.currentActivity.findViewById(id);
    }
    public static void post(Runnable runnable){
        App.getHandler().post(runnable);
    }
    /**
     * Posts to the given handler, or through getHandler when it is null, so callers can choose a
     * specific thread's queue.
     */
    public static void post(Runnable runnable,Handler handler){
        if(handler != null){
            handler.post(runnable);
        }else{
            App.post(runnable);
        }
    }
    public static void post(Runnable runnable,long delayMillis){
        App.getHandler().postDelayed(runnable, delayMillis);
    }
    /**
     * Caches display density and pixel size; call once with any context before px, top or radius
     * are used.
     */
    public static void start(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        App.density = metric.density;
        App.screenWidth = metric.widthPixels;
        App.screenHeight = metric.heightPixels;
    }
    /**
     * Adding 0.5 before the int cast rounds positive input to the nearest pixel: at density 2.625,
     * 10 dp gives 26.25 + 0.5 = 26.75, truncated to 26.
     */
    public static int px(float v) {
        return (int)(v * App.density + 0.5f);
    }
    public static void show(View ...views){
        visible(View.VISIBLE,views);
    }
    public static void showText(TextView tv,String text){
        tv.setText(text);
        App.show(tv);
    }
    /**
     * Toggles between VISIBLE and GONE and returns whether the view is now visible; an INVISIBLE
     * view counts as hidden and becomes VISIBLE.
     */
    public static boolean switchIt(View view){
        if(view.getVisibility() == View.VISIBLE){
            view.setVisibility(View.GONE);
            return false;
        }else{
            view.setVisibility(View.VISIBLE);
            return true;
        }
    }
    /**
     * INVISIBLE keeps the view's layout space, unlike gone.
     */
    public static void hide(View ...views){
        visible(View.INVISIBLE,views);
    }
    public static void gone(View ...views){
        visible(View.GONE,views);
    }
    private static void visible(int status,View ...views){
        for(View v : views){
            v.setVisibility(status);
        }
    }
    /**
     * false maps to GONE, not INVISIBLE, so hidden views release their space.
     */
    public static void visible(boolean status,View ...views){
        for(View v : views){
            v.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Maps each id through the callback into the same position of the result; the index starts at
     * -1 and is pre-incremented, so the first id fills slot 0.
     */
    public static View[] convertView(Callback<View,Integer> callback, int... ids){
        View[] views = new View[ids.length];
        int current = -1;
        for (int id : ids){
            views[++current] = callback.run(id);
        }
        return views;
    }
    /**
     * Reads the annotation's value member, expecting an int array of ids, turns each id into a
     * view with callback and hands that view to the view callback; methods without the annotation
     * are left alone.
     */
    public static void delegateView(Method method, Class<? extends Annotation> clz, Callback<View,Integer> callback, Callback<Object,View> view){
        Annotation annotation = method.getAnnotation(clz);
        if(annotation != null){
            Object val = null;
            try {
                // Reflection is needed because the annotation type is only known as a Class, so
                // its value member cannot be called directly.
                val = clz.getDeclaredMethod("value").invoke(annotation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int[] ids = (int[])val;
            for (int id : ids){
                view.run(callback.run(id));
            }
        }
    }
    /**
     * Formats milliseconds as MM:SS.t with a single tenths digit: 125300 gives minute 2, second 5
     * and 300/100 = 3, so "02:05.3". Minutes are not wrapped into hours, so 3,600,000 gives
     * "60:00.0".
     */
    public static String formatVideoTimeSS(long duration) {
        String videoTime = "";
        long minute = duration / 1000 / 60;
        long second = (duration / 1000) - (minute * 60);
        // Tenths are truncated, not rounded: 999 ms yields 9.
        long ms = duration % 1000 / 100;
        // Values below 10 get a leading zero by string concatenation; the ternary yields either a
        // long or a String, and both are appended as text.
        videoTime += minute >= 10 ? minute : "0" + minute;
        videoTime += ":";
        videoTime += second >= 10 ? second : "0" + second;
        videoTime += "." + ms;
        return videoTime;
    }
    /**
     * Same as formatVideoTimeSS without the tenths: 125300 gives "02:05".
     */
    public static String formatVideoTime(long duration) {
        String videoTime = "";
        long minute = duration / 1000 / 60;
        long second = (duration / 1000) - (minute * 60);
        videoTime += minute >= 10 ? minute : "0" + minute;
        videoTime += ":";
        videoTime += second >= 10 ? second : "0" + second;
        return videoTime;
    }
    /**
     * Opaque six-digit hex colors in a fixed order; entries can be passed to nvsColor or
     * Color.parseColor.
     */
    public static final String[] colors = {
            "#000000","#ffffff","#CD1A1D","#FE6E00","#FED200","#82B900","#225A1F","#5AFFA0","#00BEFE","#003277","#5F235A","#AA5A96","#820037","#FE6EA0","#FEACBC","#FEED69",
            "#00BD87","#004655","#5AFFEB","#7CD2FE","#0046B9","#2800A0","#545FDB","#879BFF","#501400","#892F1B","#E07D00","#739600","#506400","#323C00","#00B4A0","#005A96",
            "#3C0028","#90325A","#64000A","#FE8C69","#FEF0A0","#87C8A0","#005344","#00321E","#AAD7FF","#509BFE","#3C41FF","#372373","#6F60AA","#9B95C9","#CDBED1","#A88D80",
            "#826858","#412F1F","#6C4C49","#9D9087","#D1C7B7","#7C8577","#B3C7D2","#C8C8C8","#898989","#535353"
    };
    /**
     * A view without layout params gets new ViewGroup.LayoutParams with WRAP_CONTENT height.
     * Otherwise only the width changes, and the params are set again so the view requests a new
     * layout.
     */
    public static void width(View view,int width){
        if(view.getLayoutParams() == null){
            view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }else{
            view.getLayoutParams().width = width;
            view.setLayoutParams(view.getLayoutParams());
        }
    }
    /**
     * Mirrors width: when params are missing, the new params get WRAP_CONTENT width.
     */
    public static void height(View view,int height){
        if(view.getLayoutParams() == null){
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }else{
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    public static void size(View view,int width,int height){
        if(view.getLayoutParams() == null){
            view.setLayoutParams(new ViewGroup.LayoutParams(width,height));
        }else{
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());
        }
    }
    /**
     * Returns the declared width when it is a fixed size. MATCH_PARENT, WRAP_CONTENT and 0 are not
     * positive, so for them the measured width is used, which is 0 before the first layout. The
     * view must already have layout params.
     */
    public static int width(View view){
        int width = view.getLayoutParams().width;
        if(width <= 0){
            width = view.getWidth();
        }
        return width;
    }
    /**
     * Moves the view horizontally through layout() while keeping its width, top and bottom; the
     * parent's next layout pass positions it from its layout params again.
     */
    public static void layoutLeft(View view, int left){
        view.layout(left,view.getTop(),left+view.getWidth(),view.getBottom());
    }
    /**
     * Takes pixels and writes leftMargin only when the params support margins; any other params
     * are left unchanged.
     */
    public static void left(View view,int left){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).leftMargin = left;
            view.setLayoutParams(view.getLayoutParams());
        }
    }
    /**
     * Returns 0 when the params carry no margins.
     */
    public static int left(View view){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            return ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).leftMargin;
        }
        return 0;
    }
    /**
     * Unlike left, takes dp and converts it through px before writing topMargin.
     */
    public static void top(View view,float top){
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).topMargin = px(top);
            view.setLayoutParams(view.getLayoutParams());
        }
    }
    /**
     * Unchecked cast to the caller's expected type; a mismatch surfaces as a ClassCastException
     * where the result is used.
     */
    public static <T> T store(String tag,Object ...args){
        return (T)App.store.run(tag,args);
    }
    /**
     * Rounds the corners by clipping the view to an outline, with r in dp; below Lollipop nothing
     * happens.
     */
    public static void radius(View v,float r){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Computed on each outline request from the current size, so the rounding
                    // follows later resizes.
                    int radius = App.px(r);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            };
            v.setClipToOutline(true);
            v.setOutlineProvider(viewOutlineProvider);
        }
    }
    /**
     * Starts the activity with one extra and finishes the caller when it is an Activity, removing
     * it from the back stack.
     */
    public static void startActivityFinish(Context context, Class<? extends Activity> activity, String key, Serializable param){
        Intent intent = new Intent(context,activity);
        intent.putExtra(key,param);
        context.startActivity(intent);
        if(context instanceof Activity){
            ((Activity) context).finish();
        }
    }
    public static void startActivity(Context context, Class<? extends Activity> activity, String key, Serializable param){
        Intent intent = new Intent(context,activity);
        intent.putExtra(key,param);
        context.startActivity(intent);
    }
    /**
     * Registers the listener on the current activity and starts for a result with request code 0.
     * BaseActivity calls the listener once and then clears it, so a second launch before the
     * result arrives replaces the first listener.
     */
    public static void startActivity(Class<? extends Activity> activity, String key, Serializable param, BaseActivity.ActivityResultListener listener){
        Intent intent = new Intent(App.currentActivity,activity);
        intent.putExtra(key,param);
        App.currentActivity.setOnResultListener(listener);
        App.currentActivity.startActivityForResult(intent,0);
    }
    /**
     * Same as the single-extra variant, with two extras.
     */
    public static void startActivity(Class<? extends Activity> activity, String key, Serializable param, String key1, Serializable param1, BaseActivity.ActivityResultListener listener){
        Intent intent = new Intent(App.currentActivity,activity);
        intent.putExtra(key,param);
        intent.putExtra(key1,param1);
        App.currentActivity.setOnResultListener(listener);
        App.currentActivity.startActivityForResult(intent,0);
    }
    /**
     * Same as the single-extra variant, with three extras.
     */
    public static void startActivity(Class<? extends Activity> activity, String key, Serializable param, String key1, Serializable param1,
                                     String key2, Serializable param2, BaseActivity.ActivityResultListener listener){
        Intent intent = new Intent(App.currentActivity,activity);
        intent.putExtra(key,param);
        intent.putExtra(key1,param1);
        intent.putExtra(key2,param2);
        App.currentActivity.setOnResultListener(listener);
        App.currentActivity.startActivityForResult(intent,0);
    }
    public static void startActivity(Class<? extends Activity> activity, BaseActivity.ActivityResultListener listener){
        Intent intent = new Intent(App.currentActivity,activity);
        App.currentActivity.setOnResultListener(listener);
        App.currentActivity.startActivityForResult(intent,0);
    }
    /**
     * Builds a pattern of "#." plus round zeros, so round 2 gives "#.00" and 3.14159 formats to
     * "3.14". DecimalFormat rounds half-even rather than cutting digits. Locale.US fixes the
     * decimal separator to "." so Float.valueOf can parse the text back.
     */
    public static float floor(float v,int round){
        String pre = "#.";
        for(int i = 0 ;i<round;i++){
            pre += "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(pre, DecimalFormatSymbols.getInstance(Locale.US));
        return Float.valueOf(decimalFormat.format(v));
    }
    /**
     * Formats with the default locale's symbols and prefixes "0" when the pattern leaves no
     * integer digit: 0.5 with round 2 becomes ".50" and is returned as "0.50".
     */
    public static String floorString(float v,int round){
        String pre = "#.";
        for(int i = 0 ;i<round;i++){
            pre += "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(pre);
        String str = decimalFormat.format(v);
        return str.startsWith(".") ? ("0" + str) : str;
    }
    /**
     * Double overload with the same pattern and leading-zero rule as the float version.
     */
    public static String floorString(double v,int round){
        String pre = "#.";
        for(int i = 0 ;i<round;i++){
            pre += "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat(pre);
        String str = decimalFormat.format(v);
        return str.startsWith(".") ? ("0" + str) : str;
    }
    /**
     * Converts a color string to NvsColor components in 0..1. Null or empty input returns null,
     * and text that Color.parseColor rejects throws IllegalArgumentException.
     */
    public static NvsColor nvsColor(String hexColor) {
        if(hexColor == null || (hexColor != null && hexColor.isEmpty())){
            return null;
        }
        NvsColor c = new NvsColor(1.f,1.f,1.f,1.f);
        int v = Color.parseColor(hexColor);
        // The unsigned shift is needed because the mask keeps the sign bit, so >> would give a
        // negative alpha. "#80FF0000" yields a = 128/255 ≈ 0.502, r = 1, g = 0, b = 0, and
        // six-digit colors get a = 1.
        c.a = ((v & 0xff000000) >>> 24) / 255.f;
        c.r = ((v & 0x00ff0000) >> 16) / 255.f;
        c.g = ((v & 0x0000ff00) >> 8) / 255.f;
        c.b = ((v & 0x000000ff)) / 255.f;
        return c;
    }
    /**
     * Posted through getHandler so it can be called from any thread; the toast is built on the
     * current activity.
     */
    public static void toast(String msg){
        App.post(()->{
            Toast toast = Toast.makeText(App.currentActivity, "", Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        });
    }

    /**
     * Parses each object in the response's "data" array into clz and passes it to the first
     * callback, if one is given, before adding it; any further callbacks are ignored. The result
     * keeps the array's order.
     */
    public static <E extends Entity> List<E> formatResListData(JSONObject jsonObject,Class<E> clz,VoidCallback<E> ...callbacks){
        List<E> entities = new ArrayList<>();
        JSONArray datas = ((JSONArray)jsonObject.getJSONArray("data"));
        for(int i = 0 ;i < datas.size();i++){
            E e = Entity.parse(datas.getJSONObject(i),clz);
            if(callbacks != null && callbacks.length > 0){
                callbacks[0].run(e);
            }
            entities.add(e);
        }
        return entities;
    }
    /**
     * Like formatResListData, but the first callback also receives each element's position in
     * "data".
     */
    public static <E extends Entity> List<E> formatResListDataByIndex(JSONObject jsonObject,Class<E> clz,Void2Callback<E,Integer> ...callbacks){
        List<E> entities = new ArrayList<>();
        JSONArray datas = ((JSONArray)jsonObject.getJSONArray("data"));
        for(int i = 0 ;i < datas.size();i++){
            E e = Entity.parse(datas.getJSONObject(i),clz);
            if(callbacks != null && callbacks.length > 0){
                callbacks[0].run(e,i);
            }
            entities.add(e);
        }
        return entities;
    }

    /**
     * Parses the response's "data" object into clz.
     */
    public static <E extends Entity> E formatResData(JSONObject jsonObject,Class<E> clz){
        return Entity.parse(jsonObject.getJSONObject("data"),clz);
    }

    /**
     * Resolves a Uri to a file path. A null Uri gives null, a missing or file scheme gives the Uri
     * path, and a content scheme reads the MediaStore DATA column of the first row. Any other
     * scheme returns null.
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // Returns null when the provider yields no row or no DATA column; the cursor is closed
            // after reading.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Groups in-points by video path; each list keeps the input order, and duplicate in-points are
     * kept.
     */
    public static Map<String, List<Long>> formatDraftVideoMap(List<Draft.Video> videos){
        Map<String,List<Long>> map = new HashMap<>();
        for(Draft.Video
                video : videos){
            if(!map.containsKey(video.path)){
                map.put(video.path,new ArrayList<>());
            }
            map.get(video.path).add(video.inPoint);
        }
        return map;
    }

    /**
     * Decodes bounds only, so no pixels are allocated. outWidth is not positive when the file
     * cannot be decoded.
     */
    public static boolean isImage(String path){
        // Any file BitmapFactory can decode counts, whatever its name or extension.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0;
    }

    /**
     * Divides duration by 1000, 1000 and 60 and truncates; only a result of 2 or more changes
     * TrackLayout. For example, 180,000,000 gives 3, which sets z and minZ to 1500, while smaller
     * results leave both untouched.
     */
    public static void setMinZ(long duration){
        int i = (int)((duration/1000)/1000/60);
        if(i > 1){
            TrackLayout.z = i * 500;
            TrackLayout.minZ = TrackLayout.z;
        }
    }
}
