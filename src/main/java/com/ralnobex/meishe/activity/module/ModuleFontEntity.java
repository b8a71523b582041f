/*
 * Bindable fields for one text entry: ids, text, track and clip position, and JSON items.
 */
package com.ralnobex.meishe.activity.module;

import com.alibaba.fastjson.JSONArray;
import com.ralnobex.core.bind.Entity;

public class ModuleFontEntity extends Entity {

    public String replaceId;

    public String text;

    public int trackIndex;

    public int clipIndex;

    public JSONArray items;

}
