/*
 * Gson adapter that writes nothing for any value and returns null from read without touching the
 * reader.
 */
package app.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class StatusTypeAdapter extends TypeAdapter {
    @Override
    public void write(final JsonWriter jsonWriter, final Object value) {
        // Do nothing
    }

    @Override
    public Object read(final JsonReader jsonReader) {
        return null;
    }
}
