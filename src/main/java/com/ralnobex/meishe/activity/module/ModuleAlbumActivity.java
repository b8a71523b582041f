/*
 * Lets the user fill a template's footage slots with videos and images from the device media
 * store, or pick a single replacement file. onView parses the "data" extra into one choose item
 * per footage entry and builds one adapter per tab, and onState registers named store handlers
 * that pick, clear, edit and refill slots. The items list, the footage array and chooseIndex are
 * shared by those handlers, with chooseIndex pointing at the slot the next pick fills. The
 * binder's type drives the screen: 1 and 2 show the video or image grid and rerun that tab's media
 * query on a worker thread, while 3 and 4 show that tab's folder list. onNext either opens the
 * next screen once every slot is filled or returns the one picked path.
 */
package com.ralnobex.meishe.activity.module;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.state.Event;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.widget.BindListView;
import com.ralnobex.core.widget.IncludeView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.album.AlbumFolderEntity;
import com.ralnobex.meishe.activity.album.AlbumStateBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Layout(R.layout.activity_module_album)
public class ModuleAlbumActivity extends DataBindActivity {
    @Id
    private GridView container;
    @Id
    private LinearLayout chooseLy;
    @Id
    private IncludeView videoBn;
    @Id
    private IncludeView galleryBn;
    @Id
    private BindListView<AlbumFolderEntity> folderListView;
    private ModuleAlbumAdapter albumGalleryAdapter;
    private ModuleAlbumAdapter albumVideoAdapter;
    @Binder
    private AlbumStateBind binder;// 数据绑定对象
    @Id
    private TextView hintTx;
    /**
     * Path prefix of the chosen video folder; null or empty lists every video, and
     * galleryCondition does the same for images.
     */
    private String videoCondition;
    private String galleryCondition;
    /**
     * Number of footage slots, set in onView from the size of footageInfos.
     */
    protected int clipCount;
    /**
     * Slot that the next REFRESH_CHOOSE fills; it starts at 0, matching the first item that onView
     * creates already chosen.
     */
    protected int chooseIndex;
    @Template("clipCount")
    private Callback<String, Integer> clipCountTemplate = (state) -> "选择<font color=''></font>";
    /**
     * One choose item per footage entry, in the same order, so one slot index addresses both items
     * and footage.
     */
    private List<ModuleAlbumChooseItem> items = new ArrayList<>();
    private JSONObject data;
    private JSONArray footage;
    /**
     * Single pick used in ONE mode, set or cleared by CHOOSE_ALBUM_ONE and read by onNext.
     */
    private AlbumEntity entity;

    @Override
    protected void onPrepare() {
        setStatusBarColor("#000000");
    }

