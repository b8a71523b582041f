/*
 * Lets the user crop, zoom, pan and rotate one draft clip, chosen by the "index" extra, on a live
 * preview. onState loads the clip and records its existing crop as the history baseline. onView
 * connects the shared timeline to the preview window and, after layout, fits the window and sets
 * up the crop box. onListener maps CropView gestures to the window's scale and translation, the
 * ratio buttons to the choose state and the ruler to degree. Confirm turns the window offset and
 * crop box into normalized vertex data, saves it on the clip, runs it through the store and
 * records history.
 */
package com.ralnobex.meishe.activity.crop;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.history.CropAction;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.widget.ScaleScrollView;

/**
 * 裁剪
 */
@Layout(R.layout.activity_crop_video)
public class CropVideoActivity extends DataBindActivity {
    //----------------------------StateItem-----------------------------------------------

    @Property
    private StateItem<Integer> choose;//选中比例按钮
    @Property
    private StateItem<Integer> degree;//旋转角度

    //----------------------------InjectView-----------------------------------------------
    @Id
    private ScaleScrollView scaleScroll;//刻度
    @Id
    private NvsLiveWindowExt window;//视频预览
    @Id
    private CropView cropView;//裁剪View
    @Id
    private LinearLayout pLayout;//宽高比按钮组
    @Id
    private DialogTitle titleView;//标题

    NvsStreamingContext context;

    @Template("degree")
    private Callback<CharSequence, Integer> timesTemplate = integer -> String.format("旋转%d°", integer);//角度数值模板

    private int videoIndex;//入参
    private NvsTimeline timeline;//当前时间线
    /**
     * Computed once after layout as the window height over the fitted video height. It is the
     * lower limit for zooming.
     */
    private float initScale;//初始缩放值
    /**
     * Committed total scale. It is updated only when a pinch ends, while the live value stays on
     * the window.
     */
    private float scale;//总缩放
    private float initTranX;//初始裁剪框的左上角x
    private float initTranY;//初始裁剪框的左上角y
    /**
     * Committed translation, updated when a drag ends. Each drag event adds its dx and dy to this
     * value.
     */
    private float tranX;//总偏移x
    private float tranY;//总偏移y
    private Draft.Video video;//片段对象
    private CropHistory history= History.newInstance(CropHistory.class,null);

    @Override
    public void finish() {
        // Result code 1 is set before finishing, so both the confirm and cancel paths return it.
        setResult(1);
        super.finish();
    }

    @Override
    protected void onPrepare() {
        setStatusBarColor("#000000");


    }

    @Override
    protected void onState() {
        choose.set(R.id.p_source);
        degree.set(0);
        videoIndex =this.getIntent().getIntExtra("index",0);
        video= Draft.getInstance().videos.get(videoIndex);
        // Records the clip's crop at entry as the baseline under type 18. Confirm later passes the
        // same type to history.action.
        history.source(18,new CropAction(videoIndex,video.cropData));
    }

    @Override
    protected void onView() {
        context = NvsStreamingContext.getInstance();

        window.setFillMode(1);
        timeline = (NvsTimeline) store.run("GET_TIMELINE");
        context.connectTimelineWithLiveWindowExt(timeline, window);
        long pos = context.getTimelineCurrentPosition(timeline);
        // Seeks to the timeline's current position, so the preview shows the frame at the existing
        // playhead.
        context.seekTimeline(timeline, pos, 1, 0);
        // Deferred with post so the window's width and height are read after layout.
        window.post(() -> {
            Point originalLiveWindowLayoutParam = getOriginalLiveWindowLayoutParam();
            Logs.e(originalLiveWindowLayoutParam.x, originalLiveWindowLayoutParam.y);
            //记录视频窗口初始化时的缩放值用于后期真实偏移的计算
            initScale = window.getHeight() * 1.0F / originalLiveWindowLayoutParam.y;
            scale = initScale;
            window.setScaleX(initScale);
            window.setScaleY(initScale);
            initTranX = window.getTranslationX();
            initTranY = window.getTranslationY();
            tranX = initTranX;
            tranY = initTranY;
            //初始化视频窗口点
            CropRect cropRect = getRect(window.getHeight());
            //初始化裁切窗位置及大小
            cropView.init(cropRect.x, cropRect.y, cropRect.w, cropRect.h);
        });
    }

