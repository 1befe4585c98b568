/*
 * Shows the page's alert, confirm and prompt as native dialogs, maps camera and microphone
 * requests to runtime permissions, opens the system file chooser and logs console messages.
 * Requests that need another activity first store a listener in a field. MainActivity later passes
 * the outcome to permissionCallback or fileChooserCallback. Only one pending permission listener
 * and one pending file-chooser listener are kept; each new request replaces the stored one.
 */
package com.garmedex.app;

import android.Manifest;
import android.app.AlertDialog;
import android.net.Uri;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;
import java.util.List;

/** The page's dialogs, permission requests, file chooser and console, for MainActivity. */
public class RustWebChromeClient extends WebChromeClient {
    /**
     * These sit next to MainActivity's 28179, so the activity's result callbacks can tell all
     * three requests apart.
     */
    public static final int PERMISSION_REQUEST = 28180;
    public static final int FILE_CHOOSER_REQUEST = 28181;

    public final MainActivity activity;
    /**
     * Holds the listener for the one permission request awaiting the user; each new request
     * overwrites it.
     */
    public PermissionListener permissionListener;
    public ActivityResultListener activityResultListener;
    /**
     * Two instances of one class, told apart by the int. MainActivity calls them from its result
     * callbacks.
     */
    public final PermissionResultCallback permissionCallback = new PermissionResultCallback(this, 0);
    public final PermissionResultCallback fileChooserCallback = new PermissionResultCallback(this, 1);

    public RustWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    public interface PermissionListener {
        void onPermissionResult(boolean granted);
    }

    public interface ActivityResultListener {
        void onActivityResult(ActivityResult result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsResultOkCancelListener(result, 0))
                .setOnCancelListener(new JsResultCancelListener(result, 0)).show();
        // Returning true tells the WebView that this client shows the dialog and answers result
        // itself.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // OK, Cancel and dismissing the dialog each have a listener attached, so every way out of
        // the dialog reaches result.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsResultOkCancelListener(result, 2))
                .setNegativeButton(android.R.string.cancel, new JsResultOkCancelListener(result, 1))
                .setOnCancelListener(new JsResultCancelListener(result, 1)).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The input starts with the page's default value; a null default leaves it empty.
        EditText input = new EditText(activity);
        input.setText(defaultValue);
        new AlertDialog.Builder(activity).setMessage(message).setView(input)
                .setPositiveButton(android.R.string.ok, new PromptConfirmListener(input, result))
                .setNegativeButton(android.R.string.cancel, new JsResultOkCancelListener(result, 3))
                .setOnCancelListener(new JsResultCancelListener(result, 2)).show();
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        List<String> needed = new ArrayList<>();
        // Only audio and video capture map to Android permissions. A request for other resources
        // alone yields an empty permission array.
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) needed.add(Manifest.permission.RECORD_AUDIO);
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) needed.add(Manifest.permission.CAMERA);
        }
        String[] permissions = needed.toArray(new String[0]);
        // When the app already holds the permissions, everything the page asked for is granted at
        // once, without a dialog.
        if (PermissionHelper.hasPermissions(activity, permissions)) {
            request.grant(request.getResources());
        } else {
            // Stored before asking, so the result can reach this request;
            // MainActivity.onRequestPermissionsResult later hands the results to
            // permissionCallback.
            permissionListener = new PagePermissionListener(request);
            activity.requestPermissions(permissions, PERMISSION_REQUEST);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Saved for the result that MainActivity.onActivityResult passes to fileChooserCallback.
        // Returning true tells the WebView this client will deliver the chosen files.
        activityResultListener = new FileChooserListener(callback);
        activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // Console output goes to the log at info level under a tag built by Logger. Returning true
        // marks the message as handled.
        Log.i(Logger.Companion.buildTag("Console"), message.message());
        return true;
    }

    /** Grants the page's request when the app got its permissions, else denies it. */
    public static final class PagePermissionListener implements PermissionListener {
        public final PermissionRequest request;

        public PagePermissionListener(PermissionRequest request) {
            this.request = request;
        }

        @Override
        public void onPermissionResult(boolean granted) {
            // grant passes every resource the page requested, including any that needed no Android
            // permission.
            if (granted) request.grant(request.getResources());
            else request.deny();
        }
    }

    /** Hands the chooser's result to the page's file input. */
    public static final class FileChooserListener implements ActivityResultListener {
        public final ValueCallback<Uri[]> callback;

        public FileChooserListener(ValueCallback<Uri[]> callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityResult(ActivityResult result) {
            // parseResult turns the result code and intent into the Uri array the page's file
            // input expects, or null when the chooser was cancelled.
            callback.onReceiveValue(FileChooserParams.parseResult(result.getResultCode(), result.getData()));
        }
    }
}
