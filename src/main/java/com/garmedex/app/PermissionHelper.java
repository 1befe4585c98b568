package com.garmedex.app;

import android.content.Context;

import k0.V_2;

public final class PermissionHelper {
    /**
     * Returns false at the first permission whose check is nonzero; an empty array yields true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            u1.c_2.b(context);
            if (V_2.a(context, permission) != 0) {
                return false;
            }
        }
        return true;
    }
}
