/*
 * Bottom dialog that edits the text of a template font entity and pushes each edit to the app
 * store under "CROP_MODULE_FONT", with the entity and its index. The need flag skips the
 * text-change event caused by show's own setText, so only user typing is forwarded. A
 * global-layout listener on the window sizes the keyboard spacer view to the height taken by the
 * soft keyboard.
 */
package com.ralnobex.meishe.activity.module;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.listener.TextChanged;

@Layout(R.layout.dialog_input)
public class InputDialog extends BottomDialog {
    @Id
    private EditText editTx;
    @Id
    private View keyboard;
    /**
     * It is false only during the prefill; the watcher skips one event and then sets it back to
     * true.
     */
    private boolean need = true;
    ModuleFontEntity entity;
    private int index;

    public InputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onListener() {
        editTx.addTextChangedListener((TextChanged) s -> {
            if (!need) {
                need = true;
                return;
            }
            App.store("CROP_MODULE_FONT", entity, s, index);
        });
    }

    @ClickFeed(R.id.confirmBn)
    public void onConfirm() {
        // Confirm only closes, since the text was already pushed as it was typed.
        close();
    }

    public void show(ModuleFontEntity entity, int index) {
        need = false;
        this.entity = entity;
        this.index = index;
        editTx.setText(entity.text);
        editTx.requestFocus();
        // Listening starts at show so the spacer follows the keyboard while the dialog is open.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        super.show();
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private int mWindowHeight = 0;//用来存储当前窗口的高度

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前窗口实际的可见区域
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first measured height becomes the baseline that every later layout pass is
            // compared with.
            if (mWindowHeight == 0) {//赋值为当前窗口高度
                mWindowHeight = height;
            } else {
                //两次窗口高度相减，就是软键盘高度
                if (mWindowHeight != height) {
                    // The keyboard height is the baseline minus the visible height. For example,
                    // 2000 − 1200 sets the spacer to 800. A height equal to the baseline resets
                    // the spacer to 0.
                    App.height(keyboard, mWindowHeight - height);
                } else if (keyboard.getLayoutParams().height != 0) {
                    // Back at the baseline, the spacer collapses. The non-zero check avoids
                    // resetting its height on every layout pass.
                    App.height(keyboard, 0);
                }
            }
        }
    };
}
