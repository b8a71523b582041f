/*
 * Centered dialog that shows a circular progress bar; setMax also resets progress to 0, so call it
 * before each run and then pass values from 0 to max to setProgress.
 */
package com.ralnobex.meishe.action.loading;

import android.content.Context;

import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.CenterDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.widget.CircleProgress;

@Layout(R.layout.dialog_loading)
public class LoadingDialog extends CenterDialog {

    @Id private CircleProgress loadBar;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setMax(int max){
        loadBar.setMax(max);
        loadBar.setProgress(0);
    }

    public void setProgress(int progress) {
        loadBar.setProgress(progress);
    }
}
