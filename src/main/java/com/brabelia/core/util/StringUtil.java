package com.brabelia.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers.
 */
public class StringUtil {

    public interface Constants {
        String SPACE = " "; //$NON-NLS-1$
    }

    /** @return the tokens of the string split at any of the delimiter characters */
    public static List getTokens(String str, String delimiters) {
        List tokens = new ArrayList();
        // A null string gives an empty list.
        if (str != null) {
            // Each delimiter character splits, and runs of delimiters give no empty tokens: "a,,b"
            // with "," gives [a, b].
            for (StringTokenizer t = new StringTokenizer(str, delimiters); t.hasMoreTokens();) {
                tokens.add(t.nextToken());
            }
        }
        return tokens;
    }

    /** @return the last token of the string, or null if it has none */
    public static String getLastToken(String str, String delimiters) {
        List tokens = getTokens(str, delimiters);
        // Example: "a.b.c" with "." gives "c"; a string of only delimiters gives null.
        return tokens.isEmpty() ? null : (String)tokens.get(tokens.size() - 1);
    }

    public static String getStackTrace(Throwable t) {
        StringWriter w = new StringWriter();
        // t must not be null.
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    /** @return the string cut to at most the given length */
    public static String truncString(String str, int maxLength) {
        // Null comes back null; a negative maxLength throws for any non-null string.
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, maxLength);
    }
}
