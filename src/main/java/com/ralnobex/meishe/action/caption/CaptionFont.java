/*
 * Lists font packages from the material endpoint in a paged grid, downloads and unzips a package
 * the first time it is picked, and applies its font.ttf to the caption held by the parent dialog.
 * The fetch callback fills `list` and marks each entry as downloaded when its package file exists,
 * and as selected when its derived font path equals the caption's current font. A click on an
 * entry that is not downloaded starts a download. A click on a downloaded entry sets fontPath,
 * applies it to the caption, replays the caption's span, and writes the path into the Draft entry
 * keyed by the caption's Z value. An entry with an empty packageFileName clears the font.
 */
package com.ralnobex.meishe.action.caption;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.meicam.sdk.NvsTimelineCaption;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.http.Fetch;
import com.ralnobex.core.http.Get;
import com.ralnobex.core.util.FileUtil;
import com.ralnobex.core.widget.BindComponent;
import com.ralnobex.core.widget.BindGirdView;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CaptionFont extends BindComponent<CaptionDialog> {
    @Id
    private BindGirdView<CaptionEntity> fontGirdView;
    /**
     * Backs the grid, and click positions index into it; it is cleared when page 1 arrives and
     * appended for later pages.
     */
    private List<CaptionEntity> list = new ArrayList<>();

    /**
     * Last applied font path, or "" after the entry with no package is chosen.
     */
    protected String fontPath;

    public CaptionFont(Context context) {
        super(context);
    }

    @Override
    protected void onView() {
        fontGirdView.bindFetch(requestFont);
        fontGirdView.setPageSize(40);

        fontGirdView.set(R.id.galleryIm, (ImageView view, CaptionEntity item) -> {
            Glide.with((Context) context).load(item.coverUrl).into(view);
        });

        fontGirdView.set(R.id.noneIm, (ImageView view, CaptionEntity item) -> {
            // Only the entry with an empty cover shows the "none" icon in place of a picture.
            if("".equals(item.coverUrl)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        });

        fontGirdView.set(R.id.backLy, (View view, CaptionEntity item) -> {
            // View.setForeground needs API 23, so on older devices the selection frame is not
            // drawn.
            if(Build.VERSION.SDK_INT >= 23) {
                if(item.selected) {
                    view.setForeground(context.getDrawable(R.drawable.fk_selected));
                } else {
                    view.setForeground(null);
                }
            }
        });
        fontGirdView.setItemHeight(App.px(50.0F));
    }

    @Override
    protected void onListener() {
        fontGirdView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            CaptionEntity item = list.get(position);
            boolean none = false;
            // With no package name there is nothing to fetch, so the entry counts as downloaded
            // and takes the apply branch with fontPath "".
            if(item.packageFileName.equals("")) {
                item.downloaded = true;
                none = true;
            }
            if(!item.downloaded) {
                // The file name comes from server data; a name that resolves outside DOWNLOAD, for
                // example through "..", makes the click do nothing.
                if(!inDownload(item.packageFileName)) {
                    return;
                }
                Fetch.OnDownloadListener<CaptionEntity> listener = newDownloadListener();
                listener.setEntity(item);
                // Nothing is applied on success; the user clicks again once the entry shows as
                // downloaded.
                Fetch.download(item.packageUrl, DOWNLOAD, item.packageFileName, listener);
            } else {
                if(!none) {
                    String path = DOWNLOAD + File.separator + item.packageFileName;
                    // Drops the extension to reach the unzip folder, e.g. DOWNLOAD/abc.zip gives
                    // DOWNLOAD/abc and a font path of DOWNLOAD/abc/font.ttf.
                    path = path.substring(0, path.lastIndexOf("."));
                    fontPath = path + File.separator + "font.ttf";
                } else {
                    fontPath = "";
                }
                NvsTimelineCaption caption = this.parent.caption;
                if(caption != null) {
                    caption.setFontByFilePath(fontPath);
                    App.store.run("RE_PLAY_DURATION", caption.getInPoint(), caption.getOutPoint());
                }
                for(CaptionEntity itemTmp: list) {
                    itemTmp.selected = false;
                }
                item.selected = true;
                fontGirdView.notifyDataSetChanged();
                if(caption != null) {
                    // The Z value is the key that links a timeline caption to its Draft entry.
                    Draft.getInstance().getCaption(caption.getZValue()).fontPath = fontPath;
                }
            }
        });

        requestFont.run((Fetch fetch) -> fetch.put("materialType", 6));
    }

    @Get(url = "/app/material/materialAppPageList")
    private Fetch requestFont = new Fetch((JSONObject object) -> {
        // Page 1 means a fresh load, so entries from the earlier load are dropped before
        // appending.
        if(fontGirdView.getCurrent() == 1) {
            list.clear();
        }
        List<CaptionEntity> itemList = App.formatResListData(object, CaptionEntity.class, (CaptionEntity item) -> {
            // Only the package file is checked, not the unzipped folder.
            item.downloaded = new File(DOWNLOAD + File.separator + item.packageFileName).exists();
            selected(item);
        });
        list.addAll(itemList);
        fontGirdView.setData(list);
    });

    private Fetch.OnDownloadListener<CaptionEntity> newDownloadListener() {
        return new Fetch.OnDownloadListener<CaptionEntity>() {
        @Override
        public void onDownloadSuccess(File file) {
            e.downloaded = true;
            fontGirdView.notifyDataSetChanged();

            // 下载成功后解压字体文件包
            String path = DOWNLOAD + File.separator + e.packageFileName;
            // Unzips next to the package into a folder of the same name without its extension. The
            // dot must come after the DOWNLOAD prefix so a dot in the directory part is not taken
            // for the extension.
            if(inDownload(e.packageFileName) && path.lastIndexOf(".") > DOWNLOAD.length()) {
                FileUtil.unzipFile(path, path.substring(0, path.lastIndexOf(".")));
            }

            e.hint = "";
            fontGirdView.notifyDataSetChanged();
        }

        @Override
        public void onDownloading(int progress) {
            // Only the first progress callback updates the hint and redraws the grid.
            if(!"正在下载".equals(e.hint)) {
                e.hint = "正在下载";
                fontGirdView.notifyDataSetChanged();
            }
        }

        @Override
        public void onDownloadFailed(Exception e) {
            App.toast("下载失败");
            // The parameter e shadows the listener's entity field, so this.e names the entity.
            this.e.hint = "";
            fontGirdView.notifyDataSetChanged();
        }
        };
    }

    /**
     * Recomputes every entry's selection from the caption's current font, then redraws.
     */
    public void refresh() {
        for(CaptionEntity item: list) {
            selected(item);
        }
        fontGirdView.notifyDataSetChanged();
    }

    private boolean inDownload(String name) {
        try {
            File base = new File(DOWNLOAD).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Canonical paths resolve ".." and links. Adding the separator to base means base
            // itself and siblings such as DOWNLOADx fail the test. An IOException also gives
            // false.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    private void selected(CaptionEntity item) {
        boolean selected = false;
        // With no caption, or a name whose only dot is not after the DOWNLOAD prefix (such as the
        // empty name), the entry ends unselected.
        if(this.parent.caption != null) {
            String fontFilePath = this.parent.caption.getFontFilePath();
            String path = DOWNLOAD + File.separator + item.packageFileName;
            if(path.lastIndexOf(".") > DOWNLOAD.length()) {
                path = path.substring(0, path.lastIndexOf("."));
                selected = fontFilePath.equals(path + File.separator + "font.ttf");
            }
        }
        item.selected = selected;
    }
}
