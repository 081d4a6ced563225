/*
 * Gson adapter for CustomerType: write emits the label or JSON null, and read accepts a JSON null
 * or a string and searches the constants' labels one by one for it.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Reads and writes a CustomerType as its protocol text ("Personal" …); unknown text reads as null.
 */
public final class PrinterStatusAdapter extends TypeAdapter<CustomerType> {
    @Override
    public void write(JsonWriter out, CustomerType value) throws IOException {
        out.value(value == null ? null : value.label);
    }

    @Override
    public CustomerType read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString also returns a number token as text; any other token kind makes it throw
        // rather than return null.
        String text = in.nextString();
        for (CustomerType constant : CustomerType.values()) {
            if (constant.label.equals(text)) {
                return constant;
            }
        }
        return null;
    }
}
