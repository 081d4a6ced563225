/*
 * Adapts one alternate-content element to a Function over integer indexes: kind 0 returns the
 * choice array entry for that index, and any other kind inserts a new choice at that index and
 * returns it.
 */
package app.galnetix;

import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;

import java.util.function.Function;

public final class AlternateChoiceFunction implements Function {
    public final int kind;

    public final AlternateContentDocumentImpl.AlternateContentImpl content;

    public AlternateChoiceFunction(AlternateContentDocumentImpl.AlternateContentImpl alternateContentImpl, int i) {
        this.kind = i;
        this.content = alternateContentImpl;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be an Integer, or the cast throws ClassCastException.
                return this.content.getChoiceArray(((Integer) obj).intValue());
            default:
                return this.content.insertNewChoice(((Integer) obj).intValue());
        }
    }
}
