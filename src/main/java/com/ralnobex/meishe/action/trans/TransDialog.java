/*
 * A bottom dialog that picks a transition package and its length for one clip. Categories are
 * fetched first, and the first one then drives a paged material request whose results fill the
 * grid. A tap on an item that is not stored locally downloads its license and then its package
 * before installing it with the Meishe asset manager. Each pick applies the transition to the clip
 * and counts its history step, so cancel can undo them all. show(VideoCutView) must run before
 * use, because it sets the target clip, resets the counters and loads the clip's draft.
 */
package com.ralnobex.meishe.action.trans;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.App;
import com.ralnobex.core.Callback;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.state.Template;
import com.ralnobex.core.util.Logs;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.caption.CaptionEntity;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.listener.CornerTransform;
import com.ralnobex.meishe.listener.OnProgressChangeListener;
import com.ralnobex.meishe.widget.SortScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.dialog_trans)
public class TransDialog extends BottomDialog {
    private String packageUUID;
    private VideoCutView item;
    private Draft.Trans draft;
    private String name;

    @Id
    private DialogTitle titleView;
    @Id
    private SeekBar timeBar;
    @Id
    private BindGirdView<CaptionEntity> girdView;
    @Id
    private SortScrollView<Integer> sortView;
    @Property
    private StateItem<Integer> time;
    private List<CaptionEntity> list = new ArrayList<>();
    /**
     * Counts the history steps recorded since show, so cancel knows how many to undo.
     */
    private int picks;

    public TransDialog(Context context) {
        super(context);
    }

    /**
     * A value of -1 means no category is chosen yet, so the first category received becomes the
     * default.
     */
    private int category = -1;
    private int materialType = 5;
    /**
     * time is kept in tenths of a second, so the default 20 shows as 2.0s.
     */
    @Template(value = "time")
    private Callback<String, Integer> timeTemplate = t -> App.floorString(t / 10f, 1) + "s";

    @Get(url = "/app/material/materialAppPageList")
    private Fetch requestAnim = new Fetch(object->{
        if (girdView.getCurrent() == 1) {
            list.clear();
        }
        Logs.e(object);
        list.addAll(App.formatResListData(object, CaptionEntity.class, (entity)->{
            entity.downloaded = new File(DOWNLOAD + File.separator + entity.packageFileName).exists();
            selected(entity);
        }));
        girdView.setData(list);
    });

    @Override
    protected void onState() {
        time.set(20);
        // Other screens open the dialog through this store entry, passing the clip view as the
        // first argument.
        store.putVoid("SHOW_TRANS_DIALOG", os -> show((VideoCutView) os[0]));
    }

    @Override
    protected void onView() {
        titleView.bind(this);
        girdView.bindFetch(requestAnim);
        girdView.setPageSize(12);
        CornerTransform transform = new CornerTransform(context, App.px(6));
        // Only the corners picked out by the flags are left unrounded, so the cover keeps straight
        // edges on one side.
        transform.setExceptCorner(false,  false, true, true);
        girdView.set(R.id.galleryIm, (ImageView imageView, CaptionEntity entity) -> Glide.with(context).load(entity.coverUrl).transform(transform).into(imageView));
        // An entity with an empty cover URL shows the placeholder image in place of a cover.
        girdView.set(R.id.noneIm, (ImageView imageView, CaptionEntity entity) -> {
            if ("".equals(entity.coverUrl)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        });
        girdView.set(R.id.backLy, (View view, CaptionEntity entity)->{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (entity.selected) {
                    view.setForeground(context.getDrawable(R.drawable.fk_selected));
                }else{
                    view.setForeground(null);
                }
            }
        });
        girdView.set(R.id.nameTx, (nameTx, entity)->((TextView)nameTx).setText(entity.displayNameZhCn));
        // The cell width is a quarter of the screen less 36 dp of padding, and the height adds 32
        // dp for the name. For example, with a 1080 px screen and px(36)=108, px(32)=96, the width
        // is 243 and the height 339.
        int width = (App.screenWidth - App.px(36)) / 4;
        float height = width + App.px(32);
        girdView.setItemHeight(height);
    }

