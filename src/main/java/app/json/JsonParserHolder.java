/*
 * Building a holder creates a Gson JsonParser and keeps neither it nor the serializer.
 */
package app.json;

import com.google.gson.JsonParser;

import serialization.Serializer;

public final class JsonParserHolder {

  public JsonParserHolder(Serializer s) {
    new JsonParser();
  }
}
