/*
 * Holds one canvas background-image entry: its cover paths and flags for the first slot, delete
 * button, download and selection.
 */
package com.ralnobex.meishe.action.canvas;

import com.ralnobex.core.bind.Entity;

public class BackEntity extends Entity {
    public String coverUrl="";
    public String cover="";
    public boolean first=false;
    public boolean showDel=false;
    public boolean downloaded=false;
    public boolean selected=false;

    public BackEntity(){}
    public BackEntity(boolean f){
        super();
        first=f;
    }
}
