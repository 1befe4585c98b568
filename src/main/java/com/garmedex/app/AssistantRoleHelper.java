/*
 * Wraps platform RoleManager calls for the assistant role, letting a caller check availability
 * before building the request intent, plus a helper that forwards styleable attribute data from a
 * CoordinatorLayout with a fixed default style attribute and no default style resource.
 */
package com.garmedex.app;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class AssistantRoleHelper {
    public static Intent createAssistantRoleIntent(RoleManager roleManager) {
        return roleManager.createRequestRoleIntent("android.app.role.ASSISTANT");
    }

    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 2130903345, 0);
    }

    public static boolean isAssistantRoleAvailable(RoleManager roleManager) {
        return roleManager.isRoleAvailable("android.app.role.ASSISTANT");
    }
}
