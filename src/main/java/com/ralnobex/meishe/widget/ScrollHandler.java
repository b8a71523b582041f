/*
 * Detects when a TrackScrollView stops scrolling by polling. Each check compares the scroll offset
 * with the one taken 100 ms earlier, and once they match it sets the view's isAutoScroll, seeks
 * its playController to view.getScrollX() over view.maxScrollX() and calls up(). The message
 * object must be the View whose offset is polled.
 */
package com.ralnobex.meishe.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ScrollHandler extends Handler {
    TrackScrollView view;
    private int lastX = 0;
    private int touchEventId = -9983761;

    protected ScrollHandler(TrackScrollView view) {
        this.view = view;
    }

    public void send(Object object, long delayMillis) {
        // Schedules the first check after delayMillis; object is the view to watch.
        sendMessageDelayed(obtainMessage(touchEventId, object), delayMillis);
    }

    @Override public void handleMessage(Message msg) {
        View scrollView = (View) msg.obj;
        if (msg.what == touchEventId) {
            int scrollViewMialgeX = scrollView.getScrollX();
            if (lastX == scrollViewMialgeX) { //第一次拿到按下的滚动距离值和最后一次拿到的滚动距离值相等证明停止滚动了，这个静止的时间这里设置的是100ms
                //滚动停止
                view.isAutoScroll = true;
                view.playController.seekByHandler((float) (view.getScrollX() / view.maxScrollX())); //这里调用一下播放器的指定播放方法，更新播放位置
                view.playController.up(); //当拖动停止后，紧接着调用一下播放操作，用这样的方式实现一个正真播放某段时间的效果。
            } else {
                //手指还在拖动
                sendMessageDelayed(obtainMessage(touchEventId, scrollView), 100);
                lastX = scrollView.getScrollX();
            }
        }
    }
}
