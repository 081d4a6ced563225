package app.gson;

import com.google.gson.TypeAdapter;

/**
 * Raw Gson TypeAdapter, so its type parameter is Object.
 */
public final class StatusTypeAdapter extends TypeAdapter {
}
