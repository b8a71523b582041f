/*
 * Bottom sheet that picks a filter for one video clip. show() records the clip's current filter as
 * a history source and marks the matching grid entry. The category request fills the sort bar and
 * then starts the paged material request. A tap either downloads the license and then the package,
 * or installs and applies a package already on disk. Each applied pick goes through handle(),
 * which counts it in picks so cancel can step HistoryLog back that many times. The list field is
 * shared by the fetch callback, the click listener and show(), and the grid reads it by position.
 */
package com.ralnobex.meishe.action.filter;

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
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.FilterAction;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.listener.CornerTransform;
import com.ralnobex.meishe.widget.SortScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.dialog_filter)
public class FilterDialog extends BottomDialog {

    /**
     * Reset to null by show(); the click handler sets it from the file name, and install() then
     * overwrites it with the UUID the asset package manager reports.
     */
    private String packageUUID;
    @Id private DialogTitle titleView;//滤镜标题
    @Id  private BindGirdView<CaptionEntity> girdView;//滤镜列表
    @Id private SortScrollView<Integer> sortView;//滤镜分类
    /**
     * -1 means no category is chosen yet; the category response then takes its first entry's
     * value.
     */
    private int category = -1;
    private int materialType = 2;//滤镜
    private FilterHistory history = History.newInstance(FilterHistory.class, null);
    /**
     * Clip being edited, set by show(); the fetch callback and the click handlers read it, so
     * show() must run before them.
     */
    VideoCutView item;
    /**
     * Holds every loaded page; it is cleared only when the grid is on page 1, so later pages
     * append.
     */
    private List<CaptionEntity> list=new ArrayList<>();
    /**
     * Number of filters applied through handle() since show(); cancel calls HistoryLog.back() this
     * many times while counting it down to zero.
     */
    private int picks;
    @Get(url = "/app/material/materialAppPageList")
    private Fetch requestAnim = new Fetch(response -> {
        // Page 1 means a fresh load, such as a new category, so older results are dropped before
        // this page is added.
        if(girdView.getCurrent() == 1){
            this.list.clear();
        }
        Draft.Video v = Draft.getInstance().videos.get(item.getIndex());
        list.addAll(App.formatResListData(response, CaptionEntity.class, e->{
            // Selected when the file name before the first dot equals the clip's filterId, for
            // example "abc.videofx" matches filterId "abc".
            e.downloaded = new File(DOWNLOAD + File.separator + e.packageFileName).exists();
            //和正在应用的滤镜比较做是否选中
            e.selected  =e.packageFileName.split("\\.")[0].equals(v.filterId);
        }));
        girdView.setData(list);
    });

    @Get(url = "/app/materialCategory/selectCategoryList")
    private Fetch requestCategory = new Fetch(response -> {
        JSONArray arr = response.getJSONArray("data");
        // 遍历数组
        for (int i = 0; i < arr.size(); i++) {
            JSONObject item = arr.getJSONObject(i);
            int value = item.getIntValue("value");
            // Only the first category seen is kept when none was chosen; every label is still
            // added to the sort bar.
            if(category == -1){
                category = value;
            }
            sortView.add(item.getString("label"), value);
        }
        sortView.current();
        // The material request waits for the categories, so the first page uses the chosen
        // category.
        requestAnim.put("materialCategory", category)
        .put("materialType",materialType)
        .run();
    });

