/*
 * Item view for one clip in the order strip: it binds the item_video layout, exposes the thumbnail
 * ImageView that the adapter loads into, and rounds that view's corners with radius 6.
 */
package com.ralnobex.meishe.action.order;

import android.content.Context;
import android.widget.ImageView;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.BindItem;
import com.ralnobex.meishe.R;

@Layout(R.layout.item_video)
public class VideoItem extends BindItem {

    @Id
    public ImageView galleryIm;

    public VideoItem(Context context) {
        super(context);
    }

    @Override
    protected void onView() {
        App.radius(galleryIm ,6f);
    }
}
