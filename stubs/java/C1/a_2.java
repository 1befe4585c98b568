// Stand-in for a library's base of window insets controllers, with its close helper.
package C1;

import java.io.Closeable;

public abstract class a_2 {
    /** Closes closeable after cause was thrown, adding a close error to cause. */
    public static void j(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }

    /** Light (dark-content) status bar on or off. */
    public abstract void G(boolean light);

    /** Light (dark-content) navigation bar on or off. */
    public abstract void F(boolean light);
}
