/*
 * A single printable line holding text, typeface, alignment and font size. toJson turns it into an
 * array of JSON objects for the print request, one object per printed line, and subclasses
 * override toJson for other kinds of line.
 */
package app.mibenix;

import android.text.Layout;

import app.format.TextFormat;
import app.util.StringHelpers;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextLine {

  public final String text;
  public final FontStyle typeface;
  public final Layout.Alignment alignment;
  public final int fontSize;

  /**
   * Defaults: NORMAL typeface, ALIGN_NORMAL alignment, font size 1.
   */
  public TextLine(String text) {
    this.text = text;
    typeface = FontStyle.NORMAL;
    alignment = Layout.Alignment.ALIGN_NORMAL;
    fontSize = 1;
  }

  public TextLine(
      String text, FontStyle typeface, Layout.Alignment alignment, int fontSize) {
    this.text = text;
    this.typeface = typeface;
    this.alignment = alignment;
    this.fontSize = fontSize;
  }

  @SneakyThrows
  public JSONArray toJson() {
    var array = new JSONArray();
    var text = this.text;
    // Text of exactly 100 characters stays one object; longer text is split by splitIntoLines(100,
    // …), and each piece gets the same alignment, typeface and size.
    boolean needSplit = text.length() > 100;
    var texts = needSplit ? TextFormat.splitIntoLines(100, text) : List.of(text);
    var typeface = this.typeface;
    var fontSize = this.fontSize;
    var alignment = this.alignment;
    for (String s : texts) {
      JSONObject obj = new JSONObject();
      obj.put("text", s);
      obj.put("alignment", alignment.name());
      obj.put("typeface", typeface);
      // The numeric size is written as the name returned by StringHelpers.printerSizeName, not as
      // the number.
      obj.put("fontSize", StringHelpers.printerSizeName(fontSize));
      array.put(obj);
    }
    return array;
  }

}
