/*
 * Shows a recommended-music list with search and links to online, effect and local pickers, and
 * returns the chosen track's file path and name as result code 1. Row taps from MusicAdapter
 * arrive under the USE_MUSIC and PLAY_MUSIC keys registered in onResume. A track not yet on disk
 * is downloaded into the app's external files folder through a per-entity listener, unzipped next
 * to its zip, and then played or used. One MediaPlayer is shared, and playPath remembers which
 * file it holds so that a repeat tap resumes instead of reloading.
 */
package com.ralnobex.meishe.activity.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.list.DataBindListActivity;
import com.ralnobex.core.list.RefreshMethod;
import com.ralnobex.core.util.FileUtil;
import com.ralnobex.core.util.Logs;
import com.ralnobex.meishe.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

@Layout(R.layout.activity_music)
public class MusicActivity extends DataBindListActivity<MusicAdapter,MusicEntity> {
    /**
     * Empty means no file is loaded; it is reset to empty when setDataSource fails, so the next
     * tap reloads.
     */
    private String playPath="";
    private MediaPlayer player;
    /**
     * Static so that isInDownloadFolder can read it; it is null until onPrepare fills it, and
     * every path in this class is built from it.
     */
    private static String DOWNLOAD;
    @Id
    private View commandTx;
    @Get(url = "/app/material/musicRecommendPageList")
    private Fetch request=new Fetch((object)->{
        setListData(App.formatResListData(object,MusicEntity.class,(entity)->{
            entity.downloaded=isInDownloadFolder(entity.packageFileName)&&new File(DOWNLOAD+File.separator+entity.packageFileName).exists();
        }));
    });

    /**
     * Each Fetch.download gets its own listener from newDownloadListener, and setEntity must be
     * called on it before the download for the callbacks to act on the right entity.
     */
    private Fetch.OnDownloadListener<MusicEntity> newDownloadListener(boolean forUse){
        return new Fetch.OnDownloadListener<MusicEntity>(){
        @Override
        public void onDownloadSuccess(File file){
            // e is the entity passed to setEntity before the download started.
            MusicEntity entity=(MusicEntity)e;
            entity.downloaded=true;
            notifyDataSetChanged();
            String zipName=DOWNLOAD+File.separator+entity.packageFileName;
            // Extracts into a folder named after the zip without its extension, e.g.
            // DOWNLOAD/a.zip into DOWNLOAD/a, where the m4a path below is looked for.
            FileUtil.unzipFile(zipName,zipName.substring(0,zipName.lastIndexOf(".")));
            // forUse is true when the use button started the download, so that path ends in use().
            // Otherwise the track plays only if its row is still marked as playing.
            if(!forUse&&entity.isPlay){
                String musicName=zipName.substring(0,zipName.lastIndexOf("."))+ File.separator+entity.packageFileName.replace("zip","m4a");
                playMusic(entity,musicName);
            }else if(forUse){
                use(entity);
            }
        }
        @Override
        public void onDownloading(int percentDone){
            MusicEntity entity=(MusicEntity)e;
            // Only the first progress callback sets the hint and redraws; later ones find the hint
            // already set and skip the refresh.
            if(!"正在下载".equals(entity.hint)){
                entity.hint="正在下载";
                notifyDataSetChanged();
            }
        }
        @Override
        public void onDownloadFailed(Exception e){
            // this.e is needed because the exception parameter e shadows the listener's entity
            // field.
            MusicEntity entity=(MusicEntity)this.e;
            entity.hint="下载失败";
            notifyDataSetChanged();
            App.toast("下载失败");
        }
    };
    }

