/*
 * Bottom sheet for picking a video effect. It loads material categories, pages the materials of
 * the chosen category into a grid, downloads a material's license and then its package on first
 * tap, and installs them through the streaming context's asset package manager. An applied
 * material then adds an effect clip, updates the clip being edited or removes it. show() opens the
 * sheet for adding and show(EffectCutView) for modifying; both reset item, choose, packageUUID and
 * draft, and the SHOW_EFFECT_DIALOG store action picks between them.
 */
package com.ralnobex.meishe.action.effect;

import android.content.Context;
import android.os.Build;
import android.view.View;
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
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.caption.CaptionEntity;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.component.EffectCutView;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.listener.CornerTransform;
import com.ralnobex.meishe.widget.SortScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.dialog_filter)
public class EffectDialog extends BottomDialog {
    @Id
    private DialogTitle titleView;
    @Id
    private SortScrollView<Integer> sortView;
    @Id
    private BindGirdView<CaptionEntity> girdView;

    /**
     * Materials shown in the grid, built up across pages of the current category; grid clicks
     * index into it by position.
     */
    private List<CaptionEntity> list = new ArrayList<>();
    /**
     * Clip being edited; null while adding until handle() adds one.
     */
    EffectCutView item;
    private String name;
    private String type;

    /**
     * Draft record of the effect being edited, used to pre-select its material; null in add mode.
     */
    private Draft.Effect draft;

    /**
     * Package id of the choice; install() overwrites it with the id returned by the package
     * manager. Null or empty means nothing to apply.
     */
    private String packageUUID;

    /**
     * Current category value; -1 until the category list arrives, whose first entry then becomes
     * the default.
     */
    private int category = -1;

    private int materialType = 12;

    @Get(url = "/app/material/materialAppPageList")
    private Fetch requestAnim = new Fetch(response -> {
        // Page 1 replaces the list; later pages append to it.
        if (girdView.getCurrent() == 1) {
            list.clear();
        }
        list.addAll(App.formatResListData(response, CaptionEntity.class, i -> {
            // A material counts as downloaded when its package file already exists in DOWNLOAD,
            // and its selected flag is set from the draft.
            i.downloaded = new File(DOWNLOAD + File.separator + i.packageFileName).exists();
            selected(i);
        }));
        girdView.setData(list);
    });

