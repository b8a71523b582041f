/*
 * Bottom sheet for picking an animated sticker, either to add a new one or to change or remove the
 * package of an existing StickerCutView. Opening runs requestCategory, whose first category seeds
 * requestAnim, which pages CaptionEntity items into the grid. An item not yet on disk is
 * downloaded in two stages, license then package, and installed. An item already on disk is
 * installed and applied through handle. Each show variant resets item, draft and choose, and these
 * decide whether handle adds, replaces or removes a sticker and whether cancel undoes it.
 */
package com.ralnobex.meishe.action.sticker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.util.Logs;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.caption.CaptionEntity;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.component.StickerCutView;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.listener.CornerTransform;
import com.ralnobex.meishe.widget.SortScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.dialog_filter)
public class StickerDialog extends BottomDialog {

    @Id
    private DialogTitle titleView;
    @Id
    private SortScrollView<Integer> sortView;
    @Id
    private BindGirdView<CaptionEntity> girdView;

    private List<CaptionEntity> list = new ArrayList<>();
    /**
     * -1 means no category yet; requestCategory replaces it with the first category it receives.
     */
    private int category = -1;

    private int materialType = 4;

    private Draft.Sticker draft;
    private String type;

    private String packageUUID;
    private String name;

    /**
     * Sticker being modified, or null when the next pick should add one; handle keeps the added
     * view here so later picks replace it instead of adding more.
     */
    StickerCutView item;

    /**
     * Page 1 replaces the list and later pages append; each entity is marked downloaded if its
     * package file exists under DOWNLOAD, and selected if it matches the draft.
     */
    @Get(url = "/app/material/materialAppPageList")
    private Fetch requestAnim = new Fetch(object -> {

        if (girdView.getCurrent() == 1) {
            list.clear();
        }
        list.addAll(App.formatResListData(object, CaptionEntity.class, captionEntity -> {
            captionEntity.downloaded = new File(DOWNLOAD + File.separator + captionEntity.packageFileName).exists();
            selected(captionEntity);
        }));
        girdView.setData(list);
    });

    /**
     * Fills the category tabs; only on first load does the first category become current before
     * its materials are requested.
     */
    @Get(url = "/app/materialCategory/selectCategoryList")
    private Fetch requestCategory = new Fetch(object -> {
        JSONArray data = object.getJSONArray("data");
        for (int i = 0; i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            int id = item.getIntValue("value");
            if (category == -1) {
                category = id;
            }
            sortView.add(item.getString("label"), id);
        }
        sortView.current();
        requestAnim.put("materialCategory", category).put("materialType", materialType).run();
    });

