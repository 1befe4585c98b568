// Stand-in for a library's no-argument callback type (a function returning a value).
package t1;

public interface a_2 {
    Object a();
}
