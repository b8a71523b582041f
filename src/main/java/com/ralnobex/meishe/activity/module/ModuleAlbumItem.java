/*
 * A square grid cell for one album entry whose behaviour follows the entity's mode string: IMAGE
 * hides the full-view button, ONE keeps a single pick across the adapter's list, and ALL assigns
 * numbered clip slots. setData paints icon, duration and slot count from the entity. onChoose and
 * onUnChoose change this entity and the adapter's shared list and pass results out through
 * App.store. The full button opens PreviewActivity and registers an ADD_ALBUM callback that reruns
 * onChoose.
 */
package com.ralnobex.meishe.activity.module;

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
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.preview.PreviewActivity;

import java.io.File;

@Layout(R.layout.item_album_gallery)
public class ModuleAlbumItem extends Component {

    @Id
    private ImageView galleryIm;

    @Id
    private View fullBn;

    @Id
    private TextView numberTx;

    @Id
    private View coverView;

    @Id
    private TextView timeTx;

    ModuleAlbumAdapter adapter;

    private AlbumEntity data;

    public ModuleAlbumItem(Context context, ModuleAlbumAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected void onCreate() {
        // Three cells per row after taking away 48 dp of spacing: where px(48) is 144 on a
        // 1080-pixel screen, each cell is (1080 - 144) / 3 = 312 pixels square.
        int width = (App.screenWidth - App.px(16 * 3)) / 3;
        App.size(view, width, width);
        App.radius(galleryIm, 6);
    }

    public void setData(AlbumEntity data) {
        this.data = data;
        if (data.mode.equals("IMAGE")) {
            App.gone(fullBn);
        } else {
            App.show(fullBn);
        }
        setIcon(data.image, data.path);
        setTime(data.duration);
        // The badge count is the number of clip slots this entry fills, not a yes/no pick.
        setChoose(data.indexList.size());
        // ONE mode covers its pick without a number.
        if (data.mode.equals("ONE") && data.choose) App.show(coverView);
    }

    public void setIcon(String image, String path) {
        if (!"".equals(image)) {
            Glide.with(context).load(image).into(galleryIm);
        } else {
            Glide
                    .with(context)
                    .load(Uri.fromFile(new File(path)))
                    .diskCacheStrategy(
                            DiskCacheStrategy.RESOURCE
                    ).into(galleryIm);
        }
    }

    public void setTime(int duration) {
        // A zero or negative duration hides the time label instead of showing it.
        if (duration > 0) {
            timeTx.setText(App.formatVideoTime(duration));
            App.show(timeTx);
        } else {
            App.gone(timeTx);
        }
    }

    public void setChoose(int number) {
        if (number > 0) {
            App.show(coverView);
            setIndex(number);
        } else {
            setIndex(0);
            App.gone(coverView);
        }
    }

    private void setIndex(int number) {
        // A count of 2 shows "+2"; zero or less clears the text.
        if (number <= 0) {
            numberTx.setText("");
        } else {
            numberTx.setText("+" + number);
        }
    }

    @Click(R.id.chooseBn)
    public void onChoose() {
        if (data.mode.equals("ONE")) {
            // A single pick: the earlier one is unpicked.
            for (AlbumEntity album : adapter.getData()) {
                album.choose = false;
            }
            adapter.notifyDataSetChanged();
            App.show(coverView);
            data.choose = true;
            App.store("CHOOSE_ALBUM_ONE", data);
        }
        if (data.mode.equals("ALL")) {
            // CHOOSE_INDEX supplies the clip slot to assign; -1 ends the tap with no change.
            int index = (Integer) App.store("CHOOSE_INDEX");
            if (index == -1) {
                return;
            }
            // Adding stops once this entry already fills clipCount slots of the hosting
            // ModuleAlbumActivity, and the cast requires the context to be that activity.
            if (data.indexList.size() < ((ModuleAlbumActivity)context).clipCount) {
                // drop this clip index from every album entry before assigning it here
                for (AlbumEntity album : adapter.getData()) {
                    // Integer.valueOf selects remove(Object), so the slot value is removed; a
                    // plain int would remove by list position instead.
                    album.indexList.remove(Integer.valueOf(index));
                }
                App.show(coverView);
                data.choose = true;
                data.indexList.add(index);
                setIndex(data.indexList.size());
                // The adapter is told which path now fills the slot, then REFRESH_CHOOSE carries
                // this entity out.
                adapter.choose(this.data.path, index);
                App.store("REFRESH_CHOOSE", this.data);
            }
        }
    }

    @Click(R.id.unChooseBn)
    public void onUnChoose() {
        if (data.mode.equals("ALL")) {
            // In ALL mode un-choose runs the same path as choose, with the current CHOOSE_INDEX
            // slot.
            onChoose();
        }
        if (data.mode.equals("ONE")) {
            data.choose = false;
            App.gone(coverView);
            // App.store gets CHOOSE_ALBUM_ONE with no entity, unlike onChoose, which passes the
            // pick under the same key.
            App.store("CHOOSE_ALBUM_ONE");
        }
    }

    @Click(value = R.id.fullBn)
    public void onFull() {
        App.startActivity(context, PreviewActivity.class, "data", data);
        // The callback is registered after the preview starts; when ADD_ALBUM fires, it picks this
        // entry as a chooseBn tap would and returns true.
        store.put("ADD_ALBUM", (obj) -> {
            onChoose();
            return true;
        });
    }

}
