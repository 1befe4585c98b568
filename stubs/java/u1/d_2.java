// Stand-in for a library's base class of callbacks, holding the callback's argument count.
package u1;

public abstract class d_2 {
    public final int arity;

    public d_2(int arity) {
        this.arity = arity;
    }
}
