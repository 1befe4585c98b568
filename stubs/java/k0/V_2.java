// Stand-in for a library's context helpers: permission check and text file writing.
package k0;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class V_2 {
    /** PackageManager.PERMISSION_GRANTED (0) when this process holds permission. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Writes text to file as UTF-8, replacing its content. */
    public static void C(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
