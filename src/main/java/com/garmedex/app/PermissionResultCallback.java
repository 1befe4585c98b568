/*
 * Routes androidx activity results to listeners held on a RustWebChromeClient; each listener field
 * is read when the result arrives, and a null listener drops the result. Mode 0 expects a map of
 * permission to Boolean and reduces it to one granted flag; any other mode expects an
 * ActivityResult and passes it on unchanged.
 */
package com.garmedex.app;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;
import java.util.Set;

public final class PermissionResultCallback implements ActivityResultCallback<Object> {
    public final RustWebChromeClient client;
    public final int mode;

    public PermissionResultCallback(RustWebChromeClient rustWebChromeClient, int mode) {
        this.mode = mode;
        this.client = rustWebChromeClient;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        int mode = this.mode;
        RustWebChromeClient rustWebChromeClient = this.client;
        switch (mode) {
            case 0:
                Map map = (Map) obj;
                if (rustWebChromeClient.permissionListener != null) {
                    // Granted only when every requested permission was granted
                    boolean allGranted = true;
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        // Each value is unboxed, so a null value would throw here.
                        if (!((Boolean) entry.getValue()).booleanValue()) {
                            allGranted = false;
                        }
                    }
                    RustWebChromeClient.PermissionListener permissionListener = rustWebChromeClient.permissionListener;
                    permissionListener.onPermissionResult(allGranted);
                }
                break;
            default:
                ActivityResult activityResult = (ActivityResult) obj;
                RustWebChromeClient.ActivityResultListener activityResultListener = rustWebChromeClient.activityResultListener;
                if (activityResultListener != null) {
                    activityResultListener.onActivityResult(activityResult);
                }
                break;
        }
    }
}
