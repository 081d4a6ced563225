package app.io;

/**
 * Line end types.
 *
 */
public enum LineEnding {
    /**
     * Order fixes the ordinals: CR 0, CRLF 1, LF 2.
     */
    CR, CRLF, LF
}
