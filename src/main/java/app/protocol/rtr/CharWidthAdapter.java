package app.protocol.rtr;

import com.google.gson.TypeAdapter;

public final class CharWidthAdapter extends TypeAdapter {
}
