/*
 * Shows one tile in the strip of picked media that REFRESH_CHOOSE builds. It binds an AlbumEntity
 * and shows a rounded thumbnail with a duration label. Its delete button removes the pick by its
 * index through UN_CHOOSE_INDEX, then asks REFRESH_CHOOSE to rebuild the strip without it.
 */
package com.ralnobex.meishe.activity.album;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.widget.BindItem;
import com.ralnobex.meishe.R;

import java.io.File;

@Layout(R.layout.item_album_choose)
public class AlbumChooseItem extends BindItem {

    @Id
    private ImageView galleryIm;
    @Binder
    private AlbumEntity data;

    AlbumGalleryAdapter adapter;

    @Template("duration")
    private Callback<String,Integer> durationTemplate = (duration)->{
        if(duration == 0){
            return App.formatVideoTime(3000L);
        }
        return App.formatVideoTime((long) duration);
    };

    public AlbumChooseItem(Context context,AlbumGalleryAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected void onView() {
        App.radius(galleryIm,6);
        String image = data.image;
        // A non-empty image field is loaded directly, whether it holds a video thumbnail path or
        // an image's own path. An empty one, as for a video without a thumbnail, falls back to
        // loading the file at path.
        if(!"".equals(image)){
            Glide.with(context).load(image).into(galleryIm);
        }else{
            Glide.with(context).load(Uri.fromFile(new File(data.path)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(galleryIm);
        }
    }

    @Click(R.id.deleteBn)
    public void onDelete(){
        // The pick is removed first so that REFRESH_CHOOSE reads the adapters' updated picks and
        // leaves this tile out.
        App.store("UN_CHOOSE_INDEX",data.index);
        App.store("REFRESH_CHOOSE");
    }
}
