// Stand-in for a library's "no value" result of callbacks.
package m1;

public final class d_2 {
    public static final d_2 c = new d_2();
}
