// Stand-in for the Fiserv app-to-app payment SDK (vendor, not on Maven Central): a reply the
// client's parser could not read.
package parsing;

public class ParseException extends Exception {
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
