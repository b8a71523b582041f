/*
 * Shows a paged grid of caption animation materials for the dialog's current caption, grouped into
 * category tabs loaded from the server. The category request fills the tabs and then asks for the
 * first page of the default category. Each page goes into the shared list, which also records
 * which package files are already on disk and which entry matches the caption. Tapping an entry
 * that is not on disk fetches its license, then its package, then installs it. Tapping a
 * downloaded entry installs it, applies it in the slot picked by the tab's position and records it
 * in the draft.
 */
package com.ralnobex.meishe.action.caption;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimelineCaption;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.widget.BindComponent;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.listener.CornerTransform;
import com.ralnobex.meishe.widget.SortScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 字幕动画
 */
public class CaptionAnim extends BindComponent<CaptionDialog> {
    @Id private BindGirdView<CaptionEntity> animGirdView;
    @Id private SortScrollView<Integer> animSortView;
    /**
     * Backs the grid; the click listener uses positions as indexes into it, so it must stay in the
     * same order as the data given to the grid.
     */
    private List<CaptionEntity> list = new ArrayList<>();
    /**
     * Server value of the chosen category; it stays -1 until the category list arrives, and the
     * first value returned then becomes the default.
     */
    private int category = -1;
    /**
     * Position of the chosen tab in the sort view; selected() reads it as 0 = in, 1 = out, 2 = the
     * caption's general animation.
     */
    private int categoryIndex;

    /**
     * The tab position as it was at the last tap on a downloaded entry; apply() uses it, so
     * switching tabs afterwards does not change the slot. Values other than 0 to 2 make apply() do
     * nothing.
     */
    protected int packageIndex;
    /**
     * First derived from the file name before the dot, then replaced by the id that
     * installAssetPackage writes back.
     */
    protected String packageUUID;
    @Get(url = "/app/material/materialAppPageList") private Fetch requestAnim = new Fetch(object -> {
        // Page 1 replaces the list; later pages, 40 items each as set in onView, append to it.
        if (animGirdView.getCurrent() == 1) list.clear();
        list.addAll(App.formatResListData(object, CaptionEntity.class, p -> {
            // An entry counts as downloaded when its package file exists in the download folder;
            // the license file is not checked.
            p.downloaded = (new File(DOWNLOAD + File.separator + p.packageFileName)).exists();
            selected(p);
        }));
        animGirdView.setData(list);
    });

