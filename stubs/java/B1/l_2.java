// Stand-in for a library's string helpers.
package B1;

public final class l_2 {
    /** Whether text starts with prefix. */
    public static boolean O(String text, String prefix) {
        return text.startsWith(prefix);
    }

    /** Whether text is empty or holds only whitespace. */
    public static boolean J(CharSequence text) {
        for (int i = 0; i < text.length(); i++)
            if (!Character.isWhitespace(text.charAt(i))) return false;
        return true;
    }
}
