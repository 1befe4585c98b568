/*
 * Runs one of two jobs, chosen by the mode, on whatever thread executes it. Mode 0 copies each
 * .gguf file listed under the "models" asset folder into a "models" folder in the app's data
 * directory, skipping copies that already look complete and writing through a temporary .part
 * file. Any other mode asks the activity for the notification-posting permission.
 */
package com.garmedex.app;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;

public final class ModelExtractTask implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public ModelExtractTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Copies the bundled .gguf models from the assets into the app's data directory;
                // any failure silently stops the extraction.
                try {
                    AssetManager assets = mainActivity.getApplicationContext().getAssets();
                    String[] modelNames = null;
                    try {
                        modelNames = assets.list("models");
                    } catch (Throwable ignored) {
                    }
                    // Listing failures are swallowed above, so a null list ends the job; an empty
                    // list just skips the loop.
                    if (modelNames == null) {
                        return;
                    }
                    File file = new File(mainActivity.getApplicationContext().getDataDir(), "models");
                    // The mkdirs result is not checked; if the folder is missing, the
                    // FileOutputStream below throws and the outer catch ends the job.
                    file.mkdirs();
                    Comparator compareBy = new ModelNameIgnoreCaseComparator();
                    // The ModelNameThenByComparator wrapping ModelNameIgnoreCaseComparator fixes
                    // the extraction order, which matters because one failure stops every later
                    // model.
                    Comparator comparator = new ModelNameThenByComparator(compareBy);
                    if (modelNames.length != 0) {
                        modelNames = Arrays.copyOf(modelNames, modelNames.length);
                        if (modelNames.length > 1) {
                            Arrays.sort(modelNames, comparator);
                        }
                    }
                    for (String name : ArraysKt.asList(modelNames)) {
                        if (name.endsWith(".gguf")) {
                            File target = new File(file, name);
                            // Skip models already extracted with the size of the bundled asset
                            try {
                                AssetFileDescriptor descriptor = assets.openFd("models/".concat(name));
                                long length;
                                try {
                                    length = descriptor.getLength();
                                } catch (Throwable th) {
                                    // closeFinally closes the descriptor while keeping th as the
                                    // exception to rethrow, so the catch below falls back to the
                                    // non-empty check.
                                    CloseableKt.closeFinally(descriptor, th);
                                    throw th;
                                }
                                descriptor.close();
                                // For example, an asset of 4096 bytes skips a 4096-byte target but
                                // re-extracts a 4000-byte one.
                                if (target.exists() && target.length() == length) {
                                    continue;
                                }
                            } catch (Throwable ignored) {
                                // The size is unknown (e.g. compressed asset): keep any non-empty copy
                                if (target.exists() && target.length() > 0) {
                                    continue;
                                }
                            }
                            // Copying into name.gguf.part and renaming only after a full copy
                            // keeps half-written data out of the target name, which the fallback
                            // check above would otherwise keep because it is non-empty.
                            File partFile = new File(file, name.concat(".part"));
                            InputStream input = assets.open("models/".concat(name));
                            try {
                                FileOutputStream output = new FileOutputStream(partFile);
                                try {
                                    byte[] buffer = new byte[1048576];
                                    // read returns -1 at end of stream; a read of 0 bytes writes
                                    // nothing and loops again.
                                    for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                                        output.write(buffer, 0, read);
                                    }
                                } catch (Throwable th) {
                                    // A write failure closes the output, then the input, and
                                    // rethrows to the outermost catch, stopping extraction of all
                                    // remaining models.
                                    CloseableKt.closeFinally(output, th);
                                    throw th;
                                }
                                output.close();
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(input, th);
                                throw th;
                            }
                            input.close();
                            // If the rename fails, the .part file is removed and the target keeps
                            // whatever it held before.
                            if (!partFile.renameTo(target)) {
                                partFile.delete();
                            }
                        }
                    }
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            default:
                // 28178 is the request code the activity receives back with the permission result.
                mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 28178);
                return;
        }
    }
}
