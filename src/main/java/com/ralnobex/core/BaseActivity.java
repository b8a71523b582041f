/*
 * Base activity that runs a fixed setup sequence. It registers itself as App.currentActivity,
 * paints the navigation bar, binds fetches and calls onPrepare. It then inflates the layout named
 * by the class's Layout annotation, binds views, and runs onState, onView and onListener in turn.
 * Subclasses override those empty hooks rather than onCreate. It also holds a one-shot listener
 * for activity results, which App's launch helpers register.
 */
package com.ralnobex.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.bind.ViewBinder;
import com.ralnobex.core.http.FetchBinder;
import com.ralnobex.core.state.Store;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.listener.OnTouchFeedback;

abstract public class BaseActivity extends Activity implements ViewBinder, FetchBinder {
    /**
     * The same instance as App.store.
     */
    protected Store store = App.store;
    /**
     * Created with the activity on the main thread; App.getHandler posts here while this activity
     * is current.
     */
    public Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.currentActivity = this;
        setBottomBar();
        this.bindFetch();
        this.onPrepare();
        // Subclasses must carry a Layout annotation, whose value is the layout resource id.
        Layout layout = this.getClass().getAnnotation(Layout.class);
        this.setContentView(layout.value());
        this.bindView();
        this.onCreate();
    }
    /**
     * Lets subclasses skip this class's setup sequence: super here is Activity.onCreate, followed
     * only by registering as the current activity.
     */
    protected void onBaseCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        App.currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers so App helpers target this activity again after returning from another
        // screen.
        App.currentActivity = this;
    }

    @Override
    public View findView(int id) {
        return super.findViewById(id);
    }

    /**
     * Wires an optional backBn view to finish, then calls the three hooks in order.
     */
    protected void onCreate(){
        View backBn = this.findView(R.id.backBn);
        if(backBn != null){
            backBn.setOnTouchListener(new OnTouchFeedback(v->{
                finish();
            }));
        }
        this.onState();
        this.onView();
        this.onListener();
    }
    protected void onPrepare(){
    }
    protected void onState(){
    }
    protected void onView(){
    }
    protected void onListener(){
    }

    protected void setStatusBarColor(String v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor(v));
        }
    }
    protected void setBottomBar(){
        getWindow().setNavigationBarColor(Color.parseColor("#ff000000"));
    }
    /**
     * On Marshmallow and later the second call replaces the flags set above, dropping
     * LAYOUT_STABLE and adding dark status bar icons.
     */
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    /**
     * isBlack sets LIGHT_STATUS_BAR, which draws dark icons; each call replaces all system UI
     * flags.
     */
    public void changeStatusBarTextColor(boolean isBlack) {
        if (isBlack) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    protected ActivityResultListener onResultListener;
    public void setOnResultListener(ActivityResultListener onResultListener){
        this.onResultListener = onResultListener;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(this.onResultListener != null){
            this.onResultListener.onResult(requestCode,resultCode,data);
            this.onResultListener = null;
        }
    }
    public interface ActivityResultListener{
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