    @Get(url = "/app/materialCategory/selectCategoryList")
    private Fetch requestCategory = new Fetch(response -> {
        JSONArray array = response.getJSONArray("data");
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            int value = item.getIntValue("value");
            // Only an unset category takes the first value, so a category already chosen is kept.
            if (category == -1) {
                category = value;
            }
            sortView.add(item.getString("label"), value);
        }
        sortView.current();
        // Materials are requested only after the categories load, so the first page has a category
        // to filter on.
        requestAnim.put("materialCategory", category).put("materialType", materialType).run();
    });

    public EffectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onState() {
        // No arguments opens add mode; a first argument is cast to EffectCutView and opens modify
        // mode.
        store.putVoid("SHOW_EFFECT_DIALOG", args -> {
            if (args.length == 0) {
                show();
            } else {
                show((EffectCutView) args[0]);
            }
        });
    }

    @Override
    protected void onView() {
        titleView.bind(this);
        titleView.setTitleText("特效");

        girdView.bindFetch(requestAnim);
        girdView.setPageSize(12);
        final CornerTransform cornerTransform = new CornerTransform(context, App.px(6));
        cornerTransform.setExceptCorner(false, false, true, true);
        girdView.set(R.id.galleryIm, (ImageView i, CaptionEntity item) -> {
            Glide.with(context).load(item.coverUrl).transform(cornerTransform).into(i);
        });

        girdView.set(R.id.noneIm, (ImageView i, CaptionEntity item) -> {
            // The entry with an empty cover URL shows the placeholder image instead.
            if ("".equals(item.coverUrl)) {
                i.setVisibility(View.VISIBLE);
            } else {
                i.setVisibility(View.GONE);
            }
        });

        girdView.set(R.id.backLy, (View v, CaptionEntity item) -> {
            // The selection frame is a foreground and needs API 23; below that selection is not
            // drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (item.selected) {
                    v.setForeground(context.getDrawable(R.drawable.fk_selected));
                } else {
                    v.setForeground(null);
                }
            }
        });

        girdView.set(R.id.nameTx, (View v, CaptionEntity item) -> {
            ((TextView) v).setText(item.displayNameZhCn);
        });

        // A quarter of the screen width less App.px(36), plus App.px(32); with a 1080 px screen,
        // App.px(36) = 108 and App.px(32) = 96, that is 243 + 96 = 339.
        float height = ((App.screenWidth - App.px(36)) / 4) + App.px(32);
        girdView.setItemHeight(height);
    }

    @Override
    protected void onListener() {
        titleView.setConfirm(() -> {
            // With no package chosen, confirm does nothing more.
            if (packageUUID == null || "".equals(packageUUID)) {
                return;
            }
            // In add mode with no clip yet the effect is added now; otherwise the edited clip gets
            // the chosen package.
            if (item == null) {
                store.run("ADD_EFFECT", packageUUID, name);
            } else {
                item.updatePackageId(packageUUID, name);
            }
        });

        titleView.setCancel(() -> {
            // Steps the history back only if a material was applied since the dialog opened.
            if (choose) {
                HistoryLog.getInstance().back();
                choose = false;
            }
        });

        sortView.setChangedListener(i -> {
            // Picking the current category again is ignored; a new one resets paging and fetches
            // its first page.
            if (category != i) {
                category = i;
                girdView.refresh();
                requestAnim.put("materialCategory", category).put("materialType", materialType).run();
            }
        });

        girdView.setOnItemClickListener((parent, view, position, id) -> {
            CaptionEntity entity = list.get(position);
            // An entry with no package file needs no download.
            if (entity.packageFileName.equals("")) {
                entity.downloaded = true;
            }
            if (!entity.downloaded) {
                // Download the license first; its listener then fetches the package
                Fetch.OnDownloadListener<CaptionEntity> listener = newLicListener();
                listener.setEntity(entity);
                Fetch.download(entity.licenseFileUrl, DOWNLOAD, entity.licenseFileName, listener);
            } else {
                // The id is the file name up to its first dot, e.g. abc.videofx gives abc; a name
                // with no dot is used whole.
                packageUUID = entity.packageFileName.split("\\.")[0];
                // handle() runs only when install reports a usable result.
                if (install(entity)) {
                    handle(entity);
                }
            }
        });

        requestCategory.run(fetch -> fetch.put("materialType", materialType));
    }

    /**
     * Applies a material: makes it the only selected entry, records that a choice was made for
     * cancel, then adds, updates or removes the clip and replays its span.
     */
    private void handle(CaptionEntity entity) {
        name = entity.displayNameZhCn;
        install(entity);
        for (CaptionEntity t : list) {
            t.selected = false;
        }
        entity.selected = true;
        girdView.notifyDataSetChanged();

        choose = true;
        long inPoint = 0;
        long outPoint = 0;
        if (item == null) {
            // An empty packageUUID with no clip adds nothing and replays from 0 with length 0.
            if (!"".equals(packageUUID)) {
                item = (EffectCutView) store.run("ADD_EFFECT", packageUUID, name);
                inPoint = item.trimIn;
                // The second value is the clip length, trimOut − trimIn, not the out point; trims
                // of 2000 and 5000 give 2000 and 3000.
                outPoint = item.trimOut - item.trimIn;
            }
        } else {
            inPoint = item.trimIn;
            outPoint = item.trimOut - item.trimIn;
            // An empty packageUUID on an existing clip removes it and returns the dialog to add
            // mode.
            if ("".equals(packageUUID)) {
                item.remove();
                item = null;
            } else {
                item.updatePackageId(packageUUID, name);
            }
        }
        App.store.run("RE_PLAY_DURATION", inPoint, outPoint);
    }

    /**
     * Installs the package with its license from DOWNLOAD and stores the id the manager returns in
     * packageUUID. Codes 0, 1 and 2 count as usable; the entity is marked downloaded whatever the
     * result.
     */
    private boolean install(CaptionEntity e) {
        NvsAssetPackageManager manager = NvsStreamingContext.getInstance().getAssetPackageManager();
        StringBuilder assetPackageId = new StringBuilder();
        int res = manager.installAssetPackage(DOWNLOAD + File.separator + e.packageFileName,
                DOWNLOAD + File.separator + e.licenseFileName, 0, false, assetPackageId);
        packageUUID = assetPackageId.toString();
        // Each call registers a new callback on the shared package manager, capturing this call's
        // res and entity.
        manager.setCallbackInterface(new NvsAssetPackageManager.AssetPackageManagerCallback() {
            @Override
            public void onFinishAssetPackageUpgrading(String s, String s1, int i, int i1) {
            }

            @Override
            public void onFinishAssetPackageInstallation(String s, String s1, int i, int i1) {
                // The result from the install call above is captured here; handle() re-runs only
                // when that result was non-zero and the install reports no error.
                if (res != 0 && i1 == 0) {
                    handle(e);
                }
            }
        });
        e.downloaded = true;
        girdView.notifyDataSetChanged();
        return res == 0 || res == 2 || res == 1;
    }

    /**
     * A material is selected when its file-name stem equals the draft's package id; with no draft
     * nothing is selected.
     */
    private void selected(CaptionEntity e) {
        if (draft != null) {
            String assetId = e.packageFileName.split("\\.")[0];
            e.selected = draft.packageId.equals(assetId);
        } else {
            e.selected = false;
        }
    }

    private void refresh() {
        for (CaptionEntity e : list) {
            selected(e);
        }
    }

    @Override
    public void show() {
        type = "ADD";
        this.item = null;
        this.choose = false;
        this.packageUUID = null;
        this.draft = null;
        refresh();
        store.run("PAUSE_PLAY");
        girdView.notifyDataSetChanged();
        super.show();
    }

    public void show(EffectCutView item) {
        this.type = "MODIFY";
        this.item = item;
        this.choose = false;
        this.packageUUID = null;
        // Modify mode reads the clip's Draft effect by the clip's index so the grid can mark its
        // current material.
        this.draft = Draft.getInstance().effects.get(item.getIndex());
        refresh();
        store.run("PAUSE_PLAY");
        girdView.notifyDataSetChanged();
        super.show();
    }

    /**
     * License listener: once the license is saved, it starts the package download for the same
     * entity.
     */
    private Fetch.OnDownloadListener<CaptionEntity> newLicListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloading(int progress) {
        }

        @Override
        public void onDownloadSuccess(File file) {
            Fetch.OnDownloadListener<CaptionEntity> listener = newDownloadListener();
            listener.setEntity(e);
            Fetch.download(e.packageUrl, DOWNLOAD, e.packageFileName, listener);
        }

        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
        }
    };
    }

    private Fetch.OnDownloadListener<CaptionEntity> newDownloadListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloading(int progress) {
            // The hint is set once per download, so repeated progress calls don't refresh the grid
            // each time.
            if (!"正在下载".equals(e.hint)) {
                e.hint = "正在下载";
                girdView.notifyDataSetChanged();
            }
        }

        @Override
        public void onDownloadSuccess(File file) {
            // The package is installed but not applied here, apart from what install's callback
            // does.
            install(e);
            e.hint = "";
            girdView.notifyDataSetChanged();
        }

        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
            // The parameter named e shadows the listener's e field, so this.e is used to clear the
            // entity's hint.
            this.e.hint = "";
            girdView.notifyDataSetChanged();
        }
    };
    }
}
