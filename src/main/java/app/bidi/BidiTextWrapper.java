/*
 * Wraps a string so it shows in the right order inside surrounding text of a fixed direction, and
 * estimates the direction at the start and end of a string. unicodeWrap finds the text's direction
 * with the first-strong heuristic and puts a mark in front when the text's start would clash with
 * the context. It encloses text of the opposite direction in an embedding and a pop, and puts a
 * mark after it when its end would clash. getEntryDirection and getExitDirection walk code points
 * through DirectionalityCursor, counting nested embeddings and overrides, and ltrFormatter and
 * rtlFormatter are shared instances for the two contexts.
 */
package app.bidi;

import android.text.SpannableStringBuilder;
import androidx.core.text.TextDirectionHeuristicCompat;

public final class BidiTextWrapper {
    public static final String LEFT_TO_RIGHT_MARK;
    public static final String RIGHT_TO_LEFT_MARK;
    /**
     * Direction of the surrounding text: false wraps for left-to-right, true for right-to-left; it
     * chooses which mark may be added and when an embedding is needed.
     */
    public final boolean isRtlContext;
    public static final BidiTextWrapper ltrFormatter = new BidiTextWrapper(false);
    public static final BidiTextWrapper rtlFormatter = new BidiTextWrapper(true);

    static {
        TextDirectionHeuristicCompat directionEstimator = DirectionHeuristics.firstStrongLtrHeuristic;
        // 8206 is U+200E, the Unicode left-to-right mark, and 8207 below is U+200F, the
        // right-to-left mark.
        LEFT_TO_RIGHT_MARK = Character.toString((char) 8206);
        RIGHT_TO_LEFT_MARK = Character.toString((char) 8207);
    }

    public BidiTextWrapper(boolean isRtlContext) {
        TextDirectionHeuristicCompat directionEstimator = DirectionHeuristics.unknownLtrHeuristic;
        this.isRtlContext = isRtlContext;
    }

