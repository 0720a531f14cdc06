/*
 * Switches a recording panel between preparing, recording and waiting-for-processing states by
 * toggling its tip text, progress bar and amplitude ring. The child views are bound after
 * inflation, so the state methods need a layout holding all three ids and must not run before
 * inflation finishes.
 */
package com.fenvero.zhizaobang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvero.zhizaobang.R;

public class AudioRecordingView extends FrameLayout {
    public TextView tipView;
    public ProgressBar preparingProgressBar;
    public AudioRecorderRing mAudioRecorderRing;

    public AudioRecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordingView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tipView = (TextView) findViewById(R.id.pls_say_sth);
        preparingProgressBar = (ProgressBar) findViewById(R.id.preparing);
        mAudioRecorderRing = (AudioRecorderRing) findViewById(R.id.audio_recorder_ring);

    }

    public void doWhenPreparing() {
        tipView.setVisibility(VISIBLE);
        tipView.setText(R.string.dialog_pls_wait);
        preparingProgressBar.setVisibility(VISIBLE);
        mAudioRecorderRing.setVisibility(GONE);

    }

    /**
     * The tip text is not changed here, so whatever text was last set, such as the preparing one,
     * stays shown unless the caller sets a new one.
     */
    public void doWhenRecording() {
        tipView.setVisibility(VISIBLE);
        preparingProgressBar.setVisibility(GONE);
        mAudioRecorderRing.setVisibility(VISIBLE);
    }

    public void doWhenRecordOk() {
        mAudioRecorderRing.setVisibility(GONE);
        preparingProgressBar.setVisibility(VISIBLE);
        tipView.setText(R.string.dialog_waitfor_processing);
    }
}
