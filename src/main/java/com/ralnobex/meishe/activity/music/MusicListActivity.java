/*
 * Lists online music or effects of one materialType, or keyword search results, and returns the
 * chosen track's path and name as result code 1. A materialType extra of 0, or none at all, means
 * search mode: requestSearch runs with keyWords and showSort is set to 0. Otherwise
 * requestCategory fills sortView with categories, picks the first and runs request for it, and
 * picking another category reruns request. Use taps download and unzip a missing track before
 * returning it.
 */
package com.ralnobex.meishe.activity.music;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.list.DataBindListActivity;
import com.ralnobex.core.list.RefreshMethod;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.util.FileUtil;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.SortScrollView;

import java.io.File;
import java.io.IOException;

@Layout(R.layout.activity_music_list)
public class MusicListActivity extends DataBindListActivity<MusicAdapter,MusicEntity> {
    private static String DOWNLOAD;
    @Property
    private StateItem<Integer> showSort;
    @Id
    private TextView titleTx;
    @Id
    private SortScrollView<Integer> sortView;


    /**
     * -1 means no category has been chosen yet; the first category loaded replaces it.
     */
    private int materialCategory=-1;
    /**
     * Overwritten from the intent in onListener before any request is sent.
     */
    private int materialType=7;
    private boolean isSearch=false;

    @Get(url = "/app/material/materialAppPageList")
    private Fetch request=new Fetch((object)->{
        setListData(App.formatResListData(object,MusicEntity.class,(entity)->{
            // Uses the same downloaded rule as MusicActivity: the file name must stay inside
            // DOWNLOAD and the zip must already exist.
            entity.downloaded=isInDownloadFolder(entity.packageFileName)&&new File(DOWNLOAD+File.separator+entity.packageFileName).exists();
        }));
    });

    @Get(url = "/app/material/musicPageList")
    private Fetch requestSearch=new Fetch((object)->{
        setListData(App.formatResListData(object,MusicEntity.class,(entity)->{
            entity.downloaded=isInDownloadFolder(entity.packageFileName)&&new File(DOWNLOAD+File.separator+entity.packageFileName).exists();
        }));
    });

    @Get(url = "/app/materialCategory/selectCategoryList")
    private Fetch requestCategory=new Fetch((object)->{
        JSONArray items=object.getJSONArray("data");
        // Example: values 3 then 5 make materialCategory 3 and add both to sortView as label and
        // value entries.
        for(int i=0;i<items.size();i++){
            JSONObject item=items.getJSONObject(i);
            int index=item.getIntValue("value");
            if(materialCategory==-1){
                materialCategory=index;
            }
            sortView.add(item.getString("label"),index);
        }
        sortView.current();
        // The first page for the chosen category is requested only after all categories have been
        // added.
        request.put("materialCategory",materialCategory).put("materialType",materialType).run();
    });

    @Override
    protected void onPrepare() {
        DOWNLOAD=getExternalFilesDir(null).getAbsolutePath();
        setStatusBarColor("#151620");
    }

    @Override
    protected void onState() {
        showSort.set(1);
    }

    @Override
    protected void onView() {
        super.onView();
        titleTx.setText(getIntent().getStringExtra("title"));
    }

    /**
     * Each download gets its own listener, and setEntity must precede it. A finished download is
     * always used at once, with no playback step.
     */
    private Fetch.OnDownloadListener<MusicEntity> newDownloadListener(){
        return new Fetch.OnDownloadListener<MusicEntity>(){
        @Override
        public void onDownloadSuccess(File file){
            MusicEntity entity=(MusicEntity)e;
            entity.downloaded=true;
            notifyDataSetChanged();
            String path=DOWNLOAD+File.separator+entity.packageFileName;
            // Extracts next to the zip, e.g. DOWNLOAD/a.zip into DOWNLOAD/a, before use reads
            // DOWNLOAD/a/a.m4a.
            FileUtil.unzipFile(path,path.substring(0,path.lastIndexOf(".")));
            use(entity);
        }
        @Override
        public void onDownloading(int percentDone){
            MusicEntity entity=(MusicEntity)e;
            if(!"正在下载".equals(entity.hint)){
                entity.hint="正在下载";
                notifyDataSetChanged();
            }
        }
        @Override
        public void onDownloadFailed(Exception e){
            // this.e is the listener's entity, because the parameter e shadows it.
            MusicEntity entity=(MusicEntity)this.e;
            entity.hint="下载失败";
            notifyDataSetChanged();
            App.toast("下载失败");
        }
    };
    }
    @Override
    protected void onListener() {
        request.setBinder(this);
        store.putVoid("USE_MUSIC", (os)->{
            MusicEntity entity=(MusicEntity)os[0];
            // Names resolving outside DOWNLOAD are refused before any download starts or path is
            // built.
            if(!isInDownloadFolder(entity.packageFileName)){
                App.toast("下载失败");
                return;
            }
            if(!entity.downloaded){
                Fetch.OnDownloadListener<MusicEntity> listener=newDownloadListener();
                listener.setEntity(entity);
                Fetch.download(entity.packageUrl,DOWNLOAD,entity.packageFileName,listener);
            }else{
                use(entity);
            }
        });
        sortView.setChangedListener((materialCategory)->{
            // The lambda parameter shadows the field, so this.materialCategory is the stored
            // value; choosing the current category again sends no request.
            if(this.materialCategory!=materialCategory){
                this.materialCategory=materialCategory;
                request.put("materialCategory",materialCategory).put("materialType",materialType).run();
            }
        });
        // The default 0 is what MusicActivity's search launch produces, since it passes keyWords
        // but no materialType.
        materialType=getIntent().getIntExtra("materialType",0);
        if(materialType==0){
            showSort.set(0);
            isSearch=true;
            String keyWords=getIntent().getStringExtra("keyWords");
            requestSearch.run((fetch)->{
                fetch.put("keyWords",keyWords);
            });
        }else{
            requestCategory.run((fetch)->{
                fetch.put("materialType",materialType);
            });
        }
    }

    /**
     * Same canonical-path check as in MusicActivity: true only when the zip and its extract folder
     * both resolve under DOWNLOAD; null, dotless or unresolvable names give false.
     */
    private static boolean isInDownloadFolder(String fileName){
        if(fileName==null){
            return false;
        }
        try{
            String base=new File(DOWNLOAD).getCanonicalPath()+File.separator;
            String path=DOWNLOAD+File.separator+fileName;
            int dot=path.lastIndexOf(".");
            if(dot<0){
                return false;
            }
            return new File(path).getCanonicalPath().startsWith(base)
                    &&new File(path.substring(0,dot)).getCanonicalPath().startsWith(base);
        }catch(IOException e){
            return false;
        }
    }

    private void use(MusicEntity entity){
        String path=DOWNLOAD+File.separator+entity.packageFileName;
        // Example: DOWNLOAD/a.zip maps to DOWNLOAD/a/a.m4a.
        String musicPath=path.substring(0,path.lastIndexOf("."))+File.separator+entity.packageFileName.replace("zip","m4a");
        Intent intent=new Intent();
        intent.putExtra("path",musicPath);
        intent.putExtra("name",entity.displayNameZhCn);
        setResult(1,intent);
        finish();
    }
    @RefreshMethod(run = false)
    private void searchList() {
        // isSearch decides which endpoint a refresh reloads, so search results are never refreshed
        // into a category list.
        if(isSearch){
            requestSearch.run();
        }else{
            request.run();
        }
    }
}
