/*
 * Robolectric tests for the alarm path. GetsAlarms schedules on the shadow AlarmManager. fire
 * sends the stored PendingIntent and builds GetsRingService from the service start it recorded;
 * ringScreen builds GetsRingActivity from the next recorded activity start. The helpers read the
 * ring screen's views by position, so the tests depend on its layout order. The tests cover
 * labels, the stop, snooze and volume-key routes, and the one-minute timeout, each starting from
 * the MainActivity that AppTest sets up.
 */
package com.garmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

public class AlarmsTest extends AppTest {
    /** The alarms scheduled so far, earliest first. */
    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Reads the same AlarmManager system service that GetsAlarms reached through the activity
        // context.
        return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** Fires alarm through its PendingIntent and starts the ring service as the system would. */
    ServiceController<GetsRingService> fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending only records the start in the shadow application. The service must be built from
        // that recorded intent for onStartCommand to run.
        alarm.operation.send();
        return Robolectric.buildService(GetsRingService.class, shadowOf(activity.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
    }

    GetsRingActivity ringScreen() {
        return Robolectric.buildActivity(GetsRingActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity())
                .setup().get();
    }

    /** The ring screen's views: 0 title, 1 time, 2 Stop, 3 Snooze. */
    static View child(GetsRingActivity screen, int index) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The content view's first child is the screen's root layout; index picks among that
        // layout's children.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    static String title(GetsRingActivity screen) {
        return ((TextView) child(screen, 0)).getText().toString();
    }

    /** Checks that screen closed and told the ring service to stop, which stops it. */
    static void assertStopped(GetsRingActivity screen) {
        assertTrue(screen.isFinishing());
        // The screen's stop request is read as the next service start it recorded.
        Intent stop = shadowOf(screen).getNextStartedService();
        assertEquals("com.garmedex.app.STOP_RINGING", stop.getAction());
        // Runs the stop intent through a new service instance, whose onStartCommand takes the
        // STOP_RINGING branch.
        GetsRingService service = Robolectric.buildService(GetsRingService.class, stop).create().startCommand(0, 2).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void alarmsRingAndShowTheirLabel() throws Exception {
        long at = System.currentTimeMillis() + 60_000L;
        String[] labels = {"Tea", "Gets", " "};
        // Trigger times 1 ms apart give each alarm its own request code and PendingIntent, so none
        // replaces another.
        for (int i = 0; i < labels.length; i++) GetsAlarms.scheduleAlarm(activity, at + i, labels[i]);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(3, alarms.size());
        // A real label shows as its title, while "Gets" and a blank label both show the default
        // title.
        String[] titles = {"Tea", "Time's up", "Time's up"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(at + i, alarms.get(i).triggerAtTime);
            fire(alarms.get(i));
            assertTrue(GetsRingService.ringing);
            assertEquals(titles[i], title(ringScreen()));
        }
    }

    @Test
    public void ringScreenStopsSnoozesAndTakesVolumeKeys() throws Exception {
        GetsAlarms.scheduleAlarm(activity, System.currentTimeMillis() + 60_000L, "Tea");
        fire(alarms().get(0));
        GetsRingActivity screen = ringScreen();
        child(screen, 2).performClick();
        assertStopped(screen);
        // alarms() still lists the first alarm, so it is fired a second time.
        fire(alarms().get(0));
        screen = ringScreen();
        child(screen, 3).performClick();
        assertStopped(screen);
        // Snooze scheduled a second alarm, which sorts after the original one.
        ShadowAlarmManager.ScheduledAlarm snooze = alarms().get(1);
        // Snooze is expected about 300,000 ms from now, with 1,000 ms allowed for the time between
        // the click and this check.
        assertEquals(System.currentTimeMillis() + 300_000L, snooze.triggerAtTime, 1000L);
        fire(snooze);
        screen = ringScreen();
        assertEquals("Tea", title(screen));
        // onKeyDown returning true means the screen consumed volume-up; it stops ringing just as
        // the Stop button does.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertStopped(screen);
    }

    @Test
    public void ringingStopsByItselfAfterAMinute() throws Exception {
        GetsAlarms.scheduleAlarm(activity, System.currentTimeMillis() + 60_000L, "Tea");
        ServiceController<GetsRingService> ring = fire(alarms().get(0));
        // 59 seconds of main-looper time leave the 60,000 ms auto-stop pending; one more second
        // runs it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(shadowOf(ring.get()).isStoppedBySelf());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(ring.get()).isStoppedBySelf());
        // Destroying runs onDestroy, which clears ringing.
        ring.destroy();
        assertFalse(GetsRingService.ringing);
    }
}
