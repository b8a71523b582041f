/*
 * Picks an animation for one clip from a paged online list, with tabs 0, 1 and 2 requested as
 * material categories 40, 41 and 42. A tapped item is downloaded if needed and installed through
 * the SDK's NvsAssetPackageManager. It then goes to handle, which marks it selected and applies it
 * to the clip through the store's ADD_ANIM, counting each pick. show(item) must run first, since
 * it sets the clip, clears the pick state and loads the tab's duration and undo baseline. Confirm
 * sends ADD_ANIM again for the last package, and cancel steps back once per pick through
 * HistoryLog.
 */
package com.ralnobex.meishe.action.anim;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.caption.CaptionEntity;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.AnimAction;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.HistoryLog;
import com.ralnobex.meishe.listener.CornerTransform;
import com.ralnobex.meishe.listener.OnProgressChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.dialog_anim)
public class AnimDialog extends BottomDialog {
    @Id
    private DialogTitle titleView;

    @Id
    private BindGirdView<CaptionEntity> girdView;

    private List<CaptionEntity> list = new ArrayList<>();
    /**
     * Previews applied since show. Cancel undoes this many history steps, and show resets it to 0.
     */
    private int picks;

    private int materialType = 16;

    /**
     * Selected tab: 0, 1 and 2 pair with the clip's animInId, animOutId and animId in the draft.
     */
    private int categoryIndex;

    /**
     * Package id of the last pick, null after show. Confirm sends ADD_ANIM only once it is set.
     */
    private String packageUUID;

    private String name;

    @Id
    private SeekBar timeBar;

    VideoCutView item;

    @Property
    private StateItem<Long> duration;

    /**
     * Shows a duration in milliseconds as seconds with one decimal, so 1500 gives 1.5s.
     */
    @Template("duration")
    private Callback<String, Long> callback = value -> App.floorString(value / 1000f, 1) + "s";

    /**
     * Hidden on tab 2, which has no duration.
     */
    @Property
    private StateItem<Boolean> showSeekBar;

    /**
     * Created without a listener. setSource records each tab's baseline in it with type 25.
     */
    private AnimHistory history = History.newInstance(AnimHistory.class, null);

    public AnimDialog(Context context) {
        super(context);
    }

    @Override
    protected void onState() {
        showSeekBar.set(true);
    }

    @Override
    protected void onView() {
        titleView.bind(this);

        girdView.bindFetch(requestAnim);
        girdView.setPageSize(12);

        CornerTransform transform = new CornerTransform(context, App.px(6));
        transform.setExceptCorner(false, false, true, true);
        girdView.set(R.id.galleryIm, (ImageView im, CaptionEntity e) -> {
            Glide.with(context).load(e.coverUrl).transform(transform).into(im);
        });
        girdView.set(R.id.noneIm, (ImageView im, CaptionEntity e) -> {
            // An empty coverUrl shows the placeholder image instead of a cover.
            if ("".equals(e.coverUrl)) {
                im.setVisibility(View.VISIBLE);
            } else {
                im.setVisibility(View.GONE);
            }
        });
        girdView.set(R.id.loadingIm, (ImageView im, CaptionEntity e) -> {
            // The spinner runs while the download listener keeps the downloading hint on the
            // entity.
            if ("正在下载".equals(e.hint)) {
                im.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
            } else {
                im.clearAnimation();
            }
        });
        girdView.set(R.id.backLy, (view, e) -> {
            // View.setForeground needs API 23, so older devices show no selection frame.
            if (Build.VERSION.SDK_INT >= 23) {
                if (e.selected) {
                    view.setForeground(context.getDrawable(R.drawable.fk_selected));
                } else {
                    view.setForeground(null);
                }
            }
        });
        girdView.set(R.id.nameTx, (view, e) -> {
            TextView textView = (TextView) view;
            textView.setText(e.displayNameZhCn);
        });
        // Sizes cells for four columns with three 12px gaps, plus 32px for the name. If App.px(36)
        // is 108 and App.px(32) is 96, a 1080 screen gives (1080-108)/4+96 = 339.
        float itemHeight = (App.screenWidth - App.px(12 * 3)) / 4 + App.px(32);
        girdView.setItemHeight(itemHeight);
    }

