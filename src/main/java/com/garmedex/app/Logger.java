/*
 * Builds log tags: no segments gives "Tauri", and segments "a", "b" give "Tauri/a/b".
 */
package com.garmedex.app;

import android.text.TextUtils;

public final class Logger {
    public static final class Companion {
        public static String buildTag(String... segments) {
            int size = segments.length;
            return size == 0 ? "Tauri" : "Tauri/" + TextUtils.join("/", segments);
        }
    }
}
