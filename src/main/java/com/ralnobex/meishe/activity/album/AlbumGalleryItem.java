/*
 * Draws one grid cell for an AlbumEntity and turns taps into selection changes, depending on the
 * entity's mode string. A thumbnail tap marks the item chosen; outside IMAGE mode it also
 * registers the item with the adapter, and in ALL mode it takes its number from App.store. Tapping
 * the cover undoes the pick. The full button opens PreviewActivity and leaves an ADD_ALBUM
 * callback that chooses the item. Updates that span items go through App.store keys such as
 * REFRESH_CHOOSE and UN_CHOOSE.
 */
package com.ralnobex.meishe.activity.album;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.Component;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.activity.preview.PreviewActivity;

import java.io.File;

@Layout(R.layout.item_album_gallery)
public class AlbumGalleryItem extends Component {


    @Id
    private ImageView galleryIm;
    @Id
    private TextView timeTx;
    @Id
    private TextView numberTx;
    @Id
    private View coverView;
    @Id
    private View fullBn;

    private AlbumEntity data;
    AlbumGalleryAdapter adapter;

    public AlbumGalleryItem(Context context,AlbumGalleryAdapter adapter) {
        super(context);
        this.adapter=adapter;
    }
    @Override
    protected void onCreate() {
        // Square cell a third of the screen width after subtracting App.px(48); if that gives 144
        // on a 1080 width, each side is 312.
        int size=(App.screenWidth-App.px(48))/3;
        App.size(view,size,size);
        App.radius(galleryIm,6f);
    }

    public void setData(AlbumEntity data){
        this.data=data;
        // IMAGE mode hides the full-view button and the other modes show it.
        if (data.mode.equals("IMAGE")){
            App.gone(fullBn);
        }else {
            App.show(fullBn);
        }
        setIcon(data.image,data.path);
        setTime(data.duration);
        setIndex(data.index,data.choose);
    }

    public void setIcon(String image,String path){
        // An empty thumbnail string falls back to loading the file at path, using Glide's RESOURCE
        // disk cache strategy.
        if (!"".equals(image)){
            Glide.with(context).load(image).into(galleryIm);
        }else {
            Glide.with(context).load(Uri.fromFile(new File(path))).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(galleryIm);
        }
    }

    public void setTime(int time){
        // Durations of 0 or less hide the time label.
        if (time>0){
            timeTx.setText(App.formatVideoTime(time));
            App.show(timeTx);
        }else {
            App.gone(timeTx);
        }
    }

    public void setIndex(int index,boolean choose){
        // In ALL mode an unnumbered item (index -1) shows no number and no cover whatever its
        // choose flag; IMAGE and ONE modes show the cover whenever the item is chosen.
        if (index>-1||data.mode.equals("IMAGE")||data.mode.equals("ONE")){
            if (choose){
                App.show(coverView);
            }else {
                App.gone(coverView);
            }
            setIndex(index);
        }else {
            numberTx.setText("");
            App.gone(coverView);
        }
    }

    private void setIndex(int index) {
        // 0 or less leaves the label blank, and 1 to 9 get a leading zero, so 7 shows "07" while
        // 12 shows "12".
        if (index<=0){
            numberTx.setText("");
        }else {
            numberTx.setText(index<10?"0"+index:String.valueOf(index));
        }
    }

    @Click(R.id.galleryIm)
    public void onChoose(){
        App.show(coverView);
        data.choose=true;
        // IMAGE mode only posts the path under UN_CHOOSE and does not register the entity with the
        // adapter.
        if (data.mode.equals("IMAGE")){
            App.store("UN_CHOOSE",data.path);
        }else  if(data.mode.equals("ONE")){
            App.store("UN_CHOOSE",data.path);
            // ONE mode keeps a single pick: the adapter's map is emptied before this entity goes
            // in as number 1.
            data.index=1;
            adapter.clear();
            adapter.choose(data);
            App.store("REFRESH_CHOOSE");
        }else {
            adapter.choose(data);
            // ALL mode casts the value App.store returns for CHOOSE_INDEX to Integer and shows
            // that number before storing it on the entity.
            int index=(Integer)App.store("CHOOSE_INDEX");
            setIndex(index);
            data.index=index;
            App.store("REFRESH_CHOOSE");
        }
    }

    @Click(R.id.coverView)
    public void onUnChoose(){
        App.gone(coverView);
        if (data.mode.equals("ALL")){
            // The number is read back from the label, so "03" gives 3 and a blank label gives -1.
            String str=numberTx.getText().toString();
            App.store("UN_CHOOSE_INDEX",str.isEmpty()?-1:Integer.parseInt(str));
            App.store("REFRESH_CHOOSE");
        }else {
            // Other modes drop the flag and empty the adapter's whole selection.
            data.choose=false;
            adapter.clear();
        }
    }

    @Click(R.id.fullBn)
    public void onFull(){
        App.startActivity(context, PreviewActivity.class,"data",data);
        // The ADD_ALBUM callback runs onChoose for this item and returns true.
        store.put("ADD_ALBUM",data->{
            onChoose();
            return true;
        });
    }

}
