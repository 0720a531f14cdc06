/*
 * Wraps the system AudioManager to play the standard key-click effect on demand; if the service
 * cannot be obtained, the click is skipped.
 */
package com.briribex.common.datepicker;

import android.content.Context;
import android.media.AudioManager;

/**
 * The click a picker makes when its number moves.
 */
public class Sound {

    private AudioManager audioManager;

    public Sound(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void playClick() {
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
