/*
 * A Gson adapter that turns an ErrorCondition into its value text and back. Write emits a JSON
 * null for a null value, and read compares the text exactly against each constant in declaration
 * order.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Reads and writes an ErrorCondition as its protocol text ("Refusal" …); unknown text reads as null.
 */
public final class PaymentTypeAdapter2 extends TypeAdapter<ErrorCondition> {
    @Override
    public void write(JsonWriter out, ErrorCondition value) throws IOException {
        out.value(value == null ? null : value.value);
    }

    @Override
    public ErrorCondition read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // Consumes the null token so the reader moves past it.
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        for (ErrorCondition condition : ErrorCondition.values()) {
            if (condition.value.equals(text)) {
                return condition;
            }
        }
        // Unmatched text yields null, so callers get no error for it.
        return null;
    }
}
