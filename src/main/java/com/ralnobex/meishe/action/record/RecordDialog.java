package com.ralnobex.meishe.action.record;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.widget.CircleProgress;
import com.priritec.module.SDKModule;

import java.io.File;
import java.io.IOException;

/**
 * Records microphone audio to a file. record is 1 when idle and 2 while recording.
 */
@Layout(value = R.layout.dialog_record, height = 220)
public class RecordDialog extends BottomDialog {
    @Id
    private DialogTitle titleView;

    @Id
    private CircleProgress progressBar;

    @Property
    private StateItem<Integer> record;
    private MediaRecorder recorder;
    private String recordPath;

    /**
     * The ring advances while record is 2. Each tick adds 100 and reschedules itself until the
     * ring reaches its max, then it stops recording.
     */
    private Runnable startListener = ()->{
        if (record.value == 2) {
            int progress = progressBar.getProgress();

            progress += 100;
            progressBar.setProgress(progress);
            if (progress >= progressBar.getMax()) {
                progressBar.max();
                stopRecord();
            } else {
                start();
            }
        }
    };


    public RecordDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onState() {
        record.set(1);
    }

    @Override
    protected void onView() {

        titleView.bind(this);

        progressBar.setShowText(false);
    }

    @Override
    protected void onListener() {
        // The file is handed to the store, then the path is cleared so the dismiss that follows
        // does not delete it. Cancel needs no action of its own: dismiss stops and deletes.
        titleView.setConfirm(() -> {
            onStopRecord();
            App.store("ADD_RECORD", recordPath);
            recordPath = null;
        });
    }

    @Override
    public void show() {

        // The stored max duration is in microseconds and is divided by 1000 for the ring max, in
        // the milliseconds of the 100 ms tick. For example, 60000000 gives 60000.
        long maxDuration = (long) App.store("GET_RECORD_MAX_DURATION");
        progressBar.setMax((int) (maxDuration / 1000L));
        progressBar.setProgress(0);

        super.show();
    }

    /**
     * Leaving the dialog (back key, a tap outside, cancel) stops the take and deletes its file;
     * after confirm both are already gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        onStopRecord();
        delete();
    }

    private void delete() {
        if (recordPath!=null) {
            new File(recordPath).delete();
            recordPath = null;
        }
    }

    @Click(R.id.recordStartBn)
    public void onStartRecord() {
        startRecord();
    }

    @Click(R.id.recordStopBn)
    public void onStopRecord() {
        // record is set to 1 first so the pending progress tick stops rescheduling itself.
        record.set(1);
        stopRecord();
    }

    private void startRecord() {
        // Recording starts only after the permission check calls back.
        SDKModule.check(result -> {
            progressBar.setProgress(0);
            record.set(2);
            start();

            if (recorder == null) {
                recorder = new MediaRecorder();
            }

            // A file left by an earlier take is deleted before a new path replaces it.
            if (recordPath!=null) {
                delete();
            }

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The millisecond timestamp in the name keeps each take in its own file.
            recordPath = DOWNLOAD + File.separator + "Record_" + System.currentTimeMillis();
            recorder.setOutputFile(recordPath);
            try {
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                record.set(1);
                recorder.reset();
                recorder.release();
                recorder = null;
                delete();
                return;
            }
            recorder.start(); // Recording is now started
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, App.currentActivity);

    }

    private void stopRecord() {
        if (recorder != null) {
            recorder.stop();
            recorder.reset();
            // The recorder is released and nulled, so the next take builds a new one.
            recorder.release();
            recorder = null;
        }
    }

    private void start() {
        App.post(startListener, 100L);
    }
}
