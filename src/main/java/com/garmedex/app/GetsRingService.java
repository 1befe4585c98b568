/*
 * Plays the default alarm ringtone and opens GetsRingActivity each time an alarm intent arrives.
 * It stops on a STOP_RINGING intent or one minute after the latest start. A repeat start while
 * ringing keeps the same ringtone but reopens the screen and restarts the minute. The static
 * ringing flag stays true from the first ring until onDestroy.
 */
package com.garmedex.app;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/** Rings an alarm: plays the alarm sound and opens GetsRingActivity, for a minute at most. */
public final class GetsRingService extends Service {
    public static boolean ringing;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Ringtone ringtone;
    public BackgroundTask autoStop;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop request just ends the service; onDestroy stops the sound and the timer.
        if ("com.garmedex.app.STOP_RINGING".equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Only the first start creates a ringtone, so overlapping alarms never play two sounds.
        // getRingtone may return null, and then the alarm is silent.
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            if (ringtone != null) ringtone.play();
        }
        ringing = true;
        startActivity(new Intent(this, GetsRingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("label", intent.getStringExtra("label")));
        // Cancels the earlier timeout so each new alarm gets its full 60,000 ms.
        if (autoStop != null) handler.removeCallbacks(autoStop);
        autoStop = new BackgroundTask(3, this);
        handler.postDelayed(autoStop, 60_000L);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (ringtone != null) ringtone.stop();
        ringing = false;
        if (autoStop != null) handler.removeCallbacks(autoStop);
        super.onDestroy();
    }
}
