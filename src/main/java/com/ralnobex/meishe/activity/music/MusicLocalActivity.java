/*
 * Lists audio files from the device's MediaStore and returns the picked file's path and name as
 * result code 1, with no download step. searchList runs the query on a new thread, and the rows
 * are handed back through App.post to setListData.
 */
package com.ralnobex.meishe.activity.music;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.list.DataBindListActivity;
import com.ralnobex.core.list.RefreshMethod;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.meishe.R;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_music_list)
public class MusicLocalActivity extends DataBindListActivity<MusicLocalAdapter,MusicEntity> {
    @Property
    private StateItem<Integer> showSort;
    @Id
    private TextView titleTx;
    /**
     * Reads every external audio row sorted by TITLE_KEY; packageUrl holds the file path from the
     * DATA column, so the use handler can return it directly.
     */
    private Runnable runnable=()->{
        Cursor cursor=getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,null,null,MediaStore.Audio.Media.TITLE_KEY);
        List<MusicEntity> list=new ArrayList<>();
        while(cursor.moveToNext()){
            MusicEntity entity=new MusicEntity();
            entity.packageUrl=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            entity.displayNameZhCn=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            entity.displayName=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            entity.packageSize=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
            list.add(entity);
        }
        // The cursor is closed before posting, since only the built list leaves this thread.
        cursor.close();

        App.post(()->{
            setListData(list);
        });
    };


    @Override
    protected void onPrepare() {
        setStatusBarColor("#151620");
    }

    @Override
    protected void onState() {
        // Sets showSort to 0, the same value MusicListActivity uses in search mode, where no
        // categories are loaded.
        showSort.set(0);
    }

    @Override
    protected void onView() {
        super.onView();
        titleTx.setText("本地音乐");
    }

    @Override
    protected void onListener() {
        store.putVoid("USE_MUSIC", (os)->{
            MusicEntity entity=(MusicEntity)os[0];
            Intent intent=new Intent();
            // The picked row's packageUrl is the device file path and is returned unchanged.
            intent.putExtra("path",entity.packageUrl);
            intent.putExtra("name",entity.displayNameZhCn);
            setResult(1,intent);
            finish();
        });
    }


    @RefreshMethod
    private void searchList() {
        new Thread(runnable).start();
    }
}
