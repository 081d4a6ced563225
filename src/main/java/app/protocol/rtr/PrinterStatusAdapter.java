package app.protocol.rtr;

import com.google.gson.TypeAdapter;

public final class PrinterStatusAdapter extends TypeAdapter {
}
