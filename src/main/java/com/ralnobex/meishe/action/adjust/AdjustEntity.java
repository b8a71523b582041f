/*
 * Holds one adjustment entry: its label, scale marks parsed from a JSON array string, the type and
 * column passed to the clip view and the draft, its history type, and the progress the dialog
 * edits.
 */
package com.ralnobex.meishe.action.adjust;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralnobex.core.bind.Entity;

public class AdjustEntity extends Entity {
    public int current;
    public int progress;
    public JSONArray data;
    public String text;
    public String textColor;
    public String type;
    public String column;
    public int hisType;

    public AdjustEntity(String text, int current, String data, String type, String column, int hisType) {
        this.text = text;
        this.current = current;
        this.data = JSON.parseArray(data);
        this.type = type;
        this.column = column;
        this.hisType = hisType;
    }
}
