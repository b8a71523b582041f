// Plain stand-in of the video SDK (com.meicam.sdk) for this project: it renders nothing and keeps
// the state the app reads back. Base of every effect-like object: named parameter values, app
// attachments, a time range (microseconds) and a z value.
package com.meicam.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class NvsFx {
    final Map<String, Object> params = new LinkedHashMap<>();
    final Map<String, Object> attachments = new LinkedHashMap<>();
    long inPoint, outPoint;
    float zValue;

    public void setFloatVal(String name, double value) { params.put(name, value); }
    public double getFloatVal(String name) { Object v = params.get(name); return v instanceof Double ? (Double) v : 0; }
    public void setBooleanVal(String name, boolean value) { params.put(name, value); }
    public boolean getBooleanVal(String name) { return Boolean.TRUE.equals(params.get(name)); }
    public void setStringVal(String name, String value) { params.put(name, value); }
    public String getStringVal(String name) { Object v = params.get(name); return v instanceof String ? (String) v : ""; }
    public void setMenuVal(String name, String value) { params.put(name, new Menu(value)); }
    public String getMenuVal(String name) { Object v = params.get(name); return v instanceof Menu ? ((Menu) v).value : ""; }
    public void setColorVal(String name, NvsColor value) { params.put(name, value); }
    public NvsColor getColorVal(String name) { Object v = params.get(name); return v instanceof NvsColor ? (NvsColor) v : null; }
    public void setArbDataVal(String name, Object value) { params.put(name, value); }
    public Object getArbDataVal(String name) { return params.get(name); }

    public void setAttachment(String key, Object value) { attachments.put(key, value); }
    public Object getAttachment(String key) { return attachments.get(key); }

    public long getInPoint() { return inPoint; }
    public long getOutPoint() { return outPoint; }
    /** In and out points are set independently, so a range can be moved by setting both. */
    public long changeInPoint(long inPoint) { return this.inPoint = Math.max(0, inPoint); }
    public long changeOutPoint(long outPoint) { return this.outPoint = Math.max(0, outPoint); }
    public float getZValue() { return zValue; }
    public void setZValue(float zValue) { this.zValue = zValue; }

    void copyFrom(NvsFx other) {
        params.putAll(other.params);
        attachments.putAll(other.attachments);
        inPoint = other.inPoint;
        outPoint = other.outPoint;
        zValue = other.zValue;
    }

    @Override
    public String toString() {
        return "[" + inPoint + "," + outPoint + ") z=" + zValue + " " + params;
    }

    /** A menu value is kept apart from a string value of the same name. */
    private static class Menu {
        final String value;
        Menu(String value) { this.value = value; }
        @Override public String toString() { return value; }
    }
}
