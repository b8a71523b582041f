/*
 * Plain data holder for one template clip slot: source path, footage id, trim range, duration,
 * in-point, track and slot index.
 */
package com.ralnobex.meishe.activity.module;

import com.ralnobex.core.bind.Entity;

public class ModuleVideoEntity extends Entity {
    public String path;
    public String footageId;
    public long trimIn;
    public long trimOut;
    public long duration;
    public long inPoint;
    public int trackIndex;
    public int index;
}
