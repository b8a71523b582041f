/*
 * Plain data holder with a text string and a selected flag, bound through Entity.
 */
package com.ralnobex.meishe.entity;

import com.ralnobex.core.bind.Entity;

public class DialogMenuEntity extends Entity {
    public boolean selected;
    public String text;
}
