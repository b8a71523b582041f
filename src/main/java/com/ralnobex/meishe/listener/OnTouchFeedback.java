/*
 * Turns touches on a view into click calls with visual feedback. A press dims the view. Release or
 * cancel restores it. A release forwards to the click listener only while the click flag is set.
 */
package com.ralnobex.meishe.listener;

import android.view.MotionEvent;
import android.view.View;

import com.ralnobex.core.App;

public class OnTouchFeedback implements View.OnTouchListener {

    public OnTouchFeedback(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private View.OnClickListener onClickListener;

    /**
     * Set on a press and cleared only by the delayed task posted on ACTION_DOWN, not by release.
     */
    private boolean click = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press that comes while the flag is still set skips both the dimming and the
                // posting of another reset.
                if (!OnTouchFeedback.this.click) {
                    v.setAlpha(0.75f);
                    OnTouchFeedback.this.click = true;
                    // After 1000 ms the flag clears, so releasing more than a second after the
                    // press produces no click.
                    App.post(() -> OnTouchFeedback.this.click = false, 1000L);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        // ACTION_CANCEL restores alpha but never reaches this check, so a cancelled gesture does
        // not click.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            if (OnTouchFeedback.this.click) {
                OnTouchFeedback.this.onClickListener.onClick(v);
            }
        }
        // Every event is consumed, so the view's own click and long-press handling never run.
        return true;
    }
}
