/*
 * Shows a full-screen alarm screen that can appear over the lock screen and turn the display on.
 * It shows a title from the intent's "label" extra, the current time, and Stop and Snooze buttons.
 * The buttons and the volume keys all call stopRinging, which sends a stop action to
 * GetsRingService, and then finish and remove the task. Snooze also passes the label along so the
 * next alarm keeps it.
 */
package com.garmedex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class GetsRingActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API level 27 and later goes through the WindowFlags helpers; older levels add the
        // show-when-locked and turn-screen-on window flags directly.
        if (Build.VERSION.SDK_INT >= 27) {
            WindowFlags.enableShowWhenLocked(this);
            WindowFlags.enableTurnScreenOn(this);
        } else {
            getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        }
        // Keep-screen-on is added on every API level, so older levels set it twice; adding a flag
        // that is already set changes nothing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        final String label = intent != null ? intent.getStringExtra("label") : null;
        // A missing intent or missing "label" extra becomes an empty string, which gives the
        // generic title and is what Snooze reschedules with.
        final String safeLabel = label != null ? label : "";

        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#0D0D10"));
        // Dimensions are dp times density, truncated to whole pixels; for example, 28dp at density
        // 2.75 gives 77px.
        int pad = (int) (28 * density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        // The label "Gets", or any blank label, is replaced by a generic title.
        title.setText(StringsKt.isBlank(safeLabel) || safeLabel.equals("Gets") ? "Time's up" : safeLabel);
        title.setTextColor(Color.WHITE);
        title.setTextSize(34);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView time = new TextView(this);
        // The time is formatted once at creation using the device's 12- or 24-hour setting, and it
        // does not update while the screen stays open.
        time.setText(DateFormat.getTimeFormat(this).format(new Date()));
        time.setTextColor(Color.parseColor("#9AA0AA"));
        time.setTextSize(17);
        time.setGravity(Gravity.CENTER);
        time.setPadding(0, (int) (8 * density), 0, (int) (40 * density));
        root.addView(time);

        root.addView(createButton("Stop", "#1F6FEB", new StopAction(this)));
        root.addView(createButton("Snooze 5 minutes", "#22242C", new SnoozeAction(this, safeLabel)));
        setContentView(root);
    }

    /**
     * Builds a TextView styled as a button: full width, 72dp tall, 12dp top margin, with a
     * background rounded at 20dp in the given hex color, which must parse with Color.parseColor or
     * an IllegalArgumentException is thrown. A click runs onClick through ClickDispatcher.
     */
    public final TextView createButton(String text, String color, Function0<Unit> onClick) {
        float density = getResources().getDisplayMetrics().density;
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        button.setPadding((int) (24 * density), (int) (22 * density), (int) (24 * density), (int) (22 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius((int) (20 * density));
        background.setColor(Color.parseColor(color));
        button.setBackground(background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (72 * density)
        );
        params.topMargin = (int) (12 * density);
        button.setLayoutParams(params);
        button.setOnClickListener(new ClickDispatcher(onClick, 1));
        return button;
    }

    /**
     * If starting the service with the stop action throws, it falls back to stopping the service
     * outright, and failures there are swallowed too. Because nothing escapes, callers can always
     * go on to finish the task afterwards.
     */
    public final void stopRinging() {
        try {
            Intent intent = new Intent(this, GetsRingService.class);
            intent.setAction("com.garmedex.app.STOP_RINGING");
            startService(intent);
        } catch (Throwable ignored) {
            try {
                stopService(new Intent(this, GetsRingService.class));
            } catch (Throwable alsoIgnored) {
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Either volume key works like Stop and is consumed by returning true; all other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            stopRinging();
            finishAndRemoveTask();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
