/*
 * A bottom dialog for export settings: resolution grade, bitrate, frame rate and HDR, read from
 * the shared Draft each time it is shown. On confirm it parses the bitrate label and the fps bar,
 * passes both to the NvsStreamingContext compile configuration, dispatches CHANGE_SIZE with the
 * grade, and then writes all three back to the Draft. HDR is handled apart from confirm: the
 * switch writes to the Draft as soon as it is toggled.
 */
package com.ralnobex.meishe.action.resolution;

import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.util.Logs;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.ScaleBar;

import java.util.Hashtable;

@Layout(R.layout.dialog_resolution)
public class ResolutionDialog extends BottomDialog {

    @Id
    private ScaleBar bitBar;
    @Id
    private TextView bitTx;
    @Id
    private Switch hdrBn;
    @Id
    private ScaleBar fpsBar;
    @Id
    private ScaleBar gradeBar;
    @Id
    private DialogTitle titleView;

    public ResolutionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onView() {
        titleView.bind(this);
    }

    @Override
    protected void onListener() {
        // Confirm reads the bitrate from this label, not from the bar, so the label must hold a
        // number that Float.parseFloat accepts.
        bitBar.setOnChangeListener(bit -> bitTx.setText(bit));
        titleView.setConfirm(() -> {
            String grade = gradeBar.getValue();
            String bit = bitTx.getText().toString();
            String fpsText = fpsBar.getValue();
            NvsStreamingContext context = NvsStreamingContext.getInstance();
            Hashtable<String, Object> extraVideoCompileParams = new Hashtable<>();
            // The label value is scaled by a million, so "8" becomes 8,000,000 as a Float; text
            // that is not a number throws here, before anything is applied.
            extraVideoCompileParams.put("bitrate", Float.parseFloat(bit) * 1000f * 1000f);
            // The frame rate becomes the rational n/1, so "30" gives 30/1; parseInt rejects a
            // decimal rate such as "29.97".
            extraVideoCompileParams.put("fps", new NvsRational(Integer.parseInt(fpsText), 1));
            // 配置fps和bitrate
            context.setCompileConfigurations(extraVideoCompileParams);
            Logs.e("grade >> ", grade);
            store.run("CHANGE_SIZE", grade);
            Draft draft = Draft.getInstance();
            draft.bit = Float.parseFloat(bit);
            draft.fps = Integer.parseInt(fpsText);
            draft.grade = grade;
        });
        // This is written straight away rather than on confirm, so the HDR choice stays in the
        // Draft even if the dialog is dismissed.
        hdrBn.setOnCheckedChangeListener((buttonView, isChecked) -> Draft.getInstance().hdr = isChecked);
    }

    @Override
    public void show() {
        Draft draft = Draft.getInstance();
        // Controls are filled from the Draft before super.show(), so a reopened dialog shows the
        // values last written.
        gradeBar.setValue(draft.grade);
        bitBar.setValue(draft.bit);
        fpsBar.setValue(String.valueOf(draft.fps));
        hdrBn.setChecked(draft.hdr);
        super.show();
    }
}
