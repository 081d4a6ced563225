/*
 * Gson adapter whose empty write emits nothing and whose read returns null without consuming any
 * token.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class PaymentTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter jsonWriter, Object value) throws IOException {
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return null;
    }
}