    @Override
    protected void onState() {
        // The mode decides whether onNext needs every slot filled ("ALL") or returns one path
        // ("ONE").
        String mode = getIntent().getStringExtra("mode");
        binder.mode(mode);
        binder.chooseCount(0);
        // Clears slot index: the footage entry loses its trim and path, and the source entity and
        // adapter drop the slot. The cursor then moves to the first empty slot.
        store.putVoid("UN_CHOOSE_INDEX", (params) -> {
            int index = (int) params[0];// 获取第一个参数
            int nextIndex = 0;
            JSONObject json = footage.getJSONObject(index);
            json.remove("trimIn");
            json.remove("trimOut");
            json.remove("path");

            ModuleAlbumChooseItem item = items.get(index);

            // adapterType says which adapter the slot's file came from: 0 for the video adapter, 1
            // for the gallery adapter.
            if (item.adapterType == 0) {
                AlbumEntity entity = albumVideoAdapter.getEntity(item.adapterIndex);
                if (entity != null) entity.indexList.remove(item.data.index);
                albumVideoAdapter.unChoose(item.data.index);
            }

            if (item.adapterType == 1) {
                AlbumEntity entity = albumGalleryAdapter.getEntity(item.adapterIndex);
                if (entity != null) entity.indexList.remove(item.data.index);
                albumGalleryAdapter.unChoose(item.data.index);
            }

            // Takes the highlight off the current slot before the cleared slot is reset.
            if (chooseIndex > -1 && chooseIndex < items.size()) {
                items.get(chooseIndex).unChoose();
            }

            item.reset();

            // If every slot is filled, nextIndex ends at items.size(). The range check above
            // tolerates that value on the next call.
            for (ModuleAlbumChooseItem it : items) {
                if (!it.filled()) {
                    it.choose();
                    break;
                }
                nextIndex++;
            }

            // Example: with three slots where only slot 1 is empty, the loop counts slot 0,
            // highlights slot 1 and stops with nextIndex at 1.
            chooseIndex = nextIndex;
        });

        // Lets callers read the slot that the next pick will fill.
        store.put("CHOOSE_INDEX", (params) -> chooseIndex);

        store.putVoid("REFRESH_CHOOSE", (params) -> {
            // params[0] is the entity just picked on either tab; it fills the slot at chooseIndex.
            AlbumEntity entity = (AlbumEntity) params[0];
            // The slot leaves the other tab's picks when it is refilled from this one.
            (entity.type == 0 ? albumGalleryAdapter : albumVideoAdapter).unChoose(chooseIndex);
            String image = entity.image;
            String path = entity.path;
            items.get(chooseIndex).refresh(image, path, entity.index, entity.type);
            // The picked file's path goes into the footage entry as well as into the slot view.
            footage.getJSONObject(chooseIndex).put("path", entity.path);


            // Example with clipCount 3: from slot 0 the cursor moves to slot 1 and highlights it,
            // while from slot 2 it loses its highlight and stays at 2, because 3 < 3 fails.
            if (chooseIndex + 1 <= clipCount) items.get(chooseIndex).unChoose();
            if (chooseIndex + 1 < clipCount) {
                chooseIndex = chooseIndex + 1;
                items.get(chooseIndex).choose();
            }

            // Each filled slot adds its slot index to the indexList of the entity it came from, if
            // the folder filter lists it. Slots with adapterType 0 look up the video adapter, and
            // slots with adapterType 1 look up the gallery adapter.
            for (ModuleAlbumChooseItem it : items) {
                if (it.filled()) {
                    if (it.adapterType == 0) {
                        AlbumEntity e = albumVideoAdapter.getEntity(it.adapterIndex);
                        if (e != null) e.indexList.add(it.data.index);
                    }
                    if (it.adapterType == 1) {
                        AlbumEntity e = albumGalleryAdapter.getEntity(it.adapterIndex);
                        if (e != null) e.indexList.add(it.data.index);
                    }
                }
            }
            // Both grids redraw, so the marks on the hidden tab also match the slots.
            albumVideoAdapter.notifyDataSetChanged();
            albumGalleryAdapter.notifyDataSetChanged();
        });

        store.putVoid("CHOOSE_ALBUM_CLIP", (params) -> {
            // params[0] is the tapped slot; this handler only clears every highlight and moves the
            // cursor there.
            for (ModuleAlbumChooseItem item : items) {
                item.unChoose();
            }
            chooseIndex = (int) params[0];
        });

        store.putVoid("EDIT_ALBUM_CLIP", (params) -> {
            // params[0] is the slot index and params[2] is the slot type.
            int index = (int) params[0];
            int type = (int) params[2];

            // Only video slots (type 0) open the crop screen, on the slot's file. Missing trim
            // extras are stored as 0.
            if (type == 0) {
                App.startActivity(ModuleCropActivity.class,
                        "index", index,
                        "path", items.get(index).data.path,
                        "data", data.toJSONString(),
                (requestCode, resultCode, data) -> {
                    if (data != null) {
                        long trimIn = data.getLongExtra("trimIn", 0);
                        long trimOut = data.getLongExtra("trimOut", 0);
                        // footage is the array inside data, so trims written here are carried in
                        // data.toJSONString() when onNext passes it on.
                        JSONObject json = footage.getJSONObject(index);
                        json.put("trimIn", trimIn);
                        json.put("trimOut", trimOut);
                    }
                });
            }
        });

        store.putVoid("CHOOSE_ALBUM_ONE", (params) -> {
            // One parameter selects that entity; any other parameter count clears the pick.
            if (params.length == 1) {
                entity = (AlbumEntity) params[0];
            } else {
                entity = null;
            }
        });
    }

