/*
 * Gson adapter whose write throws UnsupportedOperationException for every value and whose read
 * returns null, even though read declares IOException.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class LineTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return null;
    }
}
