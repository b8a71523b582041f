/*
 * Shows a list of Entity items in an AdapterView, building each row with IncludeItem from one
 * layout id and keeping the IncludeItem in the row's tag for reuse. Each row gets its item through
 * IncludeItem.setData. Three optional maps keyed by view id then add behaviour: click callbacks
 * receive the row's State with auto-commit paused, render callbacks receive the view and the item,
 * and list render callbacks receive the view, the whole list and the position. setLayout must be
 * called before the first row is created.
 */
package com.ralnobex.core.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnobex.core.Void2Callback;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.VoidListCallback;
import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.state.State;
import com.ralnobex.core.widget.IncludeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindAdapter<T extends Entity> extends BaseAdapter {

    /**
     * Layout resource id handed to IncludeItem.create; it stays 0 until setLayout is called.
     */
    private int layout;
    private List<T> list;
    private Map<Integer, VoidCallback<State>> onClickListeners;
    private Map<Integer, Void2Callback> render;
    private Map<Integer,VoidListCallback> renderList;
    private Context context;
    /**
     * Fixed row height, used only when nonzero; it is cast to int for the LayoutParams, so 48.7
     * becomes 48.
     */
    private float itemHeight;

    public BindAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void setLayout(int layout){
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before setData is called.
        if (this.list!=null) return this.list.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.list!=null) {
            return this.list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncludeItem item;
        View view;
        // New row: the IncludeItem goes into the view tag so the else branch can recover it from a
        // recycled view.
        if(convertView==null){
            item = IncludeItem.create(this.context,this.layout);
            view = item.view();
            if(itemHeight!=0){
                // Only freshly created rows get these params; a recycled view keeps the ones it
                // already has.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight));
            }
            view.setTag(item);
        }else{
            item =(IncludeItem) convertView.getTag();
            view =convertView;
        }
        item.setData(this.list.get(position));
        if(this.onClickListeners !=null){
            for(int key:this.onClickListeners.keySet()){
                // Each bind sets a new listener on the view, replacing the old one; the listener
                // reads item.property when the click happens.
                item.findView(key).setOnClickListener(v -> {
                    State property = item.property;
                    // Auto-commit is turned off so several State.set calls in the callback are
                    // pushed to the binding once, by commit.
                    property.setAutoCommit(false);
                    this.onClickListeners.get(key).run(property);
                    property.commit();
                });
            }
        }
        if(this.render!=null){
            for(int key:this.render.keySet()){
                this.render.get(key).run(item.findView(key),this.list.get(position));
            }
        }
        if(this.renderList!=null){
            for(int key:this.renderList.keySet()){
                this.renderList.get(key).run(item.findView(key),this.list,position);
            }
        }

        return view;
    }

    public void setOnClickListener(int id, VoidCallback<State> callback){
        if(this.onClickListeners==null){
            this.onClickListeners =new HashMap<>();
        }
        // HashMap.put overwrites, so a second registration for the same id replaces the first.
        this.onClickListeners.put(id,callback);
    }

    /**
     * This overload fills render, whose callbacks receive the view and the item at the position.
     */
    public <V> void set(int id,Void2Callback<V,T> callback){
        if(this.render==null){
            this.render =new HashMap<>();
        }
        this.render.put(id,callback);
    }

    /**
     * This overload fills renderList, whose callbacks receive the view, the whole list and the
     * position.
     */
    public <V> void set(int id,VoidListCallback<V,T> invoker){
        if(this.renderList==null){
            this.renderList =new HashMap<>();
        }
        this.renderList.put(id,invoker);
    }

    public void setItemHeight(float value){
        itemHeight =value;
    }

    /**
     * Empties the list passed to setData, because only that reference is stored;
     * notifyDataSetChanged is not called here.
     */
    public void clear(){
        if(this.list!=null) this.list.clear();
    }

}
