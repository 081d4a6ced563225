/*
 * A text line whose JSON form is a one-element array holding an object with a single "barcode" key
 * set to the line's text.
 */
package app.mibenix;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BarcodeLine extends TextLine {

  public BarcodeLine(String text) {
    super(text);
  }

  @Override
  @SneakyThrows
  public JSONArray toJson() {
    var array = new JSONArray();
    var obj = new JSONObject();
    obj.put("barcode", text);
    array.put(obj);
    return array;
  }
}
