// Stand-in for a library's mutable holder of an int.
package u1;

public final class h {
    public int d;
}
