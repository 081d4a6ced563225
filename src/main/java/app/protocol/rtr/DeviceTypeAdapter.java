/*
 * Gson adapter that ignores both directions: read returns null without reading, and write returns
 * without writing anything to out.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class DeviceTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(final JsonReader jsonReader) throws IOException {
        return null;
    }

    @Override
    public final void write(final JsonWriter out, final Object value) {
        // do nothing
    }
}