    @Override
    protected void onListener() {
        titleView.setCallback(i -> {
            // Switching tab refetches that category, reloads its saved duration and records its
            // undo baseline. Picking the same tab again does nothing.
            if (categoryIndex != i) {
                categoryIndex = i;
                girdView.refresh();
                requestAnim.put("materialCategory", getCategory(i)).put("materialType", materialType).run();
                setDuration();
                setSource();
            }
        });

        titleView.setConfirm(() -> {
            if (packageUUID != null) {
                store.run("ADD_ANIM", packageUUID, item, categoryIndex, duration.value, name);
            }
        });

        titleView.setCancel(() -> {
            // choose is set once a package was applied for preview, so cancel undoes the history
            // step of each one applied since.
            if (choose) {
                for (; picks > 0; picks--) {
                    HistoryLog.getInstance().back();
                }
                choose = false;
            }
        });

        girdView.setOnItemClickListener((parent, view, position, id) -> {
            CaptionEntity entity = list.get(position);
            // An item with no package file name counts as downloaded and goes straight to install.
            if (entity.packageFileName.equals("")) {
                entity.downloaded = true;
            }
            // The downloads run in order: the licence first, then the package from its listener,
            // then the install from the package's listener. Each tap gets its own listeners.
            if (!entity.downloaded) {
                Fetch.OnDownloadListener<CaptionEntity> listener = newLicListener();
                listener.setEntity(entity);
                Fetch.download(entity.licenseFileUrl, DOWNLOAD, entity.licenseFileName, listener);
            } else {
                // The id is the file name up to its first dot; install replaces it with the id the
                // installer reports.
                packageUUID = entity.packageFileName.split("\\.")[0];
                // handle runs at once when install returns 0, 1 or 2; otherwise only the install
                // callback can run it.
                if (install(entity)) {
                    handle(entity);
                }
            }
        });

        // The bar picks a fraction of the clip length. setDuration sets the max to duration/100,
        // so a 5000 ms clip gets max 50, and progress 10 sets 1000 ms.
        timeBar.setOnSeekBarChangeListener((OnProgressChangeListener) (seekBar, progress, fromUser) -> {
            float value = Float.valueOf(progress) / timeBar.getMax();
            long dur = item.getDuration();
            this.duration.set((long) (dur * value));
        });

        // The first request carries the current tab's category and materialType 16.
        requestAnim.run(fetch -> {
            fetch.put("materialCategory", getCategory(categoryIndex)).put("materialType", materialType);
        });
    }

    /**
     * Marks an entity selected when its package id, the file name before the first dot, equals the
     * id the draft stores for the current tab.
     */
    private void selected(CaptionEntity entity) {
        String packageId = entity.packageFileName.split("\\.")[0];
        Draft.Video video = Draft.getInstance().videos.get(item.getIndex());
        switch (categoryIndex) {
            case 0:
                entity.selected = packageId.equals(video.animInId);
                break;
            case 1:
                entity.selected = packageId.equals(video.animOutId);
                break;
            case 2:
                entity.selected = packageId.equals(video.animId);
                break;
        }
    }

    /**
     * Clears every other selection and marks only this entity. It flags the choice and counts the
     * pick so cancel can undo it, then applies it to the clip with the current duration.
     */
    private void handle(CaptionEntity entity) {
        name = entity.displayNameZhCn;
        for (CaptionEntity e : list) {
            e.selected = false;
        }
        entity.selected = true;
        girdView.notifyDataSetChanged();

        choose = true;
        picks++;
        store.run("ADD_ANIM", packageUUID, item, categoryIndex, duration.value, name);
    }

