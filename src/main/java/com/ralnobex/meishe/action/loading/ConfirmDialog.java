/*
 * Centered yes/no dialog: the caller sets the message and optional confirm and cancel actions, and
 * each button runs its action when one is set and then closes the dialog.
 */
package com.ralnobex.meishe.action.loading;

import android.content.Context;
import android.widget.TextView;

import com.ralnobex.core.bind.ClickFeed;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.CenterDialog;
import com.ralnobex.meishe.R;

@Layout(R.layout.dialog_confirm)
public class ConfirmDialog extends CenterDialog {
    @Id private TextView contentTx;
    /**
     * Either may stay null; its button then only closes the dialog.
     */
    private Runnable confirm,cancel;
    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setTitle(String title){
        contentTx.setText(title);
    }

    public void setConfirm(Runnable r){
        confirm = r;
    }

    public void setCancel(Runnable r){
        this.cancel = r;
    }

    @ClickFeed(R.id.cancelBn)
    public void onCancel(){
        if(cancel != null)
            cancel.run();
        close();
    }
    @ClickFeed(R.id.confirmBn)
    public void onConfirm(){
        if(confirm != null)
            confirm.run();
        close();
    }
}
