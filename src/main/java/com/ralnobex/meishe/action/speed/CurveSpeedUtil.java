package com.ralnobex.meishe.action.speed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the curve-speed presets bundled in assets/curve_speed.json. Each preset has a name and a
 * curve: "(position,speed)" control points, position 0..1 along the clip, speed a multiple of the
 * normal speed; an empty curve means none.
 */
public class CurveSpeedUtil {

    private static final String FILE = "curve_speed.json";

    /**
     * An unreadable asset gives an empty list.
     */
    public static List<CurveSpeedEntity> listSpeedFromJson(Context context) {
        List<CurveSpeedEntity> list = new ArrayList<>();
        try (InputStream input = context.getAssets().open(FILE)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int read;
            while ((read = input.read(buff)) > 0) {
                output.write(buff, 0, read);
            }
            JSONArray array = JSON.parseArray(output.toString("UTF-8"));
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                CurveSpeedEntity entity = new CurveSpeedEntity();
                entity.index = i;
                entity.mName = json.getString("name");
                entity.speed = json.getString("speed");
                list.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
