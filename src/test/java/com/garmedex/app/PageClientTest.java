/*
 * Tests the WebChromeClient that the activity installs. It covers JavaScript alert, confirm and
 * prompt dialogs. It covers microphone requests, which follow the app's RECORD_AUDIO permission.
 * It also covers the file chooser, whose result goes back to the page. Every answer the client
 * gives the page lands in the shared answers list, so tests can count answers and check their
 * order.
 */
package com.garmedex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;

public class PageClientTest extends AppTest {
    /**
     * Holds confirmed dialog results, granted resources or "denied", and the Uri array or null
     * from the file chooser.
     */
    final List<Object> answers = new ArrayList<>();

    /**
     * Shows a page dialog of kind 0 alert, 1 confirm, 2 prompt, presses button (0: back), and
     * tells how the page was answered: true, false, the prompt's text or null when cancelled.
     */
    Object dialog(int kind, String value, int button) {
        // The receiver records the result in answers, and the count of 3 at the end of
        // dialogsAnswerThePageOnce shows it grows once per confirmed dialog.
        JsPromptResult result = new JsPromptResult(answers::add);
        RustWebChromeClient client = activity.chromeClient;
        if (kind == 0) client.onJsAlert(null, "", "Hi", result);
        if (kind == 1) client.onJsConfirm(null, "", "Sure?", result);
        if (kind == 2) client.onJsPrompt(null, "", "Name?", value, result);
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Button 0 cancels the dialog as the back key would; other values are DialogInterface
        // button constants.
        if (button == 0) shown.cancel(); else shown.getButton(button).performClick();
        // Lets the dialog's listeners run before the result is read.
        idle();
        // A result that was both cancelled and recorded was answered twice; the marker string
        // makes the equality check fail.
        if (shadowOf(result).wasCancelled()) return answers.contains(result) ? "twice" : null;
        // A prompt answers with its text, while alert and confirm answer with a boolean.
        return kind == 2 ? result.getStringResult() : result.getResult();
    }

    @Test
    public void dialogsAnswerThePageOnce() {
        assertEquals(true, dialog(0, null, DialogInterface.BUTTON_POSITIVE));
        assertNull(dialog(0, null, 0));
        assertEquals(true, dialog(1, null, DialogInterface.BUTTON_POSITIVE));
        assertNull(dialog(1, null, DialogInterface.BUTTON_NEGATIVE));
        assertNull(dialog(1, null, 0));
        // The prompt's text is trimmed, so "  ab c " becomes "ab c".
        assertEquals("ab c", dialog(2, "  ab c ", DialogInterface.BUTTON_POSITIVE));
        // Negative and back both cancel, so the page receives no text.
        assertNull(dialog(2, "x", DialogInterface.BUTTON_NEGATIVE));
        assertNull(dialog(2, "x", 0));
        // Three positive presses give three confirmed results; every cancel stays out of the list.
        assertEquals(3, answers.size());
    }

    /** A page request for the microphone that records the answer. */
    PermissionRequest microphone() {
        // Asks only for audio capture from the local server's origin; grant records the first
        // resource, and deny records "denied".
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("http://127.0.0.1:18000"); }
            public String[] getResources() { return new String[] {RESOURCE_AUDIO_CAPTURE}; }
            public void grant(String[] resources) { answers.add(resources[0]); }
            public void deny() { answers.add("denied"); }
        };
    }

    /**
     * Receives -1 (denied) or 0 (granted) and delivers it as the answer to the client's own
     * RECORD_AUDIO request.
     */
    void answerPermission(int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Clearing this Activity field lets the next permission request go out instead of being
        // held back as still pending.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        assertEquals(RustWebChromeClient.PERMISSION_REQUEST, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {result});
    }

    @Test
    public void microphoneRequestsFollowTheAppPermission() {
        // The notification permission asked at start has been answered, so the next ask goes out.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.chromeClient.onPermissionRequest(microphone());
        // The first request is denied in the app, so the page is denied; the second is granted, so
        // the page is granted.
        answerPermission(-1);
        activity.chromeClient.onPermissionRequest(microphone());
        answerPermission(0);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the app permission already held, the page is granted at once and no request goes
        // out.
        activity.chromeClient.onPermissionRequest(microphone());
        String audio = PermissionRequest.RESOURCE_AUDIO_CAPTURE;
        assertEquals(List.of("denied", audio, audio), answers);
    }

    @Test
    public void fileChooserHandsTheChosenFileToThePage() {
        // Minimal chooser parameters whose intent picks any content type.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        };
        Uri file = Uri.parse("content://files/1");
        // The device's WebView, which parses the chooser's result: the chosen Uri, none when cancelled.
        InvocationHandler statics = (proxy, method, args) ->
                (int) args[0] == Activity.RESULT_OK ? new Uri[] {((Intent) args[1]).getData()} : null;
        // WebViewFactory hands out this provider, whose every method returns a Statics proxy.
        // Statics turns a result code and intent into the intent's Uri on RESULT_OK, and into null
        // otherwise.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WebViewFactoryProvider.class}, (proxy, method, args) ->
                        Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebViewFactoryProvider.Statics.class}, statics)));
        // One chosen file and one cancel; answers then holds the Uri array first and null second.
        for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            activity.chromeClient.onShowFileChooser(null, answers::add, params);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(RustWebChromeClient.FILE_CHOOSER_REQUEST, started.requestCode);
            shadowOf(activity).receiveResult(started.intent, result, new Intent().setData(file));
        }
        // Resets the static provider so later tests do not see the proxy.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
        assertArrayEquals(new Uri[] {file}, (Uri[]) answers.get(0));
        assertNull(answers.get(1));
    }
}
