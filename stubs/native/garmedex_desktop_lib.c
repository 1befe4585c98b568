/* Stand-in for the app's native core "garmedex_desktop_lib": prints each message it receives. */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *what, jstring a, jstring b) {
    const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
    const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
    printf("%s %s", what, sa ? sa : "null");
    if (b) printf(" %s", sb);
    printf("\n");
    fflush(stdout);
    if (sa) (*env)->ReleaseStringUTFChars(env, a, sa);
    if (sb) (*env)->ReleaseStringUTFChars(env, b, sb);
}

JNIEXPORT void JNICALL Java_com_garmedex_app_Ipc_ipc(JNIEnv *env, jobject self, jstring origin, jstring message) {
    print(env, "ipc", origin, message);
}

JNIEXPORT void JNICALL Java_com_garmedex_app_RustWebView_onEvalResult(JNIEnv *env, jclass cls, jint id, jstring result) {
    char what[32];
    snprintf(what, sizeof what, "eval %d", (int) id);
    print(env, what, result, NULL);
}
