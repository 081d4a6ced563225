/*
 * Gson adapter whose read returns null and whose empty write produces no output, so nothing passes
 * through it either way.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class ErrorTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return null;
    }

    @Override
    public void write(JsonWriter out, Object value) {
    }
}
