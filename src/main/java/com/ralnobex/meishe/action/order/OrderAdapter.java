/*
 * Adapter for the clip-order strip: each OrderEntity is shown in a VideoItem with a thumbnail
 * loaded from the clip file and a formatted duration, and drag swaps reorder the list in place.
 * setData keeps the caller's list itself, so the dialog's list follows every swap made here.
 */
package com.ralnobex.meishe.action.order;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnobex.core.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter <OrderAdapter.ViewHolder> {
    private Context context;
    private List<OrderEntity> list = new ArrayList<>();


    public OrderAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VideoItem item = new VideoItem(parent.getContext());

        item.create(null);
        return new ViewHolder(item.view(), item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.item.setIndex(position);

        OrderEntity entity = list.get(position);

        holder.item.refresh(entity);

        // The thumbnail is read from the clip's file path; RESOURCE caches the decoded,
        // transformed image rather than the source file.
        Glide.with(context)
                .load(Uri.fromFile(new File(entity.path)))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.item.galleryIm);
        holder.item.property.set("duration", App.formatVideoTime(entity.duration));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        VideoItem item;

        public ViewHolder(@NonNull View itemView, VideoItem item) {
            super(itemView);
            this.item = item;
        }
    }

    public void changeItem(int from, int to) {
        // Swaps the two entries and animates the move; because the list is shared with the dialog,
        // this is the order that confirm will save.
        Collections.swap(list, from, to);
        notifyItemMoved(from, to);
    }
}
