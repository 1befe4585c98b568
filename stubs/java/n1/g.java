// Stand-in for a library's array helpers.
package n1;

import java.util.Arrays;
import java.util.List;

public final class g {
    /** The array as a list. */
    public static <T> List<T> J(T[] array) {
        return Arrays.asList(array);
    }
}