    /**
     * License stage: once the license arrives, the package download starts with a new listener for
     * the same entity; failure clears the hint and redraws.
     */
    private Fetch.OnDownloadListener<CaptionEntity> newLicListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadFailed(Exception ex) {
            App.toast("下载失败");
            e.hint = "";
            girdView.notifyDataSetChanged();
        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadSuccess(File file) {
            Fetch.OnDownloadListener<CaptionEntity> listener = newDownloadListener();
            listener.setEntity(e);
            Fetch.download(e.packageUrl, DOWNLOAD, e.packageFileName, listener);
        }
    };
    }

    /**
     * Package stage: the hint is set and the grid redrawn only on the first progress callback; on
     * success the package is installed and the hint cleared.
     */
    private Fetch.OnDownloadListener<CaptionEntity> newDownloadListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {

        @Override
        public void onDownloadFailed(Exception ex) {
            App.toast("下载失败");
            e.hint = "";
            girdView.notifyDataSetChanged();
        }

        @Override
        public void onDownloading(int progress) {
            if (!"正在下载".equals(e.hint)) {
                e.hint = "正在下载";
                girdView.notifyDataSetChanged();
            }
        }

        @Override
        public void onDownloadSuccess(File file) {
            install(e);
            e.hint = "";
            girdView.notifyDataSetChanged();
        }
    };
    }

    public StickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onState() {
        // With no arguments the dialog opens in add mode; with a StickerCutView as first argument
        // it opens to modify that sticker.
        store.putVoid("SHOW_STICKER_DIALOG", objects -> {
            if(objects.length == 0) {
                show();
            }else {
                show((StickerCutView) objects[0]);
            }
        });
    }

    @Override
    protected void onView() {
        titleView.bind(this);
        titleView.setTitleText("特效");

        girdView.bindFetch(requestAnim);
        girdView.setPageSize(12);

        CornerTransform corner = new CornerTransform(context, App.px(6));
        corner.setExceptCorner(false, false, true, true);
        girdView.set(R.id.galleryIm, (ImageView view, CaptionEntity item) -> Glide.with(context).load(item.coverUrl).transform(corner).into(view));
        girdView.set(R.id.noneIm, (ImageView view, CaptionEntity item) -> {
            if ("".equals(item.coverUrl)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        });
        girdView.set(R.id.backLy, (view, item) -> {
            // View.setForeground exists only from API 23, so older devices show no selection
            // frame.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (item.selected) {
                    view.setForeground(context.getDrawable(R.drawable.fk_selected));
                } else {
                    view.setForeground(null);
                }
            }
        });
        girdView.set(R.id.nameTx, (view, item) -> ((TextView) view).setText(item.displayNameZhCn));

        // A quarter of the screen width less a margin, plus room for the name; e.g. screenWidth
        // 1080 with px(36), px(32) giving 108 and 96 yields 243 + 96 = 339.
        float girdHeight = (App.screenWidth - App.px(36)) / 4 + App.px(32);
        girdView.setItemHeight(girdHeight);
    }

    @Override
    protected void onListener() {
        titleView.setConfirm(() -> {
            if (packageUUID == null) {

            } else if ("".equals(packageUUID)) {

            } else {

            }
        });
        // If a pick was applied during this showing, the history log steps back once to undo it.
        titleView.setCancel(()->{
            if(choose) {
                HistoryLog.getInstance().back();
                choose = false;
            }
        });

        // A new category resets paging and loads its first page; picking the current one does
        // nothing.
        sortView.setChangedListener(id -> {
            if (category != id) {
                category = id;
                girdView.refresh();
                requestAnim.put("materialCategory", category).put("materialType", materialType).run();
            }
        });

        girdView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            CaptionEntity ce = list.get(position);

            // An entity with no package file needs no download and goes straight to install and
            // apply.
            if (ce.packageFileName.equals("")) {
                ce.downloaded = true;
            }

            if (!ce.downloaded) {
                Fetch.OnDownloadListener<CaptionEntity> listener = newLicListener();
                listener.setEntity(ce);
                Fetch.download(ce.licenseFileUrl, DOWNLOAD, ce.licenseFileName, listener);
            } else {
                // Provisional id from the file name up to the first dot, e.g.
                // "abc.animatedsticker" gives "abc"; install then overwrites it with the manager's
                // package id.
                packageUUID = ce.packageFileName.split("\\.")[0];
                if (install(ce)) {
                    handle(ce);
                }
            }
        });
        requestCategory.run(f -> f.put("materialType", materialType));
    }

    private void handle(CaptionEntity ce) {
        name = ce.displayNameZhCn;
        for (CaptionEntity item : list) {
            item.selected = false;
        }
        ce.selected = true;
        girdView.notifyDataSetChanged();

        // "None" with no sticker to remove adds nothing.
        if (item == null && "".equals(packageUUID)) return;
        choose = true;
        long start;
        long duration;
        // The first pick in add mode creates the sticker through the store, and its trim range
        // sets the replay range.
        if (item == null) {
            item = (StickerCutView) store.run("ADD_STICKER", packageUUID, name);
            start = item.trimIn;
            duration = item.trimOut - item.trimIn;
        } else {
            // The range is read before a possible removal, because item is cleared afterwards.
            start = item.trimIn;
            duration = item.trimOut - item.trimIn;
            // An empty id removes the sticker being modified and switches back to add mode.
            if ("".equals(packageUUID)) {
                item.remove();
                item = null;
            } else {
                item.updatePackageId(packageUUID, name, true);
            }
        }
        // Replays the sticker's span, e.g. trimIn 2000 and trimOut 5000 replay 3000 from 2000.
        App.store.run("RE_PLAY_DURATION", start, duration);
    }

    /**
     * Installs the package with its license from DOWNLOAD and stores the manager's package id in
     * packageUUID; the result tells the caller whether to apply it now.
     */
    private boolean install(CaptionEntity ce) {
        NvsAssetPackageManager assetPackageManager = NvsStreamingContext.getInstance().getAssetPackageManager();
        StringBuilder packageId = new StringBuilder();
        int res = assetPackageManager.installAssetPackage(DOWNLOAD + File.separator + ce.packageFileName, DOWNLOAD + File.separator + ce.licenseFileName, 3, false, packageId);
        Logs.e("installAssetPackage >> ", res);
        packageUUID = packageId.toString();
        // When the install call did not return 0, the sticker is applied later once installation
        // reports error code 0; an upgrade completion applies it regardless.
        assetPackageManager.setCallbackInterface(new NvsAssetPackageManager.AssetPackageManagerCallback() {

            @Override
            public void onFinishAssetPackageInstallation(String packageId, String packageFilePath, int packageType, int errorCode) {
                Logs.e("onFinishAssetPackageInstallation >> error ", errorCode);
                if (res != 0 && errorCode == 0) {
                    handle(ce);
                }
            }

            @Override
            public void onFinishAssetPackageUpgrading(String s, String s1, int i, int i1) {
                handle(ce);
            }

        });
        // The entity counts as downloaded whatever the result, so the next click goes straight to
        // install.
        ce.downloaded = true;
        girdView.notifyDataSetChanged();
        // Only return codes 0, 1 and 2 let the click handler apply the sticker at once.
        return res == 0 || res == 2 || res == 1;
    }

    /**
     * An entity is preselected when its file name stem equals the draft's package id; in add mode
     * none is.
     */
    private void selected(CaptionEntity ce) {
        if (draft != null) {
            String p = ce.packageFileName.split("\\.")[0];
            ce.selected = draft.packageId.equals(p);
        } else {
            ce.selected = false;
        }
    }

    private void refresh() {
        for(CaptionEntity ce : list) {
            selected(ce);
        }
    }

    @Override
    public void show() {
        type = "ADD";
        item = null;
        choose = false;
        draft = null;
        refresh();
        store.run("PAUSE_PLAY");
        girdView.notifyDataSetChanged();
        super.show();
    }

    /**
     * Modify mode: the draft at the view's index drives preselection, and picks change this view's
     * sticker.
     */
    public void show(StickerCutView item) {
        type = "MODIFY";
        this.item = item;
        choose = false;
        draft = Draft.getInstance().stickers.get(item.getIndex());

        refresh();
        store.run("PAUSE_PLAY");
        girdView.notifyDataSetChanged();
        super.show();
    }
}
