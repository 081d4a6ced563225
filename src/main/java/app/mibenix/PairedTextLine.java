/*
 * A text line that renders either as a left/right pair or as a QR code, depending on mode. Mode is
 * set by the constructor used: the two constructors taking rightText select pair rows, and the
 * other two select the QR form.
 */
package app.mibenix;

import android.text.Layout;

import app.format.TextFormat;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PairedTextLine extends TextLine {

  public final int mode;

  public PairedTextLine(String text, String rightText) {
    super(text);
    mode = 0;
    this.rightText = rightText;
  }

  public final String rightText;

  public PairedTextLine(String text) {
    super(text);
    mode = 1;
    rightText = null;
  }


  /**
   * Mode 0, built bold, centered and at size 1 through the four-argument TextLine constructor.
   */
  public PairedTextLine(String text, String rightText, int fontSize) {
    super(text, FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 1);
    mode = 0;
    this.rightText = rightText;
  }

  /**
   * Unlike the single-argument form, rightText is "" here, so the QR object still gets an empty
   * "description".
   */
  public PairedTextLine(String text, int fontSize) {
    super(text);
    mode = 1;
    rightText = "";
  }

  @Override
  @SneakyThrows
  public JSONArray toJson() {
    switch (mode) {
      case 0:
        var array = new JSONArray();
        // Left text longer than 40 characters is cut to its first 40 characters, with no wrapping.
        boolean leftSplit = text.length() > 40;
        var leftText = leftSplit ? text.substring(0, 40) : text;
        var rightText = this.rightText;
        boolean rightSplit = rightText.length() > 40;
        var typeface = this.typeface;
        // A right text over 40 characters becomes one row per piece returned by splitIntoLines(40,
        // …). Every row repeats the same left text and typeface.
        if (rightSplit) {
          var texts = TextFormat.splitIntoLines(40, rightText);
          for (String right : texts) {
            JSONObject left = new JSONObject();
            left.put("leftText", leftText);
            left.put("rightText", right);
            left.put("typeface", typeface);
            array.put(left);
          }
        } else {
          JSONObject left = new JSONObject();
          left.put("leftText", leftText);
          left.put("rightText", rightText);
          left.put("typeface", typeface);
          array.put(left);
        }
        return array;
      // QR form: the text goes under "qrCode", and "description" is added only when rightText is
      // non-null.
      default:
        var array2 = new JSONArray();
        JSONObject obj = new JSONObject();
        obj.put("qrCode", text);
        if (this.rightText != null) {
          obj.put("description", this.rightText);
        }
        array2.put(obj);
        return array2;
    }
  }

}
