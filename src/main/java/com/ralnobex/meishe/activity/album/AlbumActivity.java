/*
 * Lets the user pick local media, listing mp4 videos and jpeg/png images from MediaStore, newest
 * first. The "mode" extra sets the exit: "IMAGE" returns one image path as result 1, "ONE" returns
 * the chosen paths as result 2, and any other mode forwards the picks to ClipperActivity through
 * next. The binder's type value switches between a video grid, an image grid and two folder lists.
 * onTypeChange reacts to it and runs the MediaStore queries on new threads, which post their
 * results back through App.post. Picks live in the two adapters and are kept in step by store
 * handlers that this class registers in onState; AlbumChooseItem's delete button calls two of
 * them.
 */
package com.ralnobex.meishe.activity.album;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.util.MapList;
import com.ralnobex.core.widget.BindListView;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.activity.clipper.ClipperActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_album)
public class AlbumActivity extends DataBindActivity {

    @Binder
    private AlbumStateBind binder;
    @Id
    private IncludeView videoBn;
    @Id
    private IncludeView galleryBn;
    @Id
    private GridView container;
    @Id
    private BindListView<AlbumFolderEntity> folderListView;
    @Id
    private LinearLayout chooseLy;

    /**
     * Video and image results use two instances of the same adapter class. Picks can therefore sit
     * in either one, and each pick operation touches both.
     */
    private AlbumGalleryAdapter albumGalleryAdapter;
    private AlbumGalleryAdapter albumVideoAdapter;
    private String videoCondition;
    private String galleryCondition;
    /**
     * Tab taps set this flag to true. A grid query clears it when its results are posted, and a
     * folder switch clears it at once; until then, further taps only show a toast.
     */
    private boolean loading = false;
    @Id
    private View menuLy;
    @Id
    private View confirmBn;

    @Template("duration")
    private Callback<String,Integer> durationTemplate = (duration)->App.formatVideoTime(duration);

    @Override
    protected void onPrepare() {
        setStatusBarColor("#000000");
    }

