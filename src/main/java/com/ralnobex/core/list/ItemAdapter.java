/*
 * Shows a list of Entity items using a BindItem subclass given as a Class. For a new row it
 * creates that class through reflection with the Context, builds the row view with create and
 * stores the BindItem in the view tag. Every bind, new or recycled, then passes the item at the
 * position to refresh.
 */
package com.ralnobex.core.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.widget.BindItem;

import java.util.List;

public class ItemAdapter<T extends Entity,E extends BindItem> extends BaseAdapter {

    private List<T> list;
    private Context context;
    /**
     * Must declare a public constructor taking a Context, as getView requires.
     */
    private Class<E> type;

    public ItemAdapter(Context context,Class<E> type) {
        this.context =context;
        this.type = type;
    }

    public void setData(List<T> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.list!=null) return this.list.size();
        return 0;
    }

    @Override
    public T getItem(int position) {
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
        E item =null;
        if(convertView==null){
            try {
                item = (E)type.getConstructor(Context.class).newInstance(this.context);
                // create receives the first item bound to this row, and refresh below is also
                // called with that same item.
                convertView = item.create(this.list.get(position));
                convertView.setTag(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // A recycled view reuses the BindItem kept in its tag.
            item =(E) convertView.getTag();
        }
        item.refresh(list.get(position));
        return convertView;
    }

}