    @Override
    protected void onView() {
        // The slots come from data.infoUrl.footageInfos; every later read or write of footage
        // changes this same parsed object.
        data = JSON.parseObject(getIntent().getStringExtra("data"));
        JSONObject infoUrl = data.getJSONObject("infoUrl");
        footage = infoUrl.getJSONArray("footageInfos");
        clipCount = footage.size();

        // In ALL mode the hint shows the slot count in color; in other modes it asks for the clip
        // to replace.
        hintTx.setText(binder.mode().equals("ALL") ? Html.fromHtml("请选择<font color='#FE4675'>" + clipCount + "</font>个文件") : "请选择需要更换的素材");

        for (int i = 0; i < clipCount; i++) {
            ModuleAlbumChooseItem item = new ModuleAlbumChooseItem(this);
            JSONObject json = footage.getJSONObject(i);
            long duration = json.getLongValue("duration");
            AlbumEntity entity = new AlbumEntity();
            // Only the first slot starts chosen, in line with chooseIndex starting at 0.
            entity.choose = i == 0;
            entity.index = i;
            // "videoImage" entries become type 0, which EDIT_ALBUM_CLIP opens in the crop screen;
            // every other type becomes 1.
            entity.type = json.getString("type").equals("videoImage") == true ? 0 : 1;
            // Integer division, so a duration of 5500 becomes 5.
            entity.duration = (int) (duration / 1000);
            View view = item.create(entity);
            chooseLy.addView(view);
            items.add(item);
        }

        albumGalleryAdapter = new ModuleAlbumAdapter(this);
        albumVideoAdapter = new ModuleAlbumAdapter(this);
        // The screen opens on the video tab; onTypeChange handles each type value.
        binder.type(1);
    }

    @Override
    protected void onListener() {
        // Picking a folder sets its tab's path prefix filter and closes the folder list. Type 3
        // returns to 1 and type 4 returns to 2.
        folderListView.setOnItemClickListener((parent, view, position, id) -> {
            AlbumFolderEntity entity = folderListView.getEntity(position);
            String path = entity.path;
            // Going back to type 1 or 2 makes onTypeChange rerun that tab's search with the new
            // prefix.
            if (binder.type() == 3) {
                videoCondition = path;
                binder.type(1);
            }
            if (binder.type() == 4) {
                galleryCondition = path;
                binder.type(2);
            }
        });
    }

    private void searchGallery() {
        // Each call runs the query on a new thread.
        new Thread(searchGallery).start();
    }

    private void searchVideo() {
        new Thread(searchVideo).start();
    }

    /**
     * Runs on a worker thread, so adapter changes are posted back to the UI thread.
     */
    private Runnable searchVideo = () -> {
        ContentResolver cr = getContentResolver();
        // Only video/mp4 rows are read, newest modified first.
        Cursor c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        List<AlbumEntity> list = new ArrayList<>();
        // The counter moves for every row, filtered or not, so entity.index is the row's place in
        // the full query: with rows a, b, c and only c in the chosen folder, c keeps index 2 and
        // getEntity still finds it by that number.
        int i = -1;
        while (c.moveToNext()) {
            AlbumEntity entity = new AlbumEntity();
            entity.path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
            entity.id = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
            // Kept as the media store gives it; ModuleAlbumAdapter.getDuration sums these values
            // for chosen entities.
            entity.duration = c.getInt(c.getColumnIndex(MediaStore.Video.Media.DURATION));
            entity.image = getThumbImage(entity.id);
            entity.type = 0;
            entity.mode = binder.mode();
            i++;
            entity.index = i;
            if (null != videoCondition && !"".equals(videoCondition)) {
                if (entity.path.startsWith(videoCondition)) {
                    list.add(entity);
                }
            } else {
                list.add(entity);
            }
        }
        c.close();
        App.post(() -> {
            // Setting the adapter here is what switches the grid to this tab, and it happens after
            // the rows are ready.
            container.setAdapter(albumVideoAdapter);
            albumVideoAdapter.copy(list);
        });
    };

    private Runnable searchGallery = () -> {
        ContentResolver cr = getContentResolver();
        // Same flow as searchVideo for jpeg, png and jpg images; each image's own path doubles as
        // its thumbnail.
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        int i = -1;
        List<AlbumEntity> list = new ArrayList<>();
        while (c.moveToNext()) {
            AlbumEntity entity = new AlbumEntity();
            entity.path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            entity.image = entity.path;
            entity.type = 1;
            entity.mode = binder.mode();
            i++;
            entity.index = i;
            if (null != galleryCondition && !"".equals(galleryCondition)) {
                if (entity.path.startsWith(galleryCondition)) {
                    list.add(entity);
                }
            } else {
                list.add(entity);
            }
        }
        c.close();
        App.post(() -> {
            container.setAdapter(albumGalleryAdapter);
            albumGalleryAdapter.copy(list);
        });
    };

    /**
     * Returns the DATA path of the last thumbnail row for video id i, or "" when that video has no
     * thumbnail row.
     */
    private String getThumbImage(long i) {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{
                MediaStore.Video.Thumbnails._ID,
                MediaStore.Video.Thumbnails.DATA
        };
        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(i)};
        Cursor c = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        String path = "";
        while (c.moveToNext()) {
            path = c.getString(c.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
        }
        c.close();
        return path;
    }

