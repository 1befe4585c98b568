/*
 * Lets another process drive the device through files in a directory. start() launches a
 * BackgroundTask thread once. handleRequest takes one req-ID.json, parses its JSON and maps
 * "action" to a global accessibility action, a volume change, an alarm or a stop on
 * GetsControlService.instance. It then writes the outcome to res-ID.json. Volume changes and stop
 * are posted to the main looper, so their answer is written once they are queued, not when they
 * finish. cleanUp removes answers left unread for over a minute.
 */
package com.garmedex.app;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

/**
 * File-based control bridge: another process drops req-ID.json into the "control" directory and
 * reads the answer from res-ID.json.
 */
public final class GetsControlBridge {
    /**
     * Volatile so a write from another thread, such as the tests' reset after each run, is seen by
     * other threads.
     */
    public static volatile boolean outerRunning;
    public static long bridgeToken;

    /** Starts the polling loop, once per process. */
    public static synchronized void start(Context context) {
        // start is synchronized, so two callers cannot both pass this check and launch two
        // threads.
        if (outerRunning) return;
        outerRunning = true;
        // A fresh random token is drawn on each successful start.
        bridgeToken = new SecureRandom().nextLong();
        new Thread(new BackgroundTask(1, context), "GetsControlBridge").start();
    }

    /** Reads and deletes request, runs it and writes res-ID.json, {"ok":true} or an error. */
    public static void handleRequest(File request, File dir) throws IOException {
        String name = request.getName();
        // Strips the fixed prefix and suffix: "req-42.json" gives id "42". The name must start
        // with req- and end with .json.
        String id = name.substring("req-".length(), name.length() - ".json".length());
        String answer;
        try {
            // The buffer is sized from the file length at this moment; readFully throws if the
            // file turns out shorter.
            byte[] data = new byte[(int) request.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(request))) {
                in.readFully(data);
            } finally {
                // The request file is deleted whether or not reading succeeded, so it does not
                // stay in the directory.
                request.delete();
            }
            perform(new JSONObject(new String(data, StandardCharsets.UTF_8)));
            answer = "{\"ok\":true}";
        } catch (Exception e) {
            // Any exception, such as bad JSON, a missing key, an unknown action or a disconnected
            // service, becomes an error answer. String.valueOf turns a null message into "null",
            // and quote escapes it as a JSON string.
            answer = "{\"ok\":false,\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        // Written under a .part name and then renamed, so a reader waiting for res-ID.json never
        // sees it half written.
        File part = new File(dir, "res-" + id + ".json.part");
        FilesKt.writeText(part, answer, StandardCharsets.UTF_8);
        part.renameTo(new File(dir, "res-" + id + ".json"));
    }

    private static void perform(JSONObject request) throws JSONException {
        // instance is null while the accessibility service is not connected, so the request fails
        // with this message.
        GetsControlService service = GetsControlService.instance;
        if (service == null) throw new IllegalStateException("control service is off");
        Handler main = new Handler(Looper.getMainLooper());
        String action = request.getString("action");
        switch (action) {
            case "back":
                global(service, AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            case "home":
                global(service, AccessibilityService.GLOBAL_ACTION_HOME);
                break;
            case "recents":
                global(service, AccessibilityService.GLOBAL_ACTION_RECENTS);
                break;
            case "notifications":
                global(service, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case "volume":
                // times defaults to 1 while delta is required. Both are read here, before posting,
                // so a missing delta fails the request rather than the main-thread task.
                main.post(new VolumeAdjustTask(request.optInt("times", 1),
                        (AudioManager) service.getSystemService(Context.AUDIO_SERVICE), request.getInt("delta")));
                break;
            case "alarm":
                // at is epoch milliseconds, as GetsAlarms expects; optString gives an empty label
                // when none is sent.
                GetsAlarms.scheduleAlarm(service, request.getLong("at"), request.optString("label"));
                break;
            case "stop":
                // Posted, so the answer says ok before the task has run.
                main.post(new BackgroundTask(2, service));
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + action);
        }
    }

    private static void global(GetsControlService service, int action) {
        // performGlobalAction returns false when the system refuses, and that turns into an error
        // answer.
        if (!service.performGlobalAction(action)) throw new IllegalStateException("global action failed");
    }

    /** Deletes answers that nobody took within a minute. */
    public static void cleanUp(File dir) {
        // listFiles returns null when dir is missing or not a directory.
        File[] files = dir.listFiles();
        if (files == null) return;
        // Names starting with res- include leftover .part files, so those are aged out after
        // 60,000 ms as well.
        for (File f : files)
            if (StringsKt.startsWith(f.getName(), "res-", false) && System.currentTimeMillis() - f.lastModified() > 60_000L)
                f.delete();
    }
}
