/*
 * Gson adapter whose read returns null without consuming any token from the reader, and whose
 * write rejects every value with UnsupportedOperationException.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class CurrencyTypeAdapter extends TypeAdapter {
    @Override
    public Object read(final JsonReader jsonReader) throws IOException {
        return null;
    }

    @Override
    public void write(final JsonWriter out, final Object value) {
        throw new UnsupportedOperationException();
    }
}
