/*
 * Gallery cell for one adjustment entry. refresh reads the entity's progress and text by name,
 * showing the progress in a circular bar and the text in a label.
 */
package com.ralnobex.meishe.action.adjust;

import android.content.Context;
import android.widget.TextView;

import com.ralnobex.core.bind.Entity;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.BindItem;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.CircleProgress;

@Layout(R.layout.item_adjust)
public class AdjustItem extends BindItem {
    @Id
    private CircleProgress progressBar;

    @Id
    private TextView textTx;

    public AdjustItem(Context context) {
        super(context);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void refresh(Entity entity) {
        // The cast needs "progress" to hold an Integer, and a null would throw
        // NullPointerException when unboxed for setProgress.
        setProgress((Integer) entity.get("progress"));
        textTx.setText((CharSequence) entity.get("text"));
    }
}