    public FilterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onView() {
        titleView.bind(this);
        girdView.bindFetch(requestAnim);
        girdView.setPageSize(12);
        CornerTransform transformation = new CornerTransform(context, App.px(6f));
        // 为每个ImageView 设置指定的圆角
        transformation.setExceptCorner(false, false, true, true);
        girdView.set(R.id.galleryIm, (ImageView view, CaptionEntity e)->{
            Glide.with(context)
                    .load(e.coverUrl)
                    .transform(transformation)
                    .into(view);
        });
        girdView.set(R.id.noneIm, (ImageView view, CaptionEntity e)->{
            // An empty coverUrl marks the "none" entry, which shows the placeholder image instead
            // of a cover.
            if("".equals(e.coverUrl)){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
        });
        girdView.set(R.id.backLy, (view, e)->{
            // View.setForeground exists only from API 23, so older devices show no selection
            // frame.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (e.selected) {
                    view.setForeground(context.getDrawable(R.drawable.fk_selected));
                } else {
                    view.setForeground(null);
                }
            }
        });
        girdView.set(R.id.nameTx, (view, e)->{
            ((TextView)view).setText(e.displayNameZhCn);
        });
        // Four items per row after App.px(36f) of spacing; if that is 108px on a 1080px screen,
        // each item is (1080 - 108) / 4 = 243px wide and 243 + App.px(32f) tall.
        float width = (App.screenWidth - (App.px(36f)))/4;
        float height = width + App.px(32f);//图片的高度=图片宽度+标题的高度
        girdView.setItemHeight(height);
    }

    @Override
    protected void onListener() {
        titleView.setConfirm(()->{
            // Null until the user picks an entry, so confirming without a choice changes nothing.
            // A pick already applied (choose) is its own step: applied again, it would be a second
            // one, and undo would first step back to the same filter (or "none").
            if(packageUUID != null && !choose) {
                //替换原来滤镜
                store.run("ADD_FILTER", packageUUID, item);
            }
         });
        titleView.setCancel(()->{
            // choose is set only once a filter was applied in this session; back() undoes each
            // filter applied since.
            if(choose) {
                for (; picks > 0; picks--) {
                    HistoryLog.getInstance().back();
                }
                choose = false;
            }
        });
        sortView.setChangedListener(type->{
            // Picking the current category again does nothing; otherwise the grid is refreshed
            // before the new category's materials are requested.
            if(this.category != type) {
                this.category = type;
                girdView.refresh();
                requestAnim.put("materialCategory", category)
                        .put("materialType", materialType)
                        .run();
            }
        });
        //item : 当前操作的视频
        girdView.setOnItemClickListener((parent, view1, position, id)->{
           CaptionEntity e = list.get(position);//当前点中的item
            // An empty package file name (the "none" entry) has nothing to download, so it goes
            // straight to the apply path.
            if (e.packageFileName.equals("")) {
                e.downloaded = true;
            }
            if(!e.downloaded) {
                // Each tap gets its own listeners, so a second tap before the first download ends
                // leaves the first download's listeners on the first entry.
                Fetch.OnDownloadListener<CaptionEntity> listener = newLicListener();
                listener.setEntity(e);
                // The license comes first; its listener starts the package download only after it
                // succeeds.
                Fetch.download(e.licenseFileUrl, DOWNLOAD, e.licenseFileName, listener);
            }else{
                //已下载，直接加载filter
                packageUUID = e.packageFileName.split("\\.")[0];
                // handle() runs at once only when install() returns true, that is for a result of
                // 0, 1 or 2.
                if(install(e)){
                    handle(e);
                }
            }
        });
        // Loading the categories starts the chain, because their callback issues the first
        // material request.
        requestCategory.run(fetch->fetch.put("materialType",materialType));
    }

    private Fetch.OnDownloadListener<CaptionEntity> newLicListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloading(int progress) {}

        @Override
        public void onDownloadSuccess(File file) {
            //授权文件下载完成后再下载资源包
            Fetch.OnDownloadListener<CaptionEntity> listener = newDownloadListener();
            // Passes the same entity on, so the package listener updates the entry that was
            // tapped.
            listener.setEntity(e);
            Fetch.download(e.packageUrl
                    , DOWNLOAD
                    , e.packageFileName
                    , listener);
        }

        @Override
        public void onDownloadFailed(Exception e) {
            // A failed license download leaves the entry undownloaded, so a later tap starts again
            // from the license.
            App.toast("下载失败");
        }
    };
    }

    private Fetch.OnDownloadListener<CaptionEntity> newDownloadListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadSuccess(File file) {
            //安装滤镜
            install(e);
            e.hint = "";
            girdView.notifyDataSetChanged();
        }

        @Override
        public void onDownloading(int progress) {
            // The check before setting means the grid is refreshed once per download, not on every
            // progress tick.
            if(!"正在下载".equals(e.hint)) {
                e.hint = "正在下载";
                girdView.notifyDataSetChanged();
            }
        }

        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
            // this.e is needed because the exception parameter e hides the entity field.
            this.e.hint = "";
            girdView.notifyDataSetChanged();
        }
    };
    }
    /**
     * 选中滤镜并应用到当前视频
     */
    private void handle(CaptionEntity entity){
        // Single selection: every entry is cleared before the picked one is marked.
        for (CaptionEntity e : this.list) {
            e.selected = false;
        }
        entity.selected = true;
        girdView.notifyDataSetChanged();
        // choose and picks let cancel undo every pick and let confirm skip a repeated ADD_FILTER.
        choose = true;
        picks++;
        store.run("ADD_FILTER", packageUUID, item);
    }

    /**
     * 安装滤镜资源包，安装成功、已安装或安装中返回true
     */
    private boolean install(CaptionEntity entity){
        //安装
        NvsAssetPackageManager mAssetPackageManager = NvsStreamingContext.getInstance().getAssetPackageManager();
        // installAssetPackage writes the package UUID into this builder.
        StringBuilder stringBuilder = new StringBuilder();
        int res = mAssetPackageManager.installAssetPackage(DOWNLOAD + File.separator + entity.packageFileName,
                DOWNLOAD + File.separator + entity.licenseFileName, 0, false, stringBuilder);
        packageUUID = stringBuilder.toString();
        // Each call registers a new callback on the shared manager, replacing the previous one.
        mAssetPackageManager.setCallbackInterface(new NvsAssetPackageManager.AssetPackageManagerCallback() {
            @Override
            public void onFinishAssetPackageInstallation(String assetPackageFilePath, String assetUUID, int type, int status) {
                // Applies the entry only when the immediate result was non-zero and the finished
                // installation reports status 0.
                if(res != 0 && status == 0) {
                    handle(entity);
                }
            }
            @Override
            public void onFinishAssetPackageUpgrading(String assetPackageFilePath, String packageUUID, int type, int status) {}
        });
        // The entry is marked downloaded whatever res is, so the next tap takes the install path.
        entity.downloaded = true;
        girdView.notifyDataSetChanged();
        return  res == 0 ||
                res == 2 ||
                res == 1;
    }

    /**
     * 打开滤镜窗口
     */
    public void show(VideoCutView e){
        this.item = e;
        // Resets the per-session state so that cancel and confirm see only the picks made during
        // this opening.
        this.packageUUID = null;
        this.choose = false;
        picks = 0;
        //判断当前视频中是否有滤镜，如有回显滤镜
        Draft.Video v = Draft.getInstance().videos.get(e.getIndex());
        // Entries already loaded are marked again, since the clip or its filter may have changed
        // since the last opening.
        for (CaptionEntity captionEntity : list) {
            captionEntity.downloaded = new File(DOWNLOAD + File.separator + captionEntity.packageFileName).exists();
            //和正在应用的滤镜比较做是否选中
            captionEntity.selected  = captionEntity.packageFileName.split("\\.")[0].equals(v.filterId);
        }
        girdView.notifyDataSetChanged();
        //保存一条历史记录
        history.source(23, new FilterAction(e.getIndex(), v.filterIndex, v.filterId));
        super.show();
    }
}
