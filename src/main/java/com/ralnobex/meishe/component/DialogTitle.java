/*
 * Header bar for a bottom dialog with a title, a menu row and close and confirm buttons. Title and
 * menu data come from styled attributes 14 and 4 or from setTitleText and setMenuData, all through
 * the bound property. The buttons run the optional cancel or confirm action, then dismiss the
 * dialog given to bind.
 */
package com.ralnobex.meishe.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.ralnobex.core.App;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.BindWidget;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;

@Layout(R.layout.dialog_title)
public class DialogTitle extends BindWidget {
    @Id
    private DialogMenu menuView;
    @Id
    private View confirmBn;
    private Dialog dialog;
    private Runnable confirm;
    private Runnable cancel;

    public DialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttrs() {
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.View);
        String text1 = typeArray.getString(4);
        //menuData
        property.setAutoCommit(false);
        // With auto commit turned off above, both values are applied by the single commit below.
        if (text1 != null) property.set("data", text1);
        //titleText
        String text2 = typeArray.getString(14);
        if (text2 != null) property.set("text", text2);
        property.commit();
        typeArray.recycle();
        // The confirm button stays hidden until setConfirm supplies an action.
        App.hide(confirmBn);
    }

    public void setCallback(VoidCallback<Integer> callback) {
        this.menuView.setCallback(callback);
    }

    @ClickFeed(R.id.closeBn)
    public void onClose() {
        // Cancel runs before dismissal; with no dialog bound, only the action runs.
        if (cancel != null) cancel.run();
        if (dialog != null) dialog.dismiss();
    }

    @ClickFeed(R.id.confirmBn)
    public void onConfirm() {
        if (confirm != null) confirm.run();
        if (dialog != null) dialog.dismiss();
    }

    public void bind(BottomDialog dialog) {
        this.dialog = dialog;
    }

    public void setConfirm(Runnable confirm) {
        this.confirm = confirm;
        App.show(confirmBn);
    }

    public void setCancel(Runnable cancel) {
        this.cancel = cancel;
    }

    public void setTitleText(String text) {
        property.set("text", text);
    }

    public void setMenuData(String data) {
        property.set("data", data);
    }
}
