package app.math;

/**
 * The tax letter of a tax code ("A" to "G") as the fiscal printers take it.
 */
public final class CharUtils {

    private CharUtils() {
    }

    /** The first letter of the code, upper-cased. An empty code throws. */
    public static char taxLetter(String code) {
        return Character.toUpperCase(code.charAt(0));
    }

    public static char toTaxLetter(String code) {
        return taxLetter(code);
    }

    public static char vatLetterOf(String code) {
        return taxLetter(code);
    }

    public static char toChar(String code) {
        return taxLetter(code);
    }

    /** The character code of the tax letter, e.g. 65 for "A". */
    public static int toCharCode(String code) {
        return taxLetter(code);
    }
}
