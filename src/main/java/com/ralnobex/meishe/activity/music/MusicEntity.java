/*
 * Holds one music row: the server package fields plus downloaded, hint and isPlay, which the list
 * screens set while the user works.
 */
package com.ralnobex.meishe.activity.music;

import com.ralnobex.core.bind.Entity;

public class MusicEntity extends Entity {
    public Integer packageSize;
    public String packageUrl;
    public String coverUrl;
    public String displayNameZhCn;
    public String displayName;
    public String packageFileName;
    public boolean downloaded;
    public String hint;

    public boolean isPlay=false;
}