    @Override
    protected void onState() {
        // "IMAGE" hides the tab menu and starts on the image grid (type 2). "ONE" starts on the
        // video grid with confirm shown. Any other value, including a missing extra, becomes
        // "ALL", which hides confirm and leaves only next.
        String mode = getIntent().getStringExtra("mode");
        if("IMAGE".equals(mode)){
            App.gone(menuLy);
            binder.mode(mode);
            binder.type(2);
        }else{
            if("ONE".equals(mode)){
                binder.mode("ONE");
                binder.type(1);
            }else{
                binder.mode("ALL");
                binder.type(1);
                App.gone(confirmBn);
            }
        }
        // The screen starts with no picks and the disabled next look; onChooseChange switches the
        // look once the count rises above 0.
        binder.chooseCount(0);
        binder.nextBackColor(R.drawable.bn_next_disabled);
        binder.nextTextColor("#8e8d91");
        // Raises the pick count by one, recomputes the total duration and returns the new count,
        // so the second pick returns 2.
        store.put("CHOOSE_INDEX",(args)->{
            int count = binder.chooseCount() + 1;
            binder.chooseCount(count);
            refreshDuration();
            return count;
        });
        // args[0] is the index of the pick being removed. Both adapters unpick and renumber by
        // that index, because the pick may be in either list; then the count drops by one and the
        // duration is summed again.
        store.putVoid("UN_CHOOSE_INDEX",(args)->{
            int index = (int) args[0];
            albumGalleryAdapter.unChoose(index);
            albumVideoAdapter.unChoose(index);
            albumGalleryAdapter.refreshIndex(index);
            albumVideoAdapter.refreshIndex(index);
            int count = binder.chooseCount() - 1;
            binder.chooseCount(count);
            refreshDuration();
        });
        // Rebuilds the strip of picked items from scratch. It merges both adapters' picks with
        // MapList and adds one AlbumChooseItem per entry, each handed the image adapter.
        store.putVoid("REFRESH_CHOOSE",(args)->{
            MapList<AlbumEntity> mapList = new MapList<>();
            mapList.putAll(albumVideoAdapter.mapEntity(),albumGalleryAdapter.mapEntity());
            List<AlbumEntity> list = mapList.getList();
            chooseLy.removeAllViews();
            for(AlbumEntity entity : list){
                AlbumChooseItem albumChooseItem = new AlbumChooseItem(this,albumGalleryAdapter);
                chooseLy.addView(albumChooseItem.create(entity));
            }
        });
        store.putVoid("UN_CHOOSE",(args)->{
            // Clears every pick in both lists except the entry whose path equals args[0], and both
            // adapters' kept picks. An index of -1 marks an entry as unpicked. chooseCount is not
            // touched here.
            List<AlbumEntity> data = albumGalleryAdapter.getData();
            for(AlbumEntity entity : data){
                if(!entity.path.equals(args[0])){
                    entity.choose = false;
                    entity.index = -1;
                }
            }
            albumGalleryAdapter.clear();
            albumGalleryAdapter.notifyDataSetChanged();
            data = albumVideoAdapter.getData();
            for(AlbumEntity entity : data){
                if(!entity.path.equals(args[0])){
                    entity.choose = false;
                    entity.index = -1;
                }
            }
            albumVideoAdapter.clear();
            albumVideoAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onView() {
        albumGalleryAdapter = new AlbumGalleryAdapter(this);
        albumVideoAdapter = new AlbumGalleryAdapter(this);
        // The first query matches the starting tab: images in "IMAGE" mode and videos otherwise.
        if(binder.mode().equals("IMAGE")){
            searchGallery();
        }else{
            searchVideo();
        }
    }

    @Override
    protected void onListener() {
        folderListView.setOnItemClickListener((parent,view,position,id)->{
            // The folder path becomes the prefix filter of its own tab. The view leaves the folder
            // list for the matching grid (3 to 1, 4 to 2), and that grid's search applies the filter.
            String path = folderListView.getEntity(position).path;
            if(binder.type() == 3){
                videoCondition = path;
                binder.type(1);
            }
            if(binder.type() == 4){
                galleryCondition = path;
                binder.type(2);
            }
        });
        // Binds the icon of each folder row, loading the chosen file from disk into the row's
        // ImageView through Glide.
        folderListView.set(R.id.iconIm,(view,list,index)->{
            AlbumFolderEntity entity = list.get(index);
            String path;
            // The "all" entry has an empty path, so it borrows the folder at index 1, and has no
            // icon when there is none. The icon is the first file listed, and listFiles gives no
            // order guarantee.
            if("".equals(entity.path)){
                if(list.size() < 2) return;
                entity = list.get(1);
                File dir = new File(entity.path);
                File[] files = dir.listFiles();
                if(files == null || files.length == 0) return;
                path = files[0].getAbsolutePath();
            }else{
                File file = new File(entity.path);
                File[] files = file.listFiles();
                if(files == null || files.length == 0) return;
                path = files[0].getAbsolutePath();
            }
            Glide.with(this).load(Uri.fromFile(new File(path)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) view);
        });
    }

    @Event("chooseCount")
    public void onChooseChange(int count){
        if(count > 0){
            binder.nextBackColor(R.drawable.bn_next_normal);
            binder.nextTextColor("#ffffff");
        }else{
            binder.nextBackColor(R.drawable.bn_next_disabled);
            binder.nextTextColor("#8e8d91");
        }
    }

    /**
     * The total shown is the sum of both adapters' getDuration values, so picked videos and images
     * count together.
     */
    private void refreshDuration(){
        int duration = albumGalleryAdapter.getDuration() + albumVideoAdapter.getDuration();
        binder.duration(duration);
    }

    /**
     * Each call starts a fresh thread, so taps that come quickly can run queries side by side; the
     * loading flag is what holds taps back.
     */
    private void searchGallery(){
        new Thread(searchGallery).start();
    }

    private void searchVideo(){
        new Thread(searchVideo).start();
    }

    /**
     * Lists mp4 videos, newest first by DATE_MODIFIED. When videoCondition is non-empty, only
     * paths that start with it are kept, as a plain string prefix: "/sdcard/DCIM" keeps
     * "/sdcard/DCIM/a.mp4" and also "/sdcard/DCIM2/b.mp4". A null or empty videoCondition keeps
     * every row.
     */
    private Runnable searchVideo = ()->{
        List<AlbumEntity> list = new ArrayList<>();
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        String selection = MediaStore.Video.Media.MIME_TYPE + "=?";
        String[] where = new String[]{"video/mp4"};
        Cursor cursor = mContentResolver.query(mImageUri, null,
                selection, where, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        while (cursor.moveToNext()) {
            AlbumEntity entity = new AlbumEntity();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            entity.path = path;
            entity.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            entity.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            // This runs one extra thumbnail query for each video row, inside the loop over the
            // main cursor.
            entity.image = getThumbImage(entity.id);
            // Type 0 marks a video entry, and 1 marks an image entry in searchGallery.
            entity.type = 0;
            entity.mode = binder.mode();
            if(videoCondition != null && !"".equals(videoCondition)){
                if(entity.path.startsWith(videoCondition)){
                    list.add(entity);
                }
            }else{
                list.add(entity);
            }
        }
        cursor.close();
        // The adapter is attached and filled on the main thread, and only then is loading cleared
        // for the grid types.
        App.post(()->{
            container.setAdapter(albumVideoAdapter);
            albumVideoAdapter.copy(list);
            loading = false;
        });
    };

    /**
     * Works like searchVideo for three image MIME types, filtered by galleryCondition. An image's
     * path also serves as its thumbnail, so image equals path.
     */
    private Runnable searchGallery = ()->{
        List<AlbumEntity> list = new ArrayList<>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] where = new String[]{"image/jpeg","image/png","image/jpg"};
        Cursor cursor = mContentResolver.query(mImageUri, null,
                selection, where, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        while (cursor.moveToNext()) {
            AlbumEntity entity = new AlbumEntity();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            entity.path = path;
            entity.image = path;
            entity.type = 1;
            entity.mode = binder.mode();
            if(galleryCondition != null && !"".equals(galleryCondition)){
                if(entity.path.startsWith(galleryCondition)){
                    list.add(entity);
                }
            }else{
                list.add(entity);
            }
        }
        cursor.close();
        App.post(()->{
            container.setAdapter(albumGalleryAdapter);
            albumGalleryAdapter.copy(list);
            loading = false;
        });
    };

    /**
     * Returns the DATA of the last matching thumbnail row, or "" when the video has none;
     * AlbumChooseItem then loads the video file itself.
     */
    private String getThumbImage(long id){
        String path = "";
        String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails._ID,MediaStore.Video.Thumbnails.DATA};
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,thumbColumns,
                 MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{String.valueOf(id)},null);
        while (cursor.moveToNext()){
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
        }
        cursor.close();
        return path;
    }

    // 1: video grid, 2: image grid, 3: video folders, 4: image folders
    @Event("type")
    public void onTypeChange(int type){
        // Types 3 and 4 show the folder list in place of the grid, and types 1 and 2 do the
        // reverse.
        if(type > 2){
            App.show(folderListView);
            App.gone(container);
        }else{
            App.show(container);
            App.gone(folderListView);
        }
        // Auto commit is turned off so that the color and icon changes on both tabs are applied
        // together by the commit calls after the switch.
        videoBn.state.setAutoCommit(false);
        galleryBn.state.setAutoCommit(false);
        switch (type){
            case 1: {
                // Grid types rerun the query with their tab's folder filter, and loading resets
                // when its results are posted. Folder types only swap data, so they reset loading
                // here.
                searchVideo();
                videoBn.set(R.id.iconIm,(view)-> view.setRotation(0f));
                galleryBn.set(R.id.iconIm,(view)-> view.setRotation(0f));
                videoBn.state.setColor("textColor","#ffffff");
                galleryBn.state.setColor("textColor","#9FA1B1");
                videoBn.state.setBackgroundRes("icon",R.drawable.ic_expand_down);
                galleryBn.state.setBackgroundRes("icon",R.drawable.ic_expand_down_one);
                break;
            }
            case 2: {
                searchGallery();
                videoBn.set(R.id.iconIm,(view)-> view.setRotation(0f));
                galleryBn.set(R.id.iconIm,(view)-> view.setRotation(0f));
                videoBn.state.setColor("textColor","#9FA1B1");
                galleryBn.state.setColor("textColor","#ffffff");
                videoBn.state.setBackgroundRes("icon",R.drawable.ic_expand_down_one);
                galleryBn.state.setBackgroundRes("icon",R.drawable.ic_expand_down);
                break;
            }
            case 3: {
                folderListView.setData(albumVideoAdapter.getFolderData());
                // A tab's arrow is turned 180 degrees while its folder list is open and reset to 0
                // otherwise.
                videoBn.set(R.id.iconIm,(view)-> view.setRotation(180f));
                galleryBn.set(R.id.iconIm,(view)-> view.setRotation(0f));
                videoBn.state.setColor("textColor","#ffffff");
                galleryBn.state.setColor("textColor","#9FA1B1");
                videoBn.state.setBackgroundRes("icon",R.drawable.ic_expand_down);
                galleryBn.state.setBackgroundRes("icon",R.drawable.ic_expand_down_one);
                loading = false;
                break;
            }
            case 4: {
                folderListView.setData(albumGalleryAdapter.getFolderData());
                videoBn.set(R.id.iconIm,(view)-> view.setRotation(0f));
                galleryBn.set(R.id.iconIm,(view)-> view.setRotation(180f));
                videoBn.state.setColor("textColor","#9FA1B1");
                galleryBn.state.setColor("textColor","#ffffff");
                videoBn.state.setBackgroundRes("icon",R.drawable.ic_expand_down_one);
                galleryBn.state.setBackgroundRes("icon",R.drawable.ic_expand_down);
                loading = false;
                break;
            }
        }
        videoBn.state.commit();
        galleryBn.state.commit();
    }

    @Click(R.id.galleryBn)
    public void onGallery(){
        // The toast goes out only while a query or switch is still pending, and the tap is
        // dropped.
        if(loading){
            App.toast("点的太快拉，请稍等...");
            return;
        }
        loading = true;
        // A tap on the gallery tab opens the image grid from any other type. A tap while already
        // on the image grid opens the image folder list (type 4). A tap from type 4 goes back to
        // the grid, which queries again with the chosen folder.
        if(binder.type() != 2){
            binder.type(2);
        }else{
            binder.type(4);
        }
    }

    @Click(R.id.videoBn)
    public void onVideo(){
        if(loading){
            App.toast("点的太快拉，请稍等...");
            return;
        }
        loading = true;
        // This works like onGallery for the video tab: from type 1 a tap opens the folder list
        // (type 3), and from any other type it opens the video grid.
        if(binder.type() != 1){
            binder.type(1);
        }else{
            binder.type(3);
        }
    }

    @Click(R.id.nextBn)
    public void onNext(){
        // Video picks and image picks are merged by MapList into one list. That list is passed as
        // "files" to ClipperActivity, and this activity finishes.
        MapList<AlbumEntity> mapList = new MapList<>();
        mapList.putAll(albumVideoAdapter.map(),albumGalleryAdapter.map());
        App.startActivityFinish(this,ClipperActivity.class,"files",mapList.getList());
    }

    @Click(R.id.confirmBn)
    public void onConfirm(){
        // In "IMAGE" mode a missing selection shows a toast. Otherwise the path goes back as
        // result 1 with a "path" extra, which is what WaterMarkDialog's onCustom reads.
        if(binder.mode().equals("IMAGE")){
            String select = albumGalleryAdapter.getSelected();
            if(select == null){
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setText("请选择图片");
                toast.show();
            }else{
                Intent intent = new Intent();
                intent.putExtra("path",select);
                setResult(1,intent);
                finish();
            }
        }
        // In "ONE" mode the merged picks go back as a serializable list of paths with result 2,
        // and an empty pick list shows a toast instead. In "ALL" mode the confirm button is
        // hidden, so neither branch runs.
        if(binder.mode().equals("ONE")){
            MapList<AlbumEntity> mapList = new MapList<>();
            mapList.putAll(albumVideoAdapter.map(),albumGalleryAdapter.map());
            List<AlbumEntity> list = mapList.getList();
            if(list.size() == 0){
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setText("请选择素材");
                toast.show();
            }else{
                List<String> select = new ArrayList<>();
                for(AlbumEntity entity : list){
                    select.add(entity.path);
                }
                Intent intent = new Intent();
                intent.putExtra("files",(Serializable) select);
                setResult(2,intent);
                finish();
            }
        }
    }

}