    /**
     * Installs from the package and licence files in DOWNLOAD and takes the package id from the
     * builder the manager fills. A result of 0, 1 or 2 counts as usable. The entity is marked
     * downloaded whatever the result, so a later tap skips the download.
     */
    private boolean install(CaptionEntity entity) {
        NvsAssetPackageManager assetPackageManager = NvsStreamingContext.getInstance().getAssetPackageManager();
        StringBuilder outPackageId = new StringBuilder();
        int result = assetPackageManager.installAssetPackage(DOWNLOAD + File.separator + entity.packageFileName, DOWNLOAD + File.separator + entity.licenseFileName, 0, false, outPackageId);
        packageUUID = outPackageId.toString();
        assetPackageManager.setCallbackInterface(new NvsAssetPackageManager.AssetPackageManagerCallback() {
            @Override
            public void onFinishAssetPackageInstallation(String s, String s1, int i, int i1) {
                // handle runs from this callback only when the install call did not return 0 and the
                // install reports no error.
                if (result != 0 && i1 == 0) {
                    handle(entity);
                }
            }

            @Override
            public void onFinishAssetPackageUpgrading(String s, String s1, int i, int i1) {

            }
        });
        entity.downloaded = true;
        girdView.notifyDataSetChanged();
        return result == 0 || result == 2 || result == 1;
    }

    /**
     * Each page is appended to list, with downloaded set from whether the package file exists in
     * DOWNLOAD and selected set from the draft. The click listener indexes the same list by grid
     * position.
     */
    @Get(url = "/app/material/materialAppPageList")
    private Fetch requestAnim = new Fetch(response -> {
        list.addAll(App.formatResListData(response, CaptionEntity.class, e -> {
            e.downloaded = new File(DOWNLOAD + File.separator + e.packageFileName).exists();
            selected(e);
        }));
        girdView.setData(list);
    });

    /**
     * On success, starts the package download with a new listener that gets the same e. A failure
     * shows a toast, and progress is ignored.
     */
    private Fetch.OnDownloadListener<CaptionEntity> newLicListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadSuccess(File file) {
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

    /**
     * Installs once the package arrives and then clears the hint. The hint is set only on the
     * first progress report, which avoids a redraw on each one. In onDownloadFailed the parameter
     * e hides the field, hence this.e.
     */
    private Fetch.OnDownloadListener<CaptionEntity> newDownloadListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadSuccess(File file) {
            install(e);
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
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
            this.e.hint = "";
            girdView.notifyDataSetChanged();
        }
    };
    }

    private void setDuration() {
        Draft.Video video = Draft.getInstance().videos.get(item.getIndex());
        // Each bar step is 100 ms, and saved durations are divided by 100 to place the thumb. Tab
        // 2 stores -1 and hides the bar.
        long step = item.getDuration() / 100;
        timeBar.setMax((int) (step));
        if (categoryIndex == 0) {
            duration.set(video.animInDuration);
            showSeekBar.set(true);
            timeBar.setProgress((int) (video.animInDuration / 100));
        }
        if (categoryIndex == 1) {
            duration.set(video.animOutDuration);
            showSeekBar.set(true);
            timeBar.setProgress((int) (video.animOutDuration / 100));
        }
        if (categoryIndex == 2) {
            duration.set(-1L);
            showSeekBar.set(false);
            timeBar.setProgress(0);
        }
    }

    /**
     * Records the clip's current values for the tab as the undo baseline with type 25. Tab 2 uses
     * -1 as its duration, as setDuration does.
     */
    private void setSource() {
        Draft.Video video = Draft.getInstance().videos.get(item.getIndex());
        AnimAction action = null;
        if (categoryIndex == 0) {
            action = new AnimAction(
                    item.getIndex(),
                    0,
                    video.animInIndex,
                    video.animInId,
                    video.animInDuration,
                    video.animName
            );
        }
        if (categoryIndex == 1) {
            action = new AnimAction(
                    item.getIndex(),
                    1,
                    video.animOutIndex,
                    video.animOutId,
                    video.animOutDuration,
                    video.animName
            );
        }
        if (categoryIndex == 2) {
            action = new AnimAction(
                    item.getIndex(),
                    2,
                    video.animIndex,
                    video.animId,
                    -1L,
                    video.animName
            );
        }
        history.source(25, action);
    }

    public void show(VideoCutView item) {
        // Resets the pick state and loads the tab's values before the dialog is shown, so confirm
        // and cancel start from this clip's state.
        this.item = item;
        this.packageUUID = null;
        this.choose = false;
        picks = 0;
        setDuration();
        setSource();
        super.show();
    }

    /**
     * Any index outside 0..2 falls back to 40.
     */
    private int getCategory(int index) {
        switch (index) {
            case 0:
                return 40;
            case 1:
                return 41;
            case 2:
                return 42;
        }
        return 40;
    }
}
