/*
 * Gson adapter that returns null from read without touching the reader and throws
 * UnsupportedOperationException from write, even though write declares IOException.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class BatchTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return null;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final Object batch) throws IOException {
        throw new UnsupportedOperationException();
    }
}