    /**
     * Direction of the start of the text: -1 for left-to-right, 1 for right-to-left, 0 if unknown.
     */
    public static int getEntryDirection(CharSequence str) {
        DirectionalityCursor directionalityCursor = new DirectionalityCursor(str);
        directionalityCursor.index = 0;
        // Depth at which the character that ends the scan was seen; it stays 0 while only
        // top-level weak or neutral characters appear, which lets the loop go on.
        int firstNonEmptyLevel = 0;
        int embeddingDirection = 0;
        int embeddingLevel = 0;
        while (directionalityCursor.index < directionalityCursor.length && firstNonEmptyLevel == 0) {
            // Read the directionality of the next code point and advance the cursor past it
            byte nextDirectionality;
            CharSequence text = directionalityCursor.text;
            directionalityCursor.lastChar = text.charAt(directionalityCursor.index);
            if (Character.isHighSurrogate(directionalityCursor.lastChar)) {
                int codePoint = Character.codePointAt(text, directionalityCursor.index);
                directionalityCursor.index += Character.charCount(codePoint);
                nextDirectionality = Character.getDirectionality(codePoint);
            } else {
                directionalityCursor.index++;
                char lastChar = directionalityCursor.lastChar;
                // Characters below U+0700 take their directionality from DirectionalityCursor's
                // table instead of Character.getDirectionality.
                if (lastChar < '\u0700') {
                    nextDirectionality = DirectionalityCursor.DIRECTIONALITY_CACHE[lastChar];
                } else {
                    nextDirectionality = Character.getDirectionality(lastChar);
                }
            }
            // The cases are Java's directionality codes: 0 left-to-right, 1 and 2 right-to-left, 9
            // boundary neutral, 14 and 15 left-to-right embedding and override, 16 and 17 the
            // right-to-left ones, 18 pop.
            switch (nextDirectionality) {
                case 0:
                    // A strong character outside any embedding decides at once; inside one, only
                    // its depth is kept and the loop ends.
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    firstNonEmptyLevel = embeddingLevel;
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    firstNonEmptyLevel = embeddingLevel;
                    break;
                case 9:
                    // boundary neutral characters are skipped
                    break;
                case 14:
                case 15:
                    embeddingLevel++;
                    embeddingDirection = -1;
                    break;
                case 16:
                case 17:
                    embeddingLevel++;
                    embeddingDirection = 1;
                    break;
                // A pop clears embeddingDirection, so the answer must then come from the walk back
                // below.
                case 18:
                    embeddingLevel--;
                    embeddingDirection = 0;
                    break;
                default:
                    firstNonEmptyLevel = embeddingLevel;
                    break;
            }
        }
        // Empty text, or text whose only non-neutral characters sit at top level without being
        // strong, gives 0.
        if (firstNonEmptyLevel == 0) {
            return 0;
        }
        // Nonzero means the last formatting character read opened the embedding holding the first
        // character, so its direction is the answer; for U+202B followed by abc, the RLE gives
        // level 1 and direction 1, 'a' stops the scan at level 1, and 1 is returned.
        if (embeddingDirection != 0) {
            return embeddingDirection;
        }
        // Walk back to find the embedding that opened the first non-empty level
        while (directionalityCursor.index > 0) {
            byte previousDirectionality = directionalityCursor.previousDirectionality();
            switch (previousDirectionality) {
                case 14:
                case 15:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (firstNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Direction of the end of the text: -1 for left-to-right, 1 for right-to-left, 0 if unknown.
     */
    public static int getExitDirection(CharSequence str) {
        DirectionalityCursor directionalityCursor = new DirectionalityCursor(str);
        // Scans backward from the end, so the first strong character met is the last one in the
        // text.
        directionalityCursor.index = directionalityCursor.length;
        int embeddingLevel = 0;
        // Depth of the last non-neutral character; set once, by the first such character met going
        // back, with 0 meaning none yet.
        int lastNonEmptyLevel = 0;
        while (directionalityCursor.index > 0) {
            byte previousDirectionality = directionalityCursor.previousDirectionality();
            switch (previousDirectionality) {
                case 0:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
                case 9:
                    // boundary neutral characters are skipped
                    break;
                // An opener at the recorded depth is the embedding holding the last character; for
                // U+202B abc U+202C, the pop raises the level to 1, 'c' records 1, and the RLE at
                // level 1 returns 1.
                case 14:
                case 15:
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return -1;
                    }
                    // Otherwise stepping back out of this embedding lowers the level.
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
                default:
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = embeddingLevel;
                    }
                    break;
            }
        }
        // No strong character at top level and no enclosing embedding was found.
        return 0;
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence) {
        TextDirectionHeuristicCompat directionEstimator = DirectionHeuristics.firstStrongLtrHeuristic;
        // Null text gives null rather than an empty builder.
        if (charSequence == null) {
            return null;
        }
        // Direction of the text from its first strong character, left-to-right when it has none.
        boolean isRtl = directionEstimator.isRtl(charSequence, 0, charSequence.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The always-RTL and always-LTR heuristics ignore the text, so isRtl2 equals isRtl; isRtl3
        // below is the same.
        boolean isRtl2 = (isRtl ? DirectionHeuristics.unknownRtlHeuristic : DirectionHeuristics.unknownLtrHeuristic).isRtl(charSequence, 0, charSequence.length());
        String str = RIGHT_TO_LEFT_MARK;
        String str2 = LEFT_TO_RIGHT_MARK;
        // Leading mark: an LTR context gets U+200E when the text is RTL or starts RTL, an RTL
        // context gets U+200F when the text is LTR or starts LTR, otherwise nothing; Hebrew text
        // in an LTR context makes isRtl true and adds U+200E.
        spannableStringBuilder.append((this.isRtlContext || (!isRtl2 && getEntryDirection(charSequence) != 1)) ? (!this.isRtlContext || (isRtl2 && getEntryDirection(charSequence) != -1)) ? "" : str : str2);
        // Text against the context direction is opened with U+202B (RTL) or U+202A (LTR) and
        // closed with U+202C, the pop.
        if (isRtl != this.isRtlContext) {
            spannableStringBuilder.append(isRtl ? '\u202b' : '\u202a');
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append('\u202c');
        } else {
            spannableStringBuilder.append(charSequence);
        }
        boolean isRtl3 = (isRtl ? DirectionHeuristics.unknownRtlHeuristic : DirectionHeuristics.unknownLtrHeuristic).isRtl(charSequence, 0, charSequence.length());
        String exitMark = "";
        // Trailing mark mirrors the leading one using the exit direction: U+200E in an LTR context
        // after RTL text or an RTL end, U+200F in an RTL context after LTR text or an LTR end.
        if (!this.isRtlContext && (isRtl3 || getExitDirection(charSequence) == 1)) {
            exitMark = str2;
        } else if (this.isRtlContext && (!isRtl3 || getExitDirection(charSequence) == -1)) {
            exitMark = str;
        }
        spannableStringBuilder.append(exitMark);
        return spannableStringBuilder;
    }
}
