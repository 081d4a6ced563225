/*
 * Gson adapter for TenderType that serializes a constant as its value field and a null as JSON
 * null, and deserializes by comparing the string read with each constant's value in declaration
 * order.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Reads and writes a TenderType as its protocol text ("Card" …); unknown text reads as null.
 */
public final class CharWidthAdapter extends TypeAdapter<TenderType> {
    @Override
    public void write(JsonWriter out, TenderType value) throws IOException {
        out.value(value == null ? null : value.value);
    }

    @Override
    public TenderType read(JsonReader in) throws IOException {
        // Consuming the null token leaves the reader positioned for the next value.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        for (TenderType constant : TenderType.values()) {
            if (constant.value.equals(text)) {
                return constant;
            }
        }
        return null;
    }
}