    // 处理属性变化的函数
    @Event("type")
    public void onTypeChange(int value) {
        // 根据属性类型进行相应的处理
        if (value > 2) {
            App.show(folderListView);
            App.gone(container);
        } else {
            App.show(container);
            App.gone(folderListView);
        }

        // 开启状态锁，阻止控件立即修改状态
        videoBn.state.setAutoCommit(false);
        galleryBn.state.setAutoCommit(false);

        // Types 1 and 2 rerun that tab's search, while 3 and 4 fill the folder list from that
        // tab's adapter and turn its arrow 180 degrees; the active tab gets white text.
        switch (value) {
            case 1:
                searchVideo();
                videoBn.set(R.id.iconIm, (image) -> {
                    image.setRotation(0f);
                });
                galleryBn.set(R.id.iconIm, (image) -> {
                    image.setRotation(0f);
                });
                videoBn.state.setColor("textColor", "#ffffff");
                galleryBn.state.setColor("textColor", "#9FA1B1");
                videoBn.state.setBackgroundRes("icon", R.drawable.ic_expand_down);
                galleryBn.state.setBackgroundRes("icon", R.drawable.ic_expand_down_one);
                break;
            case 2:
                searchGallery();
                videoBn.set(R.id.iconIm, (image) -> {
                    image.setRotation(0f);
                });
                galleryBn.set(R.id.iconIm, (image) -> {
                    image.setRotation(0f);
                });
                videoBn.state.setColor("textColor", "#9FA1B1");
                galleryBn.state.setColor("textColor", "#ffffff");
                videoBn.state.setBackgroundRes("icon", R.drawable.ic_expand_down_one);
                galleryBn.state.setBackgroundRes("icon", R.drawable.ic_expand_down);
                break;
            case 3:
                folderListView.setData(albumVideoAdapter.getFolderData());
                videoBn.set(R.id.iconIm, (image) -> {
                    image.setRotation(180f);
                });
                galleryBn.set(R.id.iconIm, (image) -> {
                    image.setRotation(0f);
                });
                videoBn.state.setColor("textColor", "#ffffff");
                galleryBn.state.setColor("textColor", "#9FA1B1");
                videoBn.state.setBackgroundRes("icon", R.drawable.ic_expand_down);
                galleryBn.state.setBackgroundRes("icon", R.drawable.ic_expand_down_one);
                break;
            case 4:
                folderListView.setData(albumGalleryAdapter.getFolderData());
                videoBn.set(R.id.iconIm, (image) -> {
                    image.setRotation(0f);
                });
                galleryBn.set(R.id.iconIm, (image) -> {
                    image.setRotation(180f);
                });
                videoBn.state.setColor("textColor", "#9FA1B1");
                galleryBn.state.setColor("textColor", "#ffffff");
                videoBn.state.setBackgroundRes("icon", R.drawable.ic_expand_down_one);
                galleryBn.state.setBackgroundRes("icon", R.drawable.ic_expand_down);
                break;
        }

        // 提交属性值变化
        videoBn.state.commit();
        galleryBn.state.commit();
    }

    @Click(R.id.galleryBn)
    public void onGallery() {
        // A first tap switches to the image tab; a tap on the active tab opens its folder list
        // (4), and a tap while the list is open returns to 2 without changing the filter.
        if (binder.type() != 2) {
            binder.type(2);
        } else {
            binder.type(4);
        }
    }

    @Click(R.id.videoBn)
    public void onVideo() {
        // Same cycle as onGallery for the video tab, between types 1 and 3.
        if (binder.type() != 1) {
            binder.type(1);
        } else {
            binder.type(3);
        }
    }

    @Click(R.id.nextBn)
    public void onNext() {
        if (binder.mode().equals("ALL")) {
            // Each adapter's map holds one entry per slot filled from it, so 2 video slots and 1
            // image slot make 3, which lets a 3-slot template go on.
            HashMap<Integer, String> videoMap = albumVideoAdapter.map();
            HashMap<Integer, String> galleryMap = albumGalleryAdapter.map();
            if (videoMap.size() + galleryMap.size() == clipCount) {
                App.startActivity(this, ModuleActivity.class, "data", data.toJSONString());
            } else {
                App.toast("您选择片段不全，共" + clipCount + "个片段");
            }
        }
        if (binder.mode().equals("ONE")) {
            if (null == entity) {
                App.toast("请选择片段素材");
            } else {
                Intent intent = new Intent();
                intent.putExtra("path", entity.path);
                // Result code 1 with the picked file's path in the "path" extra.
                setResult(1, intent);
                finish();
            }
        }
    }
}
