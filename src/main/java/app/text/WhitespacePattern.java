/*
 * Holds a compiled regex that matches one or more whitespace characters.
 */
package app.text;

import java.util.regex.Pattern;

public class WhitespacePattern {
    private static final Pattern pattern = Pattern.compile("\\s+");
}
