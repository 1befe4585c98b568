/*
 * Schedules one-shot alarm-clock alarms that start GetsRingService with a label extra. The control
 * bridge's "alarm" action calls it.
 */
package com.garmedex.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class GetsAlarms {
    /** Rings GetsRingService with label at atMillis; each time has its own PendingIntent. */
    public static void scheduleAlarm(Context context, long atMillis, String label) {
        Intent ring = new Intent(context, GetsRingService.class).putExtra("label", label);
        // The request code is the trigger time cast to int. Two alarms at the same millisecond
        // share one PendingIntent, and FLAG_UPDATE_CURRENT makes the later label win. Times 1 ms
        // apart stay separate.
        PendingIntent operation = PendingIntent.getService(context, (int) atMillis, ring,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(atMillis, null), operation);
    }
}
