/*
 * Gson adapter whose write ignores the token and emits nothing, and whose read returns null
 * without touching the reader.
 */
package app.protocol.rtr;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class TokenTypeAdapter extends TypeAdapter {
    @Override
    public void write(final JsonWriter jsonWriter, final Object token) {
        // Do nothing
    }

    @Override
    public Object read(final JsonReader jsonReader) {
        return null;
    }
}
