/*
 * One folder in the album's folder list, with its thumbnail and item count.
 */
package com.ralnobex.meishe.activity.album;

import com.ralnobex.core.bind.Entity;

public class AlbumFolderEntity extends Entity {
    public String name;
    public String path;
    public String image;
    public int number;
}
