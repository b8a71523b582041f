/*
 * Runs a bottom dialog that picks the editor's watermark: none, a custom image chosen in the
 * album's image mode, or a bundled drawable. Each image choice is scaled to a width of 258, saved
 * to a file and previewed through the "ADD_WATERMARK" store call. The dialog keeps the pending
 * choice in path, width and height. Confirm then writes that choice into the shared Draft and
 * records it in the history under operator 31. show() first sets the history source from the
 * draft's current watermark, so the state before any change is known.
 */
package com.ralnobex.meishe.action.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.util.FileUtil;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.activity.album.AlbumActivity;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.WaterMarkAction;

import java.io.File;

@Layout(value = R.layout.dialog_watermark,height = 200)
public class WaterMarkDialog extends BottomDialog {

    @Id
    private View noneBn;
    @Id
    private View customBn;
    @Id
    private ImageView customIm;
    @Id
    private View customTx;
    @Id
    private View ymsBn;
    @Id
    private DialogTitle titleView;

    @Property
    private StateItem<Boolean> showDel;
    /**
     * The history object's onBack and updateDraft replay and persist the WaterMarkAction entries
     * this dialog records.
     */
    private WaterMarkHistory history = History.newInstance(WaterMarkHistory.class, null);
    private Draft draft;
    private String path;
    private int width,height;

    public WaterMarkDialog(Context context) {
        super(context);
    }

    @Override
    protected void onState() {
        showDel.set(false);
        // Draft is taken in onState so that show() and the confirm handler both read and write the
        // one shared instance.
        draft = Draft.getInstance();
    }

    @Override
    protected void onView() {
        titleView.bind(this);
    }

    @Override
    protected void onListener() {
        // Confirm copies the last prepared file and size into the shared draft and records the
        // change under operator 31. path stays null and the sizes stay 0 until a doWaterMark call
        // has run; none and delete make them "" and 0.
        titleView.setConfirm(()->{
            if (path == null) return;
            draft.watermark =  path;
            draft.waterMarkWidth = width;
            draft.waterMarkHeight = height;
            history.action(31,new WaterMarkAction(path,width,height));
        });
    }

    @ClickFeed(R.id.noneBn)
    public void onNone(){
        setSelectOption(0);
        // The preview is removed now, but the draft keeps its old watermark until confirm stores
        // the empty path.
        App.store("DELETE_WATERMARK");
        path = ""; width = height = 0;
    }

    @ClickFeed(R.id.deleteBn)
    public void onDelete(){
        // Brings back the placeholder text and clears the custom thumbnail by loading an empty
        // string into it.
        App.show(customTx);
        Glide.with(context).load("").into(customIm);
        App.store("DELETE_WATERMARK");
        path = ""; width = height = 0;
    }

    @ClickFeed(R.id.customBn)
    public void onCustom(){
        // AlbumActivity in "IMAGE" mode answers with result code 1 and a "path" extra on confirm,
        // so any other result code, such as a plain back, leaves the current choice as it was.
        App.startActivity(AlbumActivity.class, "mode", "IMAGE", (requestCode, resultCode, data) -> {
            if(resultCode == 1){
                // This local shadows the field; doWaterMark sets the field to the saved, scaled
                // copy rather than to the album path.
                String path = data.getStringExtra("path");
                doWaterMark(path);
                Glide.with(context).load(path).into(customIm);
                App.gone(customTx);
                setSelectOption(1);
            }
        });
    }

    @ClickFeed(R.id.ymsBn)
    public void onYms(){
        // The bundled drawable goes through the Bitmap overload, so it is saved to a file and then
        // takes the same scale, save and preview path as a custom image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark);
        doWaterMark(bitmap);
        setSelectOption(2);
    }

    private static final String yms = "watermark-yms.jpg";
    public void doWaterMark(String path)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // scale to a width of 258 keeping the aspect ratio
        int w = 258, h = (int) (258f * bitmap.getHeight() / bitmap.getWidth());
        // The height is computed with float division and then truncated: a 1000x500 source gives
        // 258x129, and a 300x1000 source gives 258x860.
        Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        // The name keeps the leading slash, so "/a/b/c.png" gives "/c.png", which is passed to
        // saveBitmap along with the DOWNLOAD directory.
        String name = path.substring(path.lastIndexOf("/"));
        String res = FileUtil.saveBitmap(resultBitmap, DOWNLOAD, name);
        // This only previews the watermark; the draft and the history change only when confirm is
        // pressed.
        store.run("ADD_WATERMARK",res,w,h);
        this.path = res;
        this.width = w;
        this.height = h;
    }

    public void doWaterMark(Bitmap bitmap)
    {
        // The bundled image is written under the fixed name in the first external DCIM files
        // directory. The String overload then decodes it again from that file, so it too ends up
        // 258 wide.
        String res = FileUtil.saveBitmap(bitmap, ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_DCIM)[0].getAbsolutePath() + File.separator, yms);
        doWaterMark(res);
    }

    /**
     * Types 0, 1 and 2 map to the none, custom and bundled buttons. All three foregrounds are
     * cleared before the chosen one is set, so one button at a time is highlighted, and below API
     * 23 none is.
     */
    private void setSelectOption(int type){
        View view = null;
        switch (type){
            case 0: view = noneBn; break;
            case 1: view = customBn; break;
            case 2: view = ymsBn; break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            customBn.setForeground(null);
            noneBn.setForeground(null);
            ymsBn.setForeground(null);
            view.setForeground(context.getDrawable(R.drawable.fk_selected));
        }
    }

    @Override
    public void show() {
        super.show();
        // A non-empty draft watermark is previewed at the pixel size of its file and becomes the
        // history source. An empty one makes the source "" with a size of 0x0, which onBack turns
        // into a delete.
        if(!"".equals(draft.watermark)){
            Bitmap bitmap = BitmapFactory.decodeFile(draft.watermark);
            store.run("ADD_WATERMARK",draft.watermark,bitmap.getWidth(),bitmap.getHeight());
            history.source(31,new WaterMarkAction(draft.watermark,bitmap.getWidth(),bitmap.getHeight()));
        }else{
            history.source(31,new WaterMarkAction("",0,0));
        }
    }
}
