/*
 * Drives the file-based control bridge in the app's data directory. A client writes req-N.part,
 * renames it to req-N.json and waits for res-N.json, and by then the request file is gone. Answers
 * are JSON with ok and, on failure, an error text. Actions only run while GetsControlService is
 * connected, which the service marks with a service.on file that disappears on unbind or stop. A
 * leftover answer last modified 61 seconds ago is removed, while a fresh one stays.
 */
package com.garmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.AlarmManager;
import android.media.AudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public class ControlBridgeTest extends AppTest {
    /**
     * The answer expected for every request that succeeds.
     */
    static final String OK = "{\"ok\":true}";
    /**
     * The bridge directory, which is the parent of bridge.ready.
     */
    File dir;
    /**
     * Gives each request a unique id within one test; pre-increment makes the first id 1.
     */
    int requests;

    @Before
    public void awaitBridge() throws Exception {
        // No request is sent until the bridge has written its ready file.
        dir = await(new File(activity.getDataDir(), "control/bridge.ready"), true).getParentFile();
    }

    @After
    public void serviceOff() {
        // The service instance is static, so clearing it stops one test's service from answering
        // in the next.
        GetsControlService.instance = null;
    }

    /** Drops a request file as a client does and returns the answer. */
    String ask(String json) throws Exception {
        String id = String.valueOf(++requests);
        File part = new File(dir, "req-" + id + ".part");
        FilesKt.writeText(part, json, Charsets.UTF_8);
        // Renaming from .part makes the whole request appear at once under its .json name.
        assertTrue(part.renameTo(new File(dir, "req-" + id + ".json")));
        String answer = read(await(new File(dir, "res-" + id + ".json"), true));
        // The request must already be consumed when its answer exists.
        assertFalse(new File(dir, "req-" + id + ".json").exists());
        return answer;
    }

    GetsControlService connect() throws Exception {
        GetsControlService service = Robolectric.setupService(GetsControlService.class);
        // Called by hand, as the system would after binding; the service.on marker is then
        // awaited.
        service.onServiceConnected();
        assertTrue(await(new File(dir, "service.on"), true).exists());
        return service;
    }

    @Test
    public void requestsRunGlobalActionsWhileTheServiceIsOn() throws Exception {
        // Before any service connects, the request is refused with a fixed error.
        assertEquals("{\"ok\":false,\"error\":\"control service is off\"}", ask("{\"action\":\"back\"}"));
        GetsControlService service = connect();
        assertEquals(OK, ask("{\"action\":\"home\"}"));
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(service).getGlobalActionsPerformed());
        // Both an unknown action and input that is not JSON still get a well-formed error answer.
        assertTrue(ask("{\"action\":\"fly\"}").startsWith("{\"ok\":false,\"error\":\"unknown action"));
        assertTrue(ask("not json").startsWith("{\"ok\":false,\"error\":"));
        service.onUnbind(null);
        assertFalse(await(new File(dir, "service.on"), false).exists());
    }

    @Test
    public void requestsSetTheVolumeAndAlarmsAndStopTheService() throws Exception {
        GetsControlService service = connect();
        AudioManager audio = service.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Volume starts at 5, and delta -1 applied twice leaves 3; idle lets queued work run
        // before the volume is read.
        assertEquals(OK, ask("{\"action\":\"volume\",\"delta\":-1,\"times\":2}"));
        idle();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The alarm is scheduled at exactly the epoch milliseconds given in at.
        assertEquals(OK, ask("{\"action\":\"alarm\",\"at\":4102444800000,\"label\":\"Tea\"}"));
        assertEquals(4102444800000L, shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
        // Stop clears the static instance and removes the service.on marker.
        assertEquals(OK, ask("{\"action\":\"stop\"}"));
        idle();
        assertNull(GetsControlService.instance);
        assertFalse(await(new File(dir, "service.on"), false).exists());
    }

    @Test
    public void answersNobodyTookAreCleanedUp() throws Exception {
        File old = new File(dir, "res-old.json");
        File fresh = new File(dir, "res-fresh.json");
        FilesKt.writeText(old, OK, Charsets.UTF_8);
        FilesKt.writeText(fresh, OK, Charsets.UTF_8);
        // Back-dating by 61,000 ms makes only the old answer stale, so only it is deleted.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 61_000L));
        assertFalse(await(old, false).exists());
        assertTrue(fresh.exists());
    }
}