    @Override
    protected void onListener() {
        cropView.setScaleListener(new CropView.ScaleListener() {
            @Override
            public void onScale(float scaleFactor) {
                // Clamps the zoom at initScale. Example: with scale 2, initScale 1.5 and a factor
                // of 0.5, the product 1.0 is too small, so the factor becomes 0.75 and the product
                // is 1.5.
                if (scale * scaleFactor < initScale) {
                    scaleFactor = initScale / scale;
                }
                //设置缩放
                window.setScaleX(scale * scaleFactor);
                window.setScaleY(scale * scaleFactor);
            }

            @Override
            public void onScaleComplete() {
                scale = window.getScaleX();
            }

            @Override
            public void onTranslate(float dx, float dy, int margin,int marginLeft, int imageWidth,int imageHeight, int parentWidth,int imageBottom) {
                float moveTranX = tranX + dx;
                float moveTranY = tranY + dy;
                //预览视频图像
                float actualWidth = imageWidth * scale;
                float actualHeight = imageHeight * scale;
                //视频窗口宽高
                int wWidth = window.getWidth();
                int wHeight = window.getHeight();
                //最大横向偏移距离
                float maxTranX = (actualWidth - wWidth) / 2 + marginLeft;
                //最小横向偏移距离
                float minTranX = maxTranX - (actualWidth-parentWidth);

                //横向left偏移依据
                if(moveTranX> maxTranX){
                    moveTranX = maxTranX;
                }
                if(moveTranX< minTranX){
                    moveTranX = minTranX;
                }

                // Vertical limits: minTranY is half of (actualHeight minus window height), plus
                // margin, minus realH. maxTranY adds realH back, so the allowed range spans
                // exactly realH.
                float realH=actualHeight-imageBottom;
                //最小纵向偏移距离
                float minTranY = (actualHeight - wHeight ) / 2 + margin - realH;
                //最大纵向偏移距离
                float maxTranY =realH+minTranY;
                //纵向top偏移依据
                if(moveTranY<minTranY ){
                    moveTranY = minTranY;
                }
                if(moveTranY>maxTranY){
                    moveTranY = maxTranY;
                }
                // If a maximum falls below its minimum, the second check wins, so X ends at
                // minTranX and Y at maxTranY.
                window.setTranslationX(moveTranX);
                window.setTranslationY(moveTranY);
            }

            @Override
            public void onTranslateComplete() {
                tranX = window.getTranslationX();
                tranY = window.getTranslationY();
            }
        });
        for (int i = 0; i < pLayout.getChildCount(); i++) {
            // Each ratio button sets choose to its own view id, and the "choose" event then runs
            // onChoose.
            pLayout.getChildAt(i).setOnClickListener(v -> {
                choose.set(v.getId());

            });
        }
        //监听旋转
        scaleScroll.setOnChangeListener(new ScaleScrollView.OnChange() {
            @Override
            public float change(int position, float ratio, String startScale, String endScale) {
                // Reads the ruler's end labels as numbers after removing the degree sign. A label
                // that is still not numeric throws.
                float start = Float.parseFloat(startScale.replace("°", ""));
                float end = Float.parseFloat(endScale.replace("°", ""));
                float value = end - start;
                // Interpolates between start and end by ratio, passes the result through App.floor
                // with 0, then casts it to int for the degree state.
                float realDegree = App.floor(ratio * value + start, 0);
                degree.set((int) realDegree);
                // Returns the snapped value as a fraction of the range. Example: with start -45,
                // end 45 and ratio 0.5, the value is 0 and the method returns 0.5. Equal end
                // labels make value zero.
                return (realDegree - start) / value;
            }

            @Override
            public void touchOut() {
                // Rotation is applied to the preview only on touchOut, while the degree label
                // updates on every change.
                window.setRotation(degree.value);
            }
        });
        titleView.setConfirm(() -> {
            Logs.e(">>>>>>>>>>> crop confirm click >>>>>>>>>>>");
            CropRect rect = cropView.getRect();
            Logs.e("渲染前数据 TranX >> ", tranX, "TranY >>", tranY);
            float[] data = cropView.convert();

            //顶点数据
            float[] regionData = new float[10];
            // Normalizes the committed offset by 2 over the crop view's maximum size. Example: a
            // tranX of 270 with a maxWidth of 1080 gives 0.5.
            float nTranX = tranX * 2 / cropView.maxWidth;
            float nTranY = tranY * 2 / cropView.maxHeight;

            float wp1 = data[0];
            float hp1 = data[1];
            float wp2 = data[2];
            float hp2 = data[3];
            // Combines the normalized offset and data[5] with the normalized crop rect left. The y
            // line does the same with data[4] and rect.y, but with every sign reversed.
            float x=nTranX + data[5] - rect.x* 2 / cropView.maxWidth;
            float y=-nTranY - data[4] + rect.y* 2 / cropView.maxHeight;
            // Corners are stored in the order (wp1,hp1), (wp2,hp1), (wp2,hp2), (wp1,hp2), followed
            // by wp1 and 0, the same layout as CropData's default array.
            regionData[0] = wp1;
            regionData[1] = hp1;
            regionData[2] = wp2;
            regionData[3] = hp1;
            regionData[4] = wp2;
            regionData[5] = hp2;
            regionData[6] = wp1;
            regionData[7] = hp2;
            regionData[8] = wp1;
            regionData[9] = 0F;

            // Scale is saved relative to initScale, so 1 means the fitted, unzoomed size. data[6]
            // becomes fit.
            CropData cropData = new CropData(regionData, degree.value, scale / initScale,
                    x,
                    y,
                    cropView.getRatioValue(), data[6]);
            // The crop is written onto the draft clip directly and also sent with the clip index
            // through the CROP_VIDEO store command.
            video.cropData= cropData;
            store.run("CROP_VIDEO",cropData,videoIndex);
            finish();
            history.action(18,new CropAction(videoIndex, cropData));
        });
        titleView.setCancel(() -> finish());
    }

