/*
 * Builds each tile in code as a fixed-size TextView, colours it by comparing its position with
 * selectedPosition, and wires a click handler at bind time. updateData and setSelectedPosition
 * both redraw every row, so the old and new highlighted tiles change together.
 */
package com.ralnobex.meishe.action.speed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnobex.core.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of curve-speed presets, one rounded tile with the preset's name each. The
 * selected tile is highlighted; a tap reports the position through an AdapterView-style listener
 * whose parent is null.
 */
public class CurveSpeedAdapter extends RecyclerView.Adapter<CurveSpeedAdapter.ViewHolder> {
    private Context context;
    private List<CurveSpeedEntity> list = new ArrayList<>();
    private AdapterView.OnItemClickListener listener;
    /**
     * -1 matches no position, so no tile is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public CurveSpeedAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<CurveSpeedEntity> list) {
        // The given list is kept as is, not copied; null becomes an empty list so getItemCount
        // stays valid.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(App.px(64), App.px(64));
        params.setMargins(App.px(6), App.px(6), App.px(6), App.px(6));
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        // The size is in sp, the unit TextView.setTextSize(float) uses.
        view.setTextSize(12);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean selected = position == selectedPosition;
        // Each bind builds its own drawable, so changing one tile's colour never touches
        // another's.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(App.px(6));
        background.setColor(selected ? 0xFFEE5179 : 0xFF2B2D3A);
        holder.text.setBackground(background);
        holder.text.setTextColor(Color.WHITE);
        holder.text.setText(list.get(position).getName());
        holder.text.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, so a tile that moved since
            // binding reports where it is now; NO_POSITION, seen while the item is being removed
            // or re-laid out, is ignored.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                // The parent is null and the id repeats the position.
                listener.onItemClick(null, v, index, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            this.text = itemView;
        }
    }
}
