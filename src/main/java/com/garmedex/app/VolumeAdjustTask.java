/*
 * Adjusts the music stream volume a set number of times, passing delta as the adjustment direction
 * and showing the system volume UI on each call; a times of zero or less changes nothing.
 */
package com.garmedex.app;

import android.media.AudioManager;

public final class VolumeAdjustTask implements Runnable {
    public final AudioManager $am;
    public final int $delta;
    public final int $times;

    public VolumeAdjustTask(int times, AudioManager audioManager, int delta) {
        this.$times = times;
        this.$am = audioManager;
        this.$delta = delta;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AudioManager audioManager = this.$am;
        for (int i = 0; i < this.$times; i++) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, this.$delta, AudioManager.FLAG_SHOW_UI);
        }
    }
}
