/*
 * A Gson adapter that turns an OutcomeStatus into its value text and back, matching the text
 * exactly and case-sensitively.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Reads and writes an OutcomeStatus as its protocol text ("Success" …); unknown text reads as null.
 */
public final class OutcomeStatusTypeAdapter extends TypeAdapter<OutcomeStatus> {
    @Override
    public void write(JsonWriter out, OutcomeStatus value) throws IOException {
        out.value(value == null ? null : value.value);
    }

    @Override
    public OutcomeStatus read(JsonReader in) throws IOException {
        // A JSON null must be consumed with nextNull before returning, or the reader is left
        // positioned on that token.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        for (OutcomeStatus status : OutcomeStatus.values()) {
            if (status.value.equals(text)) {
                return status;
            }
        }
        // Text that matches no constant's value gives null rather than an exception, so the field
        // reads as absent.
        return null;
    }
}
