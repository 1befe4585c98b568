// Stand-in for a library's mutable holder of a float.
package u1;

public final class g {
    public float d;
}
