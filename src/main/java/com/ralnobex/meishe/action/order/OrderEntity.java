/*
 * Data for one clip in the order strip; path is also the key the order dialog uses to find the
 * clip's video in the draft.
 */
package com.ralnobex.meishe.action.order;

import android.graphics.drawable.Drawable;

import com.ralnobex.core.bind.Entity;

/**
 * 排序实体类
 */
public class OrderEntity extends Entity {
    public long duration;
    public int index;
    public String path;
    public Drawable image;

    public OrderEntity(Drawable image, long duration, int index, String path) {
        this.image = image;
        this.duration = duration;
        this.index = index;
        this.path = path;
    }

}
