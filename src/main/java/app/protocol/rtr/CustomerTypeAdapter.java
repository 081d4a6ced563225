/*
 * Gson adapter for CharWidth that writes a constant's label, or JSON null for a null value, and
 * reads a string back by scanning every constant for an exact, case-sensitive label match.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Reads and writes a CharWidth as its protocol text ("SingleWidth" …); unknown text reads as null.
 */
public final class CustomerTypeAdapter extends TypeAdapter<CharWidth> {
    @Override
    public void write(JsonWriter out, CharWidth value) throws IOException {
        out.value(value == null ? null : value.label);
    }

    @Override
    public CharWidth read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        for (CharWidth constant : CharWidth.values()) {
            // Matching uses equals, so a difference in case or surrounding spaces finds no
            // constant.
            if (constant.label.equals(text)) {
                return constant;
            }
        }
        return null;
    }
}
