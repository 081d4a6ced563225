package app.bidi;

/**
 * Walks a text code point by code point, reading each one's Character.DIRECTIONALITY_* value.
 */
public final class DirectionalityCursor {

    /**
     * Directionalities of the code units below U+0700, looked up instead of computed.
     */
    public static final byte[] DIRECTIONALITY_CACHE = new byte[0x700];

    static {
        for (int i = 0; i < DIRECTIONALITY_CACHE.length; i++) {
            DIRECTIONALITY_CACHE[i] = Character.getDirectionality(i);
        }
    }

    public final CharSequence text;
    public final int length;
    public int index;
    public char lastChar;

    public DirectionalityCursor(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /**
     * Steps back over one code point (a surrogate pair counts as one) and returns its
     * directionality.
     */
    public byte previousDirectionality() {
        lastChar = text.charAt(index - 1);
        if (Character.isLowSurrogate(lastChar)) {
            int codePoint = Character.codePointBefore(text, index);
            index -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        index--;
        return lastChar < 0x700 ? DIRECTIONALITY_CACHE[lastChar] : Character.getDirectionality(lastChar);
    }
}
