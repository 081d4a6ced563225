/*
 * Locates the start of a file name's extension, using the platform separator read at class load
 * together with the opposite slash. On backslash platforms, a colon in the last path segment
 * raises IllegalArgumentException before any extension search.
 */
package app.io;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Utility functions for file names.
 *
 */
public abstract class FileNames {

    public static final char OTHER_SEPARATOR_CHAR;

    public static final char SEPARATOR_CHAR;

    static {
        Character.toString('.');
        SEPARATOR_CHAR = File.separatorChar;
        // Any separator other than the two slashes makes class initialization fail, so
        // OTHER_SEPARATOR_CHAR always holds the opposite slash.
        switch (SEPARATOR_CHAR) {
            case '/':
                OTHER_SEPARATOR_CHAR = '\\';
                break;
            case '\\':
                OTHER_SEPARATOR_CHAR = '/';
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(SEPARATOR_CHAR));
        }

        // IPv4 address pattern.
        Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

        // Host name label pattern.
        Pattern.compile("^[a-zA-Z0-9][a-zA-Z0-9-]*$");
    }

    /**
     * Returns -1 for null, or when the last 47 or 92 code point comes after the last 46 code
     * point; otherwise it returns the index of that 46, which is -1 when there is none.
     */
    public static int indexOfExtension(final String name) {
        if (null == name) {
            return -1;
        }

        if (SEPARATOR_CHAR == '\\') {
            int startIndex = name.lastIndexOf(SEPARATOR_CHAR);
            int otherStartIndex = name.lastIndexOf(OTHER_SEPARATOR_CHAR);
            if (startIndex == -1) {
                if (otherStartIndex == -1) {
                    startIndex = 0;
                } else {
                    startIndex = otherStartIndex + 1;
                }
            } else {
                if (otherStartIndex != -1) {
                    // For "a\\b/c" on a backslash platform, the separators sit at 1 and 3, so the
                    // colon search starts at index 4.
                    startIndex = Math.max(startIndex, otherStartIndex);
                }
                ++startIndex;
            }

            if (name.indexOf(':', startIndex) != -1) {
                throw new IllegalArgumentException("NTFS ADS separator (':') in file name is forbidden.");
            }
        }

        int extensionIndex = name.lastIndexOf(46);
        final int lastSeparatorIndex = Math.max(name.lastIndexOf(47), name.lastIndexOf(92));
        return lastSeparatorIndex > extensionIndex ? -1 : extensionIndex;
    }

}
