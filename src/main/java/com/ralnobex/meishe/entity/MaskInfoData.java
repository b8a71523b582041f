package com.ralnobex.meishe.entity;

import android.graphics.PointF;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.meicam.sdk.NvsMaskRegionInfo;
import com.meicam.sdk.NvsPosition2D;

import java.util.ArrayList;
import java.util.List;

/**
 * Mask of one draft video. The shape is kept in live-window view pixels as ZoomView edits it;
 * NvMaskHelper turns it into regionData, the polygon in the clip's normalised coordinates (-1..1,
 * y up) that the video SDK's mask effect reads. The draft is written by fastjson through the
 * getters, and parse reads those keys back.
 */
public class MaskInfoData {
    //遮罩类型：0无 1线性 2镜像 3圆形 4矩形 7文字
    private int maskType = 0;
    //遮罩中心点（预览窗口坐标），未放置过遮罩时为null
    private PointF liveWindowCenter;
    //遮罩宽高（预览窗口像素）
    private float maskWidth;
    private float maskHeight;
    //顺时针旋转角度
    private float rotation;
    //羽化宽度
    private float featherWidth;
    //是否反向
    private boolean reverse;
    //文字遮罩描述
    private String textStoryboard = "";
    //区域顶点 x,y 交替
    private float[] regionData = new float[0];

    /**
     * A missing object gives an empty mask (type 0, never placed).
     */
    public static MaskInfoData parse(JSONObject json) {
        MaskInfoData data = new MaskInfoData();
        if (json == null) return data;
        data.maskType = json.getIntValue("maskType");
        JSONObject center = json.getJSONObject("liveWindowCenter");
        if (center != null) {
            data.liveWindowCenter = new PointF(center.getFloatValue("x"), center.getFloatValue("y"));
        }
        data.maskWidth = json.getFloatValue("maskWidth");
        data.maskHeight = json.getFloatValue("maskHeight");
        data.rotation = json.getFloatValue("rotation");
        data.featherWidth = json.getFloatValue("featherWidth");
        data.reverse = json.getBooleanValue("reverse");
        if (json.getString("textStoryboard") != null) data.textStoryboard = json.getString("textStoryboard");
        JSONArray array = json.getJSONArray("regionData");
        if (array != null) {
            data.regionData = new float[array.size()];
            for (int i = 0; i < array.size(); i++) {
                data.regionData[i] = array.getFloatValue(i);
            }
        }
        return data;
    }

    public int getMaskType() {
        return maskType;
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
    }

    public PointF getLiveWindowCenter() {
        return liveWindowCenter;
    }

    public void setLiveWindowCenter(PointF liveWindowCenter) {
        this.liveWindowCenter = liveWindowCenter;
    }

    public float getMaskWidth() {
        return maskWidth;
    }

    public void setMaskWidth(float maskWidth) {
        this.maskWidth = maskWidth;
    }

    public float getMaskHeight() {
        return maskHeight;
    }

    public void setMaskHeight(float maskHeight) {
        this.maskHeight = maskHeight;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getFeatherWidth() {
        return featherWidth;
    }

    public boolean isReverse() {
        return reverse;
    }

    public String getTextStoryboard() {
        return textStoryboard;
    }

    public float[] getRegionData() {
        return regionData;
    }

    public void setRegionData(float[] regionData) {
        this.regionData = regionData;
    }

    /**
     * One polygon region built from regionData; null while there are fewer than three points.
     */
    @JSONField(serialize = false)
    public NvsMaskRegionInfo getMaskRegionInfo() {
        if (regionData == null || regionData.length < 6) return null;
        List<NvsPosition2D> points = new ArrayList<>();
        for (int i = 0; i + 1 < regionData.length; i += 2) {
            points.add(new NvsPosition2D(regionData[i], regionData[i + 1]));
        }
        NvsMaskRegionInfo info = new NvsMaskRegionInfo();
        NvsMaskRegionInfo.RegionInfo region = new NvsMaskRegionInfo.RegionInfo(0);
        region.setPoints(points);
        info.addRegionInfo(region);
        return info;
    }
}
