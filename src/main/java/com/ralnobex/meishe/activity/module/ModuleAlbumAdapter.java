/*
 * Backs the album grid for one tab: it holds the entities from the latest media query and a map
 * from slot index to chosen file path. copy replaces the list and re-marks entities whose path is
 * in the map, getEntity finds an entity by its query index, and getFolderData groups the list into
 * folders. choose and unChoose edit the map, which the activity reads through map to count filled
 * slots.
 */
package com.ralnobex.meishe.activity.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnobex.core.widget.Component;
import com.ralnobex.meishe.activity.album.AlbumEntity;
import com.ralnobex.meishe.activity.album.AlbumFolderEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleAlbumAdapter extends BaseAdapter {
    List<AlbumEntity> list = new ArrayList<>();
    Context context;
    /**
     * Folder list cached by the first getFolderData call.
     */
    List<AlbumFolderEntity> folders;
    /**
     * Slot index to chosen file path; the same path can sit under several slot keys.
     */
    private HashMap<Integer, String> chooseMap = new HashMap<>();

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ModuleAlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Restores chosen marks on fresh data. Any entity whose path matches a chooseMap value is
     * chosen and counts that slot key in its indexList. The list is then replaced.
     */
    public void copy(List<AlbumEntity> data) {
        for (Integer key : chooseMap.keySet()) {
            String value = chooseMap.get(key);
            for (AlbumEntity entity : data) {
                if (entity.path.equals(value)) {
                    entity.choose = true;
                    entity.indexList.add(key);
                }
            }
        }
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AlbumEntity getItem(int position) {
        return list.get(position);
    }

    public List<AlbumEntity> getData() {
        return list;
    }

    /**
     * The listed entity of that query index, or null when the folder filter leaves it out.
     */
    public AlbumEntity getEntity(int index) {
        for (AlbumEntity entity : list) {
            if (entity.index == index) return entity;
        }
        return null;
    }

    public String getSelected() {
        // Gives the path of the last chosen entity in list order, or null when none is chosen.
        String path = null;
        for (AlbumEntity entity : list) {
            if (entity.choose) {
                path = entity.path;
            }
        }
        return path;
    }

    public HashMap<Integer, String> map() {
        return chooseMap;
    }

    public List<AlbumFolderEntity> getFolderData() {
        // Built only once, so later calls return this list even after copy has replaced the
        // entities.
        if (folders != null) return folders;
        Map<String, AlbumFolderEntity> map = new HashMap<>();
        for (AlbumEntity entity : list) {
            // For "/a/b/x.jpg" the folder key is "/a/b" and its name is "b"; each folder's image
            // ends up as the last entity seen in it.
            String dir = entity.path.substring(0, entity.path.lastIndexOf("/"));
            if (!map.containsKey(dir)) {
                map.put(dir, new AlbumFolderEntity());
            }
            AlbumFolderEntity folder = map.get(dir);
            folder.number++;
            folder.path = dir;
            folder.image = entity.image;
            folder.name = dir.substring(dir.lastIndexOf("/") + 1);
        }
        folders = new ArrayList<>();
        // The first entry covers the whole list with an empty path; the other folders follow in
        // HashMap order.
        AlbumFolderEntity folder = new AlbumFolderEntity();
        folder.number = list.size();
        folder.path = "";
        folder.image = list.isEmpty() ? "" : list.get(0).image;
        folder.name = "全部";
        folders.add(folder);
        Collection<AlbumFolderEntity> values = map.values();
        folders.addAll(values);
        return folders;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View viewHolder;
        // A new item component is made only when the grid has no view to recycle; recycled views
        // get their holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            holder.item = Component.create(ModuleAlbumItem.class, context, this);
            viewHolder = holder.item.view();
            viewHolder.setTag(holder);
        } else {
            viewHolder = convertView;
            holder = (Holder) convertView.getTag();
        }

        AlbumEntity entity = list.get(position);
        holder.item.setData(entity);
        return viewHolder;
    }

    public void unChoose(int index) {
        chooseMap.remove(index);
        notifyDataSetChanged();
    }

    private class Holder {
        public ModuleAlbumItem item;
    }

    public int getDuration() {
        int duration = 0;
        for (int i = 0; i < list.size(); i++) {
            AlbumEntity entity = getItem(i);
            if (entity.choose) {
                // Chosen entities with duration 0 count as 3000, so durations 0 and 5000 sum to
                // 8000.
                duration += entity.duration == 0 ? 3000 : entity.duration;
            }
        }
        return duration;
    }

    public void choose(String path, int index) {
        // Adds or replaces the slot's path; unlike unChoose it does not redraw the grid.
        chooseMap.put(index, path);
    }
}
