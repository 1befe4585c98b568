package com.garmedex.app;

import android.content.Context;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * index picks the job, and state must match that branch's cast: callback, Context,
 * GetsControlService, or GetsRingService.
 */
public final class BackgroundTask implements Runnable {
    public final int index;
    public final Object state;

    public BackgroundTask(int index, Object state) {
        this.index = index;
        this.state = state;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                ((Function0<?>) state).invoke();
                break;
            case 1:
                // Polls the "control" directory for request files while the bridge is running.
                Context ctx = (Context) state;
                File contextDir = new File(ctx.getApplicationContext().getDataDir(), "control");
                Boolean lastServiceOn = null;
                try {
                    contextDir.mkdirs();
                    File[] files = contextDir.listFiles();
                    // Clears leftover files before announcing bridge.ready, so requests from an
                    // earlier run are never handled. Subdirectories stay.
                    if (files != null) for (File f : files) if (f.isFile())
                        f.delete();
                    FilesKt.writeText(new File(contextDir, "bridge.ready"),
                            String.valueOf(GetsControlBridge.bridgeToken), Charsets.UTF_8);
                } catch (Throwable t) {
                    // On setup failure the polling loop never starts.
                    GetsControlBridge.outerRunning = false;
                    return;
                }
                while (GetsControlBridge.outerRunning) {
                    try {
                        boolean on = GetsControlService.instance != null;
                        // lastServiceOn starts null, so the first pass always writes or deletes
                        // service.on. After that it changes only when the service state flips.
                        if (!Boolean.valueOf(on).equals(lastServiceOn)) {
                            File f = new File(contextDir, "service.on");
                            if (on) FilesKt.writeText(f, "1", Charsets.UTF_8); else f.delete();
                            lastServiceOn = Boolean.valueOf(on);
                        }
                        File[] files = contextDir.listFiles();
                        boolean did = false;
                        if (files != null) for (File f : files) {
                            // Only regular files passing the "req-" name check and ending in .json
                            // are handled.
                            if (f.isFile() && StringsKt.startsWith(f.getName(), "req-", false) &&
                                    f.getName().endsWith(".json")) {
                                GetsControlBridge.handleRequest(f, contextDir);
                                did = true;
                            }
                        }
                        // Sleeps 120 ms only after an idle pass, so queued requests run back to
                        // back.
                        if (!did) {
                            GetsControlBridge.cleanUp(contextDir);
                            Thread.sleep(120L);
                        }
                    } catch (InterruptedException ex) {
                        // An interrupt ends polling, and other errors wait 120 ms and retry.
                        break;
                    } catch (Throwable t) {
                        try {
                            Thread.sleep(120L);
                        } catch (Throwable t2) {
                            break;
                        }
                    }
                }
                break;
            case 2:
                ((GetsControlService) state).shutdown();
                break;
            default:
                GetsRingService ringService = (GetsRingService) state;
                // Stops the service only while ringing is set.
                if (GetsRingService.ringing) ringService.stopSelf();
                break;
        }
    }
}
