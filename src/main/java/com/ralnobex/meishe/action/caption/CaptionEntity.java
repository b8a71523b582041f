/*
 * Holds one caption material from the server list, plus the download, hint and selection flags the
 * grid shows.
 */
package com.ralnobex.meishe.action.caption;

import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.bind.NotNull;

/**
 * 字幕 实体
 */
public class CaptionEntity extends Entity {
    public String coverUrl = "";
    public String packageUrl = "";
    public String licenseFileUrl = "";
    public String licenseFileName = "";
    public int id;
    @NotNull
    public String packageFileName = "";
    public String displayNameZhCn = "";
    public boolean downloaded = false;
    public String hint = "下载";
    public boolean selected = false;

    /**
     * Compares a package id with the file name up to its first dot, e.g. "abcd.pkg" matches
     * "abcd"; a null on either side gives false.
     */
    public boolean eq(String uid) {
        if (packageFileName == null || uid == null) return false;
        String uid1 = packageFileName.split("\\.")[0];
        return uid.equals(uid1);
    }
}
