/*
 * Pull-down header for SmartRefreshLayout that shows one centered line of text at a fixed height.
 * It ignores the drag, release, animation, state and color callbacks. onFinish asks for no extra
 * delay, and getSpinnerStyle returns Translate to the layout, so the header's only content is the
 * text shown while the list is pulled down.
 */
package com.ralnobex.core.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.ralnobex.core.App;

public class RefreshHeaderView extends RelativeLayout implements RefreshHeader {

    /**
     * 自定义下拉刷新头部
     */
    public RefreshHeaderView(Context context) {
        super(context);
        // With no color given, this constant is used as the text color.
        init(0xff999999);
    }

    /**
     * 自定义下拉刷新头部
     * @param textColor    文字颜色 TextPrimaryColor
     */
    public RefreshHeaderView(Context context, int textColor) {
        super(context);
        init(textColor);
    }

    /**
     * 初始化
     * @param textColor   文字颜色   TextPrimaryColor
     */
    private void init(int textColor){
        TextView textView = new TextView(getContext());
        textView.setText("正在刷新数据");
        textView.setTextColor(textColor);
        // The size is given in DIP units, so it scales with screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        textView.setGravity(Gravity.CENTER);
        // The label fills the width, and its height comes from App.px(60).
        addView(textView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,App.px(60)));
    }

    /**
     * 刷新过程中事件
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    /***
     * 刷新释放事件
     */
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * 刷新过程动画开始事件
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returns 0, so no extra delay is requested after the refresh finishes.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        // The header itself is the view the layout adds.
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Tells the layout that this header takes no horizontal drag.
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