    /**
     * 初始化视频窗口点
     */
    private CropRect getRect(int matchHeight) {
        int width = window.getWidth();
        int height = window.getHeight();
        float matchWidth = width * 1.0f;
        CropRect cropRect = new CropRect();
        // Example: with a width of 1080 and a matchHeight of 1600, 1080 * 1600 / 1920 is 900, so x
        // is (1080 - 900) / 2 = 90.
        cropRect.x = (int) ((matchWidth - 1080F * matchHeight / 1920F) / 2);
        cropRect.y = (int) ((height - matchHeight) / 2F);
        cropRect.w = matchWidth;
        cropRect.h = height;
        return cropRect;
    }


    /**
     * 获取原始点
     */
    private Point getOriginalLiveWindowLayoutParam() {
        NvsVideoResolution videoRes = timeline.getVideoRes();
        Point point = new Point();
        int width = window.getWidth();
        int height = window.getHeight();
        int imageWidth = videoRes.imageWidth;
        int imageHeight = videoRes.imageHeight;
        // If the video is relatively wider than the window, it fits to the width. Example: a
        // 1920x1080 video in a 1080x1600 window gives x = 1080 and y = 607.
        if ((1.0f * imageWidth / imageHeight) > (width * 1.0f / height)) {
            point.x = width;
            point.y =  (int) (1.0f * width / imageWidth*imageHeight);
        } else {
            point.y = height;
            point.x = (int) (1.0f * height / imageHeight*imageWidth);
        }
        return point;
    }


    /**
     * 按钮选中
     */
    private void chooseButton(LinearLayout v, View view) {
        resetBackColor(v);
        Drawable selected = getResources().getDrawable(R.drawable.fk_selected);
        // Foreground drawables are only set on API 23 and up, so older devices show no highlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(selected);
        }
    }

    /**
     * 重置背景
     */
    private void resetBackColor(ViewGroup v) {
        // Clears every button's foreground first, so only the clicked one stays highlighted.
        for (int i = 0; i < v.getChildCount(); i++) {
            View chid = v.getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                chid.setForeground(null);
            }
        }
    }

    @Event("choose")
    public void onChoose(int id) {
        // Highlights the chosen button, then applies the matching width-to-height ratio to the
        // crop box using the same view id.
        chooseButton(pLayout, findView(id));
        //修改宽高比
        cropView.setProportion(id);
    }
}
