/*
 * Backs a grid of album entities, building an AlbumGalleryItem for each row and keeping the chosen
 * entities in chooseMap, keyed by path. Each row's item calls choose() and clear() as the user
 * picks. unChoose() drops a number and refreshIndex() closes the gap it leaves. map(),
 * getSelected() and getDuration() read the picks back. getFolderData() groups the current list
 * into folders.
 */
package com.ralnobex.meishe.activity.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnobex.core.widget.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * chooseMap keeps the chosen entities by path, so picks outside the shown rows stay picked and
 * selection numbers are reapplied when copy() brings in new entity objects.
 */
public class AlbumGalleryAdapter extends BaseAdapter {
    Context context;
    /**
     * copy() replaces this reference with the caller's list rather than copying its elements.
     */
    List<AlbumEntity> list=new ArrayList<>();
    /**
     * Filled by the first getFolderData() call; copy() leaves it as it is, so the folders keep the
     * list they were built from.
     */
    List<AlbumFolderEntity>folders;
    private Map<String, AlbumEntity>chooseMap=new HashMap<>();

    public AlbumGalleryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AlbumEntity getItem(int position) {
        return list.get(position);
    }

    public List<AlbumEntity>getData(){
        return list;
    }
    public void copy(List<AlbumEntity> data){
        // Null or empty input keeps the current list and selection unchanged.
        if (data==null||data.size()==0)return;
        for (AlbumEntity entity:data){
            // An incoming entity whose path was chosen takes over that number, so a path picked as
            // 2 shows 2 in the new list. The map then holds the new object, so later changes reach
            // the row that is shown.
            if (chooseMap.containsKey(entity.path)){
                int index=chooseMap.get(entity.path).index;
                entity.choose=true;
                entity.index=index;
                chooseMap.put(entity.path,entity);
            }
        }
        list=data;
        notifyDataSetChanged();
    }

    public String getSelected(){
        // Scans the whole shown list, so with several chosen rows the last one in list order wins;
        // the result is null if none is chosen.
        String path=null;
        for (AlbumEntity entity:list){
            if (entity.choose)path=entity.path;
        }
        return path;
    }
    /**
     * Keys chosen entities by selection number, so picks numbered 1 and 2 give a map of 1 and 2;
     * entries whose choose flag is false are skipped.
     */
    public Map<Integer,AlbumEntity>map(){
        Map<Integer,AlbumEntity>data=new HashMap<>();
        for (AlbumEntity entity:chooseMap.values()){
            if (entity.choose){
                data.put(entity.index,entity);
            }
        }
        return data;
    }
    /**
     * Builds the same number-keyed map as map().
     */
    public Map<Integer,AlbumEntity>mapEntity(){
        Map<Integer,AlbumEntity>data=new HashMap<>();
        for (AlbumEntity entity:chooseMap.values()){
            if (entity.choose){
                data.put(entity.index,entity);
            }
        }
        return data;
    }


    /**
     * Built once and cached. Every path needs a "/". Example: "/a/b/c.jpg" goes to folder path "/a/b" named "b". Entries after "全部"
     * come in HashMap order.
     */
    public List<AlbumFolderEntity>getFolderData(){
        if (folders!=null)return folders;
        Map<String,AlbumFolderEntity>map=new HashMap<>();
        for (AlbumEntity entity:list){
            String parentPath=entity.path.substring(0,entity.path.lastIndexOf("/"));
            if (!map.containsKey(parentPath)){
                map.put(parentPath,new AlbumFolderEntity());
            }
            AlbumFolderEntity folder=map.get(parentPath);
            folder.number++;
            folder.path=parentPath;
            folder.image=entity.image;
            folder.name=parentPath.substring(parentPath.lastIndexOf("/")+1);
        }
        folders=new ArrayList<>();
        AlbumFolderEntity entity=new AlbumFolderEntity();
        entity.number=list.size();
        entity.path="";
        entity.image=list.isEmpty()?"":list.get(0).image;
        entity.name="全部";
        folders.add(entity);
        folders.addAll(map.values());
        return folders;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view;
        // New rows create the component and store it in the view's tag; recycled rows take it back
        // from the tag.
        if (convertView==null){
            holder=new Holder();
            holder.item=Component.create(AlbumGalleryItem.class,context,this);
            view=holder.item.view();
            view.setTag(holder);
        }else {
            view=convertView;
            holder= (Holder) convertView.getTag();
        }
        AlbumEntity entity=list.get(position);
        // Binding on every call is what moves a recycled row to the entity at this position.
        holder.item.setData(entity);
        return view;
    }
    /**
     * Clears the chosen entity with this number and removes it from chooseMap. The break right
     * after remove stops the loop before the changed map is iterated again.
     */
    public void unChoose(int index){
        for (AlbumEntity entity:chooseMap.values()){
            if (entity.index==index){
                entity.index=-1;
                entity.choose=false;
                chooseMap.remove(entity.path);
                break;
            }
        }
    }

    /**
     * After number 2 is dropped, picks 1, 3 and 4 become 1, 2 and 3; numbers at or below index
     * stay, then the grid redraws.
     */
    public void refreshIndex(int index){
        for (AlbumEntity entity:chooseMap.values()){
            if (entity.index>index){
                entity.index-=1; //后面的序号统一减1
            }
        }
        notifyDataSetChanged();
    }
    public int getDuration(){
        int duration=0;
        for (AlbumEntity entity:chooseMap.values()){
            if (entity.choose){
                // A chosen item with duration 0 counts as 3000, so a picture plus a 5000 video
                // totals 8000.
                duration+=entity.duration==0?3000:entity.duration;
            }
        }
        return duration;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Keyed by path, so choosing a path that is already chosen replaces the earlier object.
     */
    public void choose(AlbumEntity entity){
        chooseMap.put(entity.path,entity);
    }
    /**
     * Empties chooseMap without resetting the entities' choose or index fields.
     */
    public void clear(){
        chooseMap.clear();
    }
    private class Holder{
        public AlbumGalleryItem item;
    }
}
