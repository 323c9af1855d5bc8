package sudoku.utils;

import java.util.Vector;

public final class StringUtil {

    /**
     * Splits str at every occurrence of separator. Empty pieces, such as those between two
     * separators in a row, are left out.
     */
    public static Vector split(String str, String separator) {
        Vector pieces = new Vector();
        int start = 0;
        int end;
        while ((end = str.indexOf(separator, start)) != -1) {
            if (end > start)
                pieces.addElement(str.substring(start, end));
            start = end + separator.length();
        }
        if (start < str.length())
            pieces.addElement(str.substring(start));
        return pieces;
    }
}
