/*
 * Gson adapter whose write throws UnsupportedOperationException and whose read returns null;
 * neither method calls its reader or writer.
 */
package app.protocol.rtr;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class DisplayTypeAdapter extends TypeAdapter {
    @Override
    public final void write(final JsonWriter out, final Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object read(final JsonReader jsonReader) {
        return null;
    }
}
