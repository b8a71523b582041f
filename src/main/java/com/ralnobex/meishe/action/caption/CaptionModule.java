/*
 * Shows caption style packages grouped by category and applies the chosen style to the caption
 * held by the parent dialog. The category request fills the SortScrollView, takes the first value
 * as the default, and starts the paged module request for that category. A click on an entry that
 * is not present downloads its license file, then its package, then installs and applies it. An
 * entry already present is selected and installed at once. handle applies packageUUID to the
 * caption, replays its span and records the id in the Draft entry for the caption's Z value.
 * packageUUID is shared by select, handle and the install callback.
 */
package com.ralnobex.meishe.action.caption;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimelineCaption;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.widget.BindComponent;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.widget.SortScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CaptionModule extends BindComponent<CaptionDialog> {

    @Id
    private BindGirdView<CaptionEntity> girdView;
    @Id
    private SortScrollView<Integer> sortView;

    private List<CaptionEntity> modules = new ArrayList<>();
    /**
     * Stays -1 until the first category arrives; the sort listener compares against it so that
     * picking the same category does not reload.
     */
    private int materialCategory = -1;

    /**
     * Empty until an entry is chosen. handle shows its toast only when this is set and there is no
     * caption.
     */
    protected String packageUUID = "";

    public CaptionModule(Context context) {
        super(context);
    }

    @Override
    protected void onView() {
        girdView.bindFetch(requestModules);
        girdView.setPageSize(12);
        girdView.set(R.id.galleryIm, (ImageView view, CaptionEntity item) -> {
            Glide.with((Context) context).load(item.coverUrl).into(view);
        });

        girdView.set(R.id.noneIm, (ImageView view, CaptionEntity item) -> {
            if("".equals(item.coverUrl)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        });

        girdView.set(R.id.backLy, (View view, CaptionEntity item) -> {
            if(Build.VERSION.SDK_INT >= 23) {
                if(item.selected) {
                    view.setForeground(context.getDrawable(R.drawable.fk_selected));
                } else {
                    view.setForeground(null);
                }
            }
        });

        // Four items share the screen width less App.px(36.0F); for example a width of 1080 with
        // 108 px taken off gives a height of 243.
        float padding = (App.screenWidth - App.px(36.0F)) / 4;
        girdView.setItemHeight(padding);
    }

    @Override
    protected void onListener() {
        // A new category resets the grid with refresh, then reloads page data with materialType 3.
        sortView.setChangedListener((Integer type) -> {
            if(materialCategory == type) {
                return;
            }
            materialCategory = type;
            girdView.refresh();
            requestModules.put("materialCategory", materialCategory).put("materialType", 3).run();
        });

        girdView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            CaptionEntity item = modules.get(position);
            // An entry without a package counts as downloaded, so select sets packageUUID to ""
            // for it.
            if(item.packageFileName.equals("")) {
                item.downloaded = true;
            }
            if(!item.downloaded) {
                // Both files are written under DOWNLOAD, so both names must resolve inside it or
                // the click does nothing.
                if(!inDownload(item.licenseFileName) || !inDownload(item.packageFileName)) {
                    return;
                }
                Fetch.OnDownloadListener<CaptionEntity> listener = newLicListener();
                listener.setEntity(item);
                // The license comes first; its success listener starts the package download.
                Fetch.download(item.licenseFileUrl, DOWNLOAD, item.licenseFileName, listener);
            } else {
                select(item);
                // A nonzero return applies the style at once; on zero the style is applied only
                // when the install callback reports 0.
                if(install(item) != 0) {
                    handle();
                }
            }
        });
        // Categories load first; their callback sends the first module request.
        requestCategory.run((Fetch fetch) -> fetch.put("materialType", 3));
    }

    @Get(url = "/app/material/materialAppPageList")
    private Fetch requestModules = new Fetch((JSONObject object) -> {
        JSONArray array = object.getJSONArray("data");
        if(girdView.getCurrent() == 1) {
            modules.clear();
        }
        for(int i = 0; i < array.size(); i++) {
            CaptionEntity item = Entity.parse(array.getJSONObject(i), CaptionEntity.class);
            // Only the package file is checked; the license file is not.
            item.downloaded = new File(DOWNLOAD + File.separator + item.packageFileName).exists();
            // eq compares the entry with the caption's current style package id.
            item.selected  = parent.caption != null && item.eq(parent.caption.getCaptionStylePackageId());
            modules.add(item);
        }
        girdView.setData(modules);
    });

    public void refresh() {
        for(CaptionEntity item: modules) {
            item.selected = parent.caption != null && item.eq(parent.caption.getCaptionStylePackageId());
        }
        girdView.notifyDataSetChanged();
    }

    @Get(url = "/app/materialCategory/selectCategoryList")
    private Fetch requestCategory = new Fetch((JSONObject object) -> {
        JSONArray array = object.getJSONArray("data");
        for(int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            int value = jsonObject.getIntValue("value");
            // Only the first category becomes the default, and only while none is set.
            if(materialCategory == -1) {
                materialCategory = value;
            }
            sortView.add(jsonObject.getString("label"), value);
        }
        sortView.current();
        requestModules.put("materialCategory", materialCategory).put("materialType", 3).run();
    });

    private Fetch.OnDownloadListener<CaptionEntity> newLicListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadSuccess(File file) {
            Fetch.OnDownloadListener<CaptionEntity> listener = newDownloadListener();
            listener.setEntity(e);
            // The same entity is handed to the package listener, so both downloads work on one
            // grid entry.
            Fetch.download(e.packageUrl, DOWNLOAD, e.packageFileName, listener);
        }

        @Override
        public void onDownloading(int progress) {
        }

        @Override
        public void onDownloadFailed(Exception e) {
            // On a failed license download the package is not fetched and the hint is left
            // unchanged.
            App.toast("下载失败");
        }
    };
    }

    private Fetch.OnDownloadListener<CaptionEntity> newDownloadListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadSuccess(File file) {
            // install's return value is ignored here, so the style is applied only through the
            // install callback.
            select(e);
            install(e);
            e.hint = "";
            girdView.notifyDataSetChanged();
        }

        @Override
        public void onDownloading(int progress) {
            if(!"正在下载".equals(e.hint)) {
                e.hint = "正在下载";
                girdView.notifyDataSetChanged();
            }
        }

        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
            this.e.hint = "";
            girdView.notifyDataSetChanged();
        }
    };
    }

    /** Makes the entry the chosen style: its id and the grid's only selection. */
    private void select(CaptionEntity item) {
        // Keeps the part before the first dot, e.g. "abc-123.captionstyle" gives "abc-123"; an
        // empty name gives "".
        packageUUID = item.packageFileName.split("\\.")[0];
        for(CaptionEntity itemTmp: modules) {
            itemTmp.selected = false;
        }
        item.selected = true;
        girdView.notifyDataSetChanged();
    }

    private boolean inDownload(String name) {
        try {
            File base = new File(DOWNLOAD).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    private int install(CaptionEntity item) {
        NvsAssetPackageManager packageManager = NvsStreamingContext.getInstance().getAssetPackageManager();
        StringBuilder stringBuilder = new StringBuilder();
        int ret = packageManager.installAssetPackage(DOWNLOAD + File.separator + item.packageFileName, DOWNLOAD + File.separator + item.licenseFileName, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE, false, stringBuilder);
        // The callback is set on the shared package manager at each install, replacing the
        // previous one. It applies the current packageUUID.
        packageManager.setCallbackInterface(new NvsAssetPackageManager.AssetPackageManagerCallback() {
            @Override
            public void onFinishAssetPackageInstallation(String s, String s1, int i, int i1) {
                if (i1 == 0) handle();
            }

            @Override
            public void onFinishAssetPackageUpgrading(String s, String s1, int i, int i1) {
            }
        });

        // The entry is marked downloaded whatever install returned.
        item.downloaded = true;
        girdView.notifyDataSetChanged();
        return ret;
    }

    private void handle() {
        NvsTimelineCaption caption = parent.caption;
        // With no caption and a chosen style, a toast asks the user to enter text first; with no
        // style chosen nothing happens.
        if(caption != null) {
            caption.applyCaptionStyle(packageUUID);
            App.store.run("RE_PLAY_DURATION", caption.getInPoint(), caption.getOutPoint());

            Draft.getInstance().getCaption(caption.getZValue()).packageUUID = packageUUID;
        } else if(!"".equals(packageUUID)) {
            App.toast("请先输入文字");
        }
    }
}
