/*
 * RectF with helpers that move one edge or the whole rectangle, and that measure the width a drag
 * would produce. Other code uses these to track trim handles in float pixels.
 */
package com.ralnobex.meishe.component;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralnobex.core.util.Logs;

public class TrimRect extends RectF {

    public TrimRect(int left,int top,int right,int bottom){
        super(left,top,right,bottom);
    }

    public void move(float x){
        // Width is read before left moves, so the whole rectangle shifts to x at the same width.
        this.right = this.width() + x;
        this.left = x;
    }

    public void moveL(float x){
        this.left = x;
    }

    public void moveR(float r){
        this.right = r;
    }

    public void width(float width){
        this.right = this.left + width;
    }

    /**
     * Returns the width the rectangle would have if its left edge moved to x, keeping right fixed.
     */
    public float measureWidthByLeft(float x){
        return this.right - x;
    }

    public float measureWidthByRight(float r){
        return r - this.left;
    }

    /**
     * Rounds to a new integer Rect.
     */
    public Rect round(){
        Rect rect = new Rect();
        this.round(rect);
        return rect;
    }

    public void log(String name){
        Logs.e("["+name+"] right >> ",this.right,"left >> ",this.left,"width >> ",this.width());
    }

}
