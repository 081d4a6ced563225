/*
 * Gson adapter whose write throws UnsupportedOperationException for any date, null included, and
 * whose read returns null while leaving dateReader untouched.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class DateTypeAdapter extends TypeAdapter {
    @Override
    public final void write(final JsonWriter dateWriter, final Object date) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object read(final JsonReader dateReader) throws IOException {
        return null;
    }
}
