// Stand-in for a library's null checks.
package u1;

public final class c_2 {
    public static void b(Object value) {
        if (value == null) throw new NullPointerException();
    }
}