    @Override
    protected void onListener() {
        titleView.setConfirm(() -> {
            // Confirm does nothing until a package has been picked; otherwise it applies that
            // package again with the slider's current time.
            if (packageUUID == null) return;
            item.setTransPackageAndTime(packageUUID, time.value * 100 * 1000);
        });
        titleView.setCancel(()->{
            // Undo every history step recorded by picks while the dialog was open;
            // clearing the flag stops a second undo.
            if (choose) {
                for (; picks > 0; picks--) {
                    HistoryLog.getInstance().back();
                }
                choose = false;
            }
        });
        timeBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> time.set(progress));
        sortView.setChangedListener(integer -> {
            // The request is re-sent only when the category really changes, so tapping the current
            // tab fetches nothing.
            if (category != integer) {
                category = integer;
                girdView.refresh();
                requestAnim.put("materialCategory", category).put("materialType", materialType).run();
            }
        });
        girdView.setOnItemClickListener((adapterView, view, i, l) -> {
            CaptionEntity entity = list.get(i);
            // An entry with no package file needs no download and counts as already present.
            if (entity.packageFileName.equals("")) {
                entity.downloaded = true;
            }
            if (!entity.downloaded) {
                // The download is chained: the license comes first, and its listener then fetches
                // the package.
                Fetch.OnDownloadListener<CaptionEntity> listener = newLicListener();
                listener.setEntity(entity);
                Fetch.download(entity.licenseFileUrl, DOWNLOAD, entity.licenseFileName, listener);
            } else {
                // The part of the file name before the first dot is used as the UUID here, but
                // install replaces it with the value the asset manager reports.
                packageUUID = entity.packageFileName.split("\\.")[0];
                if (install(entity)) {
                    handle(entity);
                }
            }
        });
        requestCategory.run(fetch -> fetch.put("materialType", materialType));
    }

    /**
     * Marks only this entity as selected, then applies it to the clip for the current time in
     * millionths of a second, e.g. 20 tenths × 100 × 1000 = 2,000,000.
     */
    private void handle(CaptionEntity entity) {
        name = entity.displayNameZhCn;
        for(CaptionEntity item: list) {
            item.selected = false;
        }
        entity.selected = true;
        girdView.notifyDataSetChanged();
        long duration = time.value * 100 * 1000;
        // A pick equal to the transition in place records no step, so it gives a cancel none.
        boolean recorded = item.setTransPackageAndTime(packageUUID, duration);
        choose |= recorded;
        if (recorded) picks++;
    }

    private boolean install(CaptionEntity e) {
        NvsAssetPackageManager mAssetPackageManager = NvsStreamingContext.getInstance().getAssetPackageManager();
        StringBuilder extraInfos = new StringBuilder();
        // The package and license paths are both built from DOWNLOAD and the file names that
        // requestAnim checked.
        int res = mAssetPackageManager.installAssetPackage(DOWNLOAD + File.separator + e.packageFileName, DOWNLOAD + File.separator + e.licenseFileName, 1, false, extraInfos);
        packageUUID = extraInfos.toString();
        NvsAssetPackageManager.AssetPackageManagerCallback callback = new NvsAssetPackageManager.AssetPackageManagerCallback() {
            @Override
            public void onFinishAssetPackageInstallation(String assetUUID, String assetPackagePath, int extraParams, int errorCode) {
                // handle runs from here only when the immediate result was not 0, 1 or 2, so a
                // pick is applied once, either by the caller or by this callback.
                if (errorCode == 0 && res != 0 && res != 1 && res != 2) {
                    handle(e);
                }
            }

            @Override
            public void onFinishAssetPackageUpgrading(String assetUUID, String assetPackagePath, int extraParams, int errorCode) {
            }
        };
        mAssetPackageManager.setCallbackInterface(callback);
        e.downloaded = true;
        // A true result tells the click handler to apply the entity straight away.
        return res == 0 || res == 2 || res == 1;
    }

    private void selected(CaptionEntity entity) {
        if (draft != null) {
            // With "abc.pkg" the id is "abc", which is compared with the draft's packageId; with
            // no draft, nothing is selected.
            String packageId = entity.packageFileName.split("\\.")[0];
            entity.selected = draft.packageId.equals(packageId);
        } else {
            entity.selected = false;
        }
    }

    private void refresh() {
        for(CaptionEntity entity: list) {
            selected(entity);
        }
    }

    public void show(VideoCutView item) {
        this.item = item;
        // State from an earlier opening is cleared, so cancel undoes only the steps of this
        // session.
        choose = false;
        picks = 0;
        packageUUID = null;
        draft = Draft.getInstance().trans.get(item.getIndex());
        refresh();
        // Playback is paused through the store before the dialog appears.
        store.run("PAUSE_PLAY");
        girdView.notifyDataSetChanged();
        super.show();
    }

    private Fetch.OnDownloadListener<CaptionEntity> newLicListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadSuccess(File file) {
            // Once the license is present, the package download starts for the same entity, held
            // in the listener's e field.
            Fetch.OnDownloadListener<CaptionEntity> listener = newDownloadListener();
            listener.setEntity(e);
            Fetch.download(e.packageUrl, DOWNLOAD, e.packageFileName, listener);
        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFailed(Exception e) { App.toast("下载失败"); }
    };
    }

    private Fetch.OnDownloadListener<CaptionEntity> newDownloadListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {

        @Override
        public void onDownloadSuccess(File file) {
            // The package is installed as soon as its file arrives, and the progress hint is
            // cleared.
            install(e);
            e.hint = "";
            girdView.notifyDataSetChanged();
        }

        @Override
        public void onDownloading(int progress) {
            // The grid is redrawn only when the hint first changes, not on every progress tick.
            if (!"正在下载".equals(e.hint)) {
                e.hint = "正在下载";
                girdView.notifyDataSetChanged();
            }
        }

        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
            // The exception parameter shadows the entity field, so this.e is needed here.
            this.e.hint = "";
            girdView.notifyDataSetChanged();
        }
    };
    }

    @Get(url = "/app/materialCategory/selectCategoryList")
    private Fetch requestCategory = new Fetch(object->{
        JSONArray data = object.getJSONArray("data");
        for(int i = 0; i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            int id = item.getIntValue("value");
            // Only the first category id is taken as the default; the rest are only added as tabs.
            if (category == -1) category = id;
            sortView.add(item.getString("label"), id);
        }
        sortView.current();
        // The first material page is requested only after the tabs exist, so the grid opens on the
        // default category.
        requestAnim.put("materialCategory", category)
                .put("materialType", materialType).run();
    });
}
