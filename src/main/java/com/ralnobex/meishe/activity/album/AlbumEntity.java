/*
 * One album item: its file path, thumbnail, duration and selection state, where index stays -1
 * until the item gets a selection number and mode is one of ALL, IMAGE or ONE.
 */
package com.ralnobex.meishe.activity.album;

import com.ralnobex.core.bind.Entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AlbumEntity extends Entity implements Serializable {
    public String path;            //文件地址
    public String image;           //视频缩略图
    public boolean choose;         //是否选中
    public int index=-1;           //选中序号
    public Set<Integer>indexList=new HashSet<>();
    public int duration;           //视频时长
    public int type=0;
    public String mode="ALL";      //模式,ALL=多选模式,IMAGE=图片模式,ONE=单选模式
    public long id;
}