    @Get(url = "/app/materialCategory/selectCategoryList") private Fetch requestCategory = new Fetch(object -> {
        JSONArray jsonArray = object.getJSONArray("data");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            int v = item.getIntValue("value");
            // Only the first value returned becomes the default, and only while no category is set
            // yet.
            if (category == -1) category = v;
            animSortView.add(item.getString("label"), v);
        }
        animSortView.current();
        requestAnim.put("materialCategory", category).put("materialType", 14).run();
    });

    public CaptionAnim(Context context) {
        super(context);
    }

    @Override
    protected void onView() {
        animGirdView.bindFetch(requestAnim);
        animGirdView.setPageSize(40);
        CornerTransform cornerTransform = new CornerTransform(context, App.px(6));
        cornerTransform.setExceptCorner(false, false, true, true);

        animGirdView.set(R.id.galleryIm, (ImageView view, CaptionEntity entity) -> {
            Glide.with(context).load(entity.coverUrl).transform(cornerTransform).into(view);
        });

        animGirdView.set(R.id.noneIm, (ImageView view, CaptionEntity entity) -> {
            // The placeholder icon shows only for an entry with no cover URL; every other entry
            // hides it.
            if ("".equals(entity.coverUrl)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        });

        animGirdView.set(R.id.backLy, (View view, CaptionEntity entity) -> {
            // View.setForeground needs API 23, so older devices show no selection frame.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (entity.selected) {
                    view.setForeground(context.getDrawable(R.drawable.fk_selected));
                } else {
                    view.setForeground(null);
                }
            }
        });
        animGirdView.setItemHeight(App.px(50));
    }


    @Override
    protected void onListener() {
        // Runs only when the category really changes, refreshing the grid before the new request.
        animSortView.setChangedListener((p, i) -> {
            if (category != p) {
                category = p;
                categoryIndex = i;
                animGirdView.refresh();
                requestAnim.put("materialCategory", category).put("materialType", 14).run();
            }
        });

        animGirdView.setOnItemClickListener((adapterView, child, position, id) -> {
            CaptionEntity entity = list.get(position);

            // An entry with no package file needs no download, so it goes straight to the
            // install-and-apply branch.
            if (entity.packageFileName.equals("")) entity.downloaded = true; // 无

            if (!entity.downloaded) {
                Fetch.OnDownloadListener<CaptionEntity> listener = newLicListener();
                listener.setEntity(entity);
                // The license is fetched first; its success handler then fetches the package, and
                // the package handler installs it. Each tap gets its own listeners, holding its
                // own entity.
                Fetch.download(entity.licenseFileUrl, DOWNLOAD, entity.licenseFileName, listener);
            } else {
                packageIndex = categoryIndex;
                // Example: the file name "abcd.pkg" gives "abcd"; install() then overwrites this
                // value.
                packageUUID =entity.packageFileName.split("\\.")[0];

                install(entity);

                // Without a caption the package is still installed, but nothing is applied or
                // replayed.
                NvsTimelineCaption caption = parent.caption;
                if (caption != null) {
                    apply(caption);
                    App.store.run("RE_PLAY_DURATION", caption.getInPoint(), caption.getOutPoint());
                }

                // Clears the flag on every entry first, so only the tapped one stays selected.
                for (CaptionEntity o : list) {
                    o.selected = false;
                }
                entity.selected = true;
                animGirdView.notifyDataSetChanged();
            }
        });
        requestCategory.run(f -> f.put("materialType", 14));
    }

    /**
     * 应用新的动画
     * @param caption 字幕
     */
    public void apply(NvsTimelineCaption caption) {
        // The draft entry is found by the caption's z value, so a rebuilt caption must keep the
        // same z value.
        Draft.Caption item = Draft.getInstance().getCaption(caption.getZValue());
        if (packageIndex == 0) {//动画
            caption.applyModularCaptionInAnimation(packageUUID);
            item.inAnimUUID = packageUUID;
        }
        if (packageIndex == 1) {//动画
            caption.applyModularCaptionOutAnimation(packageUUID);
            item.outAnimUUID = packageUUID;
        }
        if (packageIndex == 2) {
            caption.applyModularCaptionAnimation(packageUUID);
            item.animUUID = packageUUID;
        }
    }

    public void refresh() {
        for (CaptionEntity p : list) {
            selected(p);
        }
        animGirdView.notifyDataSetChanged();
    }

    private void selected(CaptionEntity p) {
        // The current tab decides which of the caption's package ids is compared; for any other
        // tab position the flag is left as it was.
        if (categoryIndex == 0) {
            p.selected = parent.caption != null && p.eq(parent.caption.getModularCaptionInAnimationPackageId());
        }
        if (categoryIndex == 1) {
            p.selected = parent.caption != null && p.eq(parent.caption.getModularCaptionOutAnimationPackageId());
        }
        if (categoryIndex == 2) {
            p.selected = parent.caption != null && p.eq(parent.caption.getModularCaptionAnimationPackageId());
        }
    }

    private void install(CaptionEntity p) {
        NvsAssetPackageManager manager = NvsStreamingContext.getInstance().getAssetPackageManager();
        StringBuilder stringBuilder = new StringBuilder();
        // asset package type depends on the material category
        int type = 0;
        // The asset type follows the category value: 38 gives 10, 37 gives 12, 36 gives 11, and
        // any other value leaves 0.
        switch (category) {
            case 38:
                type = 10;
                break;
            case 37:
                type = 12;
                break;
            case 36:
                type = 11;
                break;
        }
        manager.installAssetPackage(DOWNLOAD + File.separator + p.packageFileName, DOWNLOAD + File.separator + p.licenseFileName, type, false, stringBuilder);
        // The id written into the builder replaces the one derived from the file name, and the
        // grid is redrawn so the entry shows as downloaded.
        packageUUID = stringBuilder.toString();
        p.downloaded = true;
        animGirdView.notifyDataSetChanged();
    }

    private Fetch.OnDownloadListener<CaptionEntity> newLicListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadSuccess(File output) {
            // A new package listener is made for each license, carrying the same entity, so
            // downloads of different entries don't mix.
            Fetch.OnDownloadListener<CaptionEntity> listener = newDownloadListener();
            listener.setEntity(e);
            Fetch.download(e.packageUrl, DOWNLOAD, e.packageFileName, listener);
        }

        @Override
        public void onDownloading(int progress) {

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
        public void onDownloadSuccess(File output) {
            // The package is installed and marked downloaded but not applied; another tap applies
            // it.
            install(e);
            e.hint = "";
            animGirdView.notifyDataSetChanged();
        }

        @Override
        public void onDownloading(int progress) {
            // The hint changes and the grid redraws only on the first progress call, not on every
            // progress step.
            if (!"正在下载".equals(e.hint)) {
                e.hint = "正在下载";
                animGirdView.notifyDataSetChanged();
            }
        }

        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
            // The parameter shadows the entity field, so the qualified name is needed to reset the
            // entity's hint.
            this.e.hint = "";
            animGirdView.notifyDataSetChanged();
        }
    };
    }
}
