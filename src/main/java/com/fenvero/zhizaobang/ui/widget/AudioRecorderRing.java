/*
 * Shows recording loudness by sizing a foreground image over a background image, so louder input
 * makes the foreground shorter. Both images are found once inflation finishes, so updates need a
 * layout holding both ids.
 */
package com.fenvero.zhizaobang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvero.zhizaobang.R;

public class AudioRecorderRing extends FrameLayout {

    private ImageView foregroundImageIV;

    private ImageView backgroundImageIV;


    public AudioRecorderRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateForegroundIVByAmplitude(int amplitude) {
        amplitude = (amplitude < 120) ? 0 : amplitude;
        ViewGroup.LayoutParams layoutParams = foregroundImageIV.getLayoutParams();
        // Amplitudes under 120 count as zero. The square root lifts quiet input: 8192 gives ratio
        // 0.5, so the foreground is half the background height, and 32768 gives height 0.
        double ratio = Math.sqrt(((double)amplitude)/ 32768);
        layoutParams.height = (int) (backgroundImageIV.getHeight() * (1 - ratio));

        layoutParams.width = backgroundImageIV.getWidth();

        foregroundImageIV.setLayoutParams(layoutParams);
        foregroundImageIV.setBackgroundColor(0x3f000000);
        requestLayout();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        foregroundImageIV = (ImageView) findViewById(R.id.audio_foreground_image);
        backgroundImageIV = (ImageView) findViewById(R.id.audio_background_image);
    }
}
