/*
 * Builds print payloads for three small receipt kinds, chosen by the constructor through the type
 * field: an information receipt (0), a delivery header (1) and a barcode (2). tag holds either the
 * PosApplication or the barcode string, and initMessage casts it according to type, so each
 * constructor sets tag and type before building. The delivery constructor discards the build
 * result and stores an empty message. Every type posts to the same endpoint.
 */
package app.mibenix;

import android.text.Layout;

import app.enums.PrintJobType;
import app.format.AppUtils;
import app.model.Location;
import app.model.Receipt2;
import app.model.User2;
import app.receipt.PrintRequest;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import io.sentry.internal.debugmeta.c_2;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MibeNixReceipt extends PrintRequest {
  public final int type;
  /**
   * Holds a PosApplication for types 0 and 1 and the barcode String for type 2; a mismatch makes
   * the cast in initMessage fail and the message stay empty.
   */
  public final Object tag;

  public MibeNixReceipt(String barcode, Receipt2 r) {
    super(r, PrintJobType.barcode);
    tag = barcode;
    type = 2;
    message = initMessage();
  }
  
  public MibeNixReceipt(Receipt2 r, PosApplication ctx) {
    super(r, PrintJobType.other);
    tag = ctx;
    type = 0;
    message = initMessage();
  }
  
  public MibeNixReceipt(Receipt2 r, Location location, PosApplication ctx) {
    super(r, PrintJobType.delivery);
    tag = ctx;
    type = 1;
    // The return value is ignored and message is forced to "", whatever initMessage produces.
    initMessage();
    message = "";
  }
  
  @Override
  public final String getEndpoint() {
    // Every branch, including unknown types, returns the same endpoint.
    switch(type) {
      case 0:
      case 1:
      case 2:
      default:
        return "/printMibeNix";
    }
  }

  @Override
  public final String initMessage() {
    String message = "";
    try {
      switch(type) {
        case 0:
            final PosApplication ctx = ((PosApplication) tag);
          try {
            // A missing location or cashier does not abort the receipt; each affected line prints
            // the undefined text instead.
            final Location loc = ctx.getCurrentLocation();
            final User2 cashier = ctx.getCurrentCashier();
            c_2 receipt =
                    new c_2(
                            UUID.randomUUID());
            receipt.m(ctx.getString(R.string.po_it_santo), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
            receipt.k(ctx.getString(R.string.manufacturer) + ": POSfiscal");
            receipt.k(ctx.getString(R.string.time) + ": " + AppUtils.currentDateTime());
            receipt.k(ctx.getString(R.string.location) + " " + (loc == null ? ctx.getString(R.string.undefined) : loc.displayName));
            // The address line shows the location's phone field.
            receipt.k(ctx.getString(R.string.address) + ": " + (loc == null ? ctx.getString(R.string.undefined) : loc.phone));
            receipt.k(ctx.getString(R.string.user) + ": " + (cashier == null ? ctx.getString(R.string.undefined) : cashier.getDisplayName()));
            message = receipt.F().toString();
          } catch(Exception e) {
            e.toString();
          }
          break;
        case 1:
        try {
          final PosApplication ctx2 = ((PosApplication) tag);
          UUID.randomUUID();
          ArrayList<TextLine> lines = new ArrayList<>();
          lines.add(new TextLine("- " + ctx2.getString(R.string.delivery_header) + " -", FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2));
          // the delivery layout is never completed, so this type always yields an empty message
          throw null;
        } catch(Exception e) {
          e.toString();
        }
          break;
        case 2: // barcode
        default:
          try {
            UUID id = UUID.randomUUID();
            ArrayList<TextLine> lines = new ArrayList<>();
            // The barcode string goes in unchanged as the only line of the payload.
            lines.add(new BarcodeLine(((String)tag)));
            JSONObject ps = new JSONObject();
            JSONArray linesArray = new JSONArray();
            // Each line's toJson array is flattened into one "lines" array, so a line yielding
            // three objects adds three entries.
            for(TextLine tl : lines) {
                JSONArray reqjson = tl.toJson();
                for (int req1 = 0; req1 < reqjson.length(); req1++) {
                  linesArray.put(reqjson.getJSONObject(req1));
                }
            }
            ps.put("lines", linesArray);
            // The payload is a JSON object with the flattened "lines" and a fresh random "id"; any
            // failure leaves the message as "".
            ps.put("id", id.toString());
            message = ps.toString();
          } catch(Exception e) {
            e.toString();
          }
      }
    } catch(Exception e) {
      e.toString();
    }
    return message;
  }
}
