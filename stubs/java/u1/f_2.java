// Stand-in for a library's mutable holder of a boolean.
package u1;

public final class f_2 {
    public boolean d;
}
