/*
 * Centres the clip-order row when it fits on screen by offsetting the first item; every other item
 * gets a fixed gap.
 */
package com.ralnobex.meishe.action.order;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnobex.core.App;

public class OrderItemDecoration extends RecyclerView.ItemDecoration {

    private final int width = App.px(60);
    private final int space;

    public OrderItemDecoration(float space) {
        this.space = App.px(space);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = ((LinearLayoutManager) parent.getLayoutManager()).getItemCount();
        // Each item is taken as App.px(60) wide. With 180, a space of 18 and 3 items, the row is
        // 576, so on a 1080 screen the first item is offset by (1080-576)/2 = 252. Rows at least
        // as wide as the screen get no offsets.
        int childWidthSpace = width * count + (count - 1) * space;

        if (childWidthSpace < App.screenWidth) {
            int marginHorizontal = (App.screenWidth - childWidthSpace) / 2;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = marginHorizontal;
            } else {
                outRect.left = space;
            }
        }
    }
}
