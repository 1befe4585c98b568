// Stand-in for a library's result callback.
package b;

public interface b_2 {
    void a(Object result);
}