    @Override
    protected void onPrepare() {
        DOWNLOAD=getExternalFilesDir(null).getAbsolutePath();
        setStatusBarColor("#151620");
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(player!=null){
            player.stop();
            player.release();
            player=null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on a use-button tap: names that would resolve outside DOWNLOAD are refused, then
        // the file is downloaded first or used at once.
        store.putVoid("USE_MUSIC", (os)->{
            MusicEntity entity=(MusicEntity)os[0];
            if(!isInDownloadFolder(entity.packageFileName)){
                App.toast("下载失败");
                return;
            }
            // Clearing isPlay marks the row as not playing.
            entity.isPlay=false;
            if(!entity.downloaded){
                Fetch.OnDownloadListener<MusicEntity> listener=newDownloadListener(true);
                listener.setEntity(entity);
                Fetch.download(entity.packageUrl,DOWNLOAD,entity.packageFileName,listener);
            }else{
                use(entity);
            }
        });


        store.putVoid("PLAY_MUSIC", (os)->{
            MusicEntity entity=(MusicEntity)os[0];
            if(!isInDownloadFolder(entity.packageFileName)){
                App.toast("下载失败");
                return;
            }
            List<MusicEntity> list=getData();
            // Rows are matched by packageUrl, so every other row loses its pause icon and at most
            // one row shows as playing.
            for(MusicEntity item:list){
                if(!item.packageUrl.equals(entity.packageUrl)){
                    item.isPlay=false;
                }
            }
            // Example: a playing row flips to false and falls through to pauseMusic; a stopped row
            // flips to true and starts playback.
            entity.isPlay=!entity.isPlay;
            notifyDataSetChanged();
            if(entity.isPlay){
                if(!entity.downloaded){
                    Fetch.OnDownloadListener<MusicEntity> listener=newDownloadListener(false);
                    listener.setEntity(entity);
                    Fetch.download(entity.packageUrl,DOWNLOAD,entity.packageFileName,listener);
                }else{
                    String zipName=DOWNLOAD+File.separator+entity.packageFileName;
                    String musicName=zipName.substring(0,zipName.lastIndexOf("."))+File.separator+entity.packageFileName.replace("zip","m4a");
                    // Unzips again when the zip exists but the extracted m4a is gone.
                    if(!new File(musicName).exists()){
                        FileUtil.unzipFile(zipName,zipName.substring(0,zipName.lastIndexOf(".")));
                    }
                    playMusic(entity,musicName);
                }
            }else{
                pauseMusic();
            }
        });
    }

    @Id
    private EditText searchTx;

    @Override
    protected void onListener() {
        request.setBinder(this);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices commandTx is
        // never toggled by scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (view, x, y, oldX, oldY) -> {
                App.visible((y >= App.px(60)),commandTx);
            });
        }
        searchTx.setOnKeyListener((view,i1,keyEvent)->{
            // 66 is KeyEvent.KEYCODE_ENTER; acting only on ACTION_UP makes one press open the
            // search once, not twice.
            if (i1 == 66 && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                // No materialType is passed, so MusicListActivity reads its default 0 and runs a
                // keyword search instead of a category list.
                App.startActivity(MusicListActivity.class,"keyWords",searchTx.getText().toString(),"title","搜索音乐",(requestCode,resultCode,data)->{
                    // A picker result of 1 carries path and name; they are passed on unchanged as
                    // this screen's own result, so this activity's caller receives the choice.
                    if(resultCode==1){
                        String path=data.getStringExtra("path");
                        String name=data.getStringExtra("name");
                        Intent intent=new Intent();
                        intent.putExtra("path",path);
                        intent.putExtra("name",name);
                        setResult(1,intent);
                        finish();
                    }
                });
            }
            // Returning false leaves the key event unconsumed, so normal handling still proceeds.
            return false;
        });
    }

    @RefreshMethod
    private void searchList() {
        request.run();
    }

    @ClickFeed(R.id.musicOnlineBn)
    public void onMusicOnline() {
        // Opens the category picker with materialType 7; its result is relayed the same way as
        // from the search screen.
        App.startActivity(MusicListActivity.class,"materialType",7,"title","在线音乐",(requestCode,resultCode,data)->{
            if(resultCode==1){
                String path=data.getStringExtra("path");
                String name=data.getStringExtra("name");
                Intent intent=new Intent();
                intent.putExtra("path",path);
                intent.putExtra("name",name);
                setResult(1,intent);
                finish();
            }
        });
    }
    @ClickFeed(R.id.musicEffectBn)
    public void onMusicEffect() {
        App.startActivity(MusicListActivity.class,"materialType",10,"title","音效",(requestCode,resultCode,data)->{
            if(resultCode==1){
                String path=data.getStringExtra("path");
                String name=data.getStringExtra("name");
                Intent intent=new Intent();
                intent.putExtra("path",path);
                intent.putExtra("name",name);
                setResult(1,intent);
                finish();
            }
        });
    }
    @ClickFeed(R.id.musicLocalBn)
    public void onLocal() {
        // The local picker returns the device file path directly, and it is relayed like the
        // others.
        App.startActivity(MusicLocalActivity.class,(requestCode,resultCode,data)->{
            if(resultCode==1){
                String path=data.getStringExtra("path");
                String name=data.getStringExtra("name");
                Intent intent=new Intent();
                intent.putExtra("path",path);
                intent.putExtra("name",name);
                setResult(1,intent);
                finish();
            }
        });
    }

    /**
     * True only when both the zip path and its extract folder resolve under DOWNLOAD. Example:
     * "a.zip" gives DOWNLOAD/a.zip and DOWNLOAD/a, both inside; "../a.zip" resolves to DOWNLOAD's
     * parent and fails. A null name, a path with no dot or an IOException gives false.
     */
    private static boolean isInDownloadFolder(String fileName){
        if(fileName==null){
            return false;
        }
        try{
            // The trailing separator stops a sibling folder whose name merely starts with the same
            // text from passing the prefix test.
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
        // Example: DOWNLOAD/a.zip maps to DOWNLOAD/a/a.m4a, the file the unzip step is expected to
        // produce.
        String musicPath=path.substring(0,path.lastIndexOf("."))+File.separator+entity.packageFileName.replace("zip","m4a");
        Intent intent=new Intent();
        intent.putExtra("path",musicPath);
        intent.putExtra("name",entity.displayNameZhCn);
        setResult(1,intent);
        finish();
    }
    private void playMusic(MusicEntity entity,String path){
        Logs.e(path);
        // A new path drops the old player and loads the new file; the same path only resumes the
        // paused player.
        if(!playPath.equals(path)){
            if(player!=null){
                player.stop();
                player.release();
                player=null;
            }
            player=new MediaPlayer();
            // prepareAsync returns before loading ends, so start waits for this callback.
            player.setOnPreparedListener((mp)->{
                player.start();
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Flips the row back to the play icon when the track ends.
                    entity.isPlay=false;
                    notifyDataSetChanged();
                }
            });
            try {
                player.setDataSource(path);
                playPath=path;
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                player=null;
                playPath="";
                return;
            }
            player.prepareAsync();
        }else{
            player.start();
        }
    }

    private void pauseMusic(){
        // Pausing keeps playPath, so the next play tap on the same row resumes from the same spot.
        if(player!=null){
            player.pause();
        }
    }
}
