/*
 * Builds the JSON body of an item-return print request that is sent to /printRefunds. The
 * constructor builds the message once from the order's filtered items. Each returned item becomes
 * one JSON entry, or a prepared item with a parent is expanded into one entry per active sub-item.
 * Each entry carries a name of at most 80 characters, a quantity, a unit price in cents and, when
 * it is non-zero, a discount in cents with a direction. Cashier initials are added only when the
 * printer reports item 40.
 */
package app.mibenix;

import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;
import app.model.User2;
import app.print.helpers.PrinterUtils;
import app.receipt.PrintRequest;

import com.galmelor.poslib.PosApplication;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemReturnMessage extends PrintRequest {

  public final PosApplication context;
  public final User2 cashier;
  /**
   * Raw set checked with contains against each OrderItem; any item found in it is left off the
   * return.
   */
  public final Set excluded;

  public ItemReturnMessage(
      Receipt2 receipt, Order order, User2 cashier, Set excluded, PosApplication context) {
    super(receipt, PrintJobType.item_return);
    this.order = order;
    this.cashier = cashier;
    this.context = context;
    this.excluded = excluded;
    // The message is built here, so order, cashier, context and excluded must all be assigned
    // above this line.
    message = initMessage();
  }

  @Override
  public boolean isLegacyStatusMode() {
    return false;
  }

  @Override
  public String initMessage() {
    try {
      var json = new JSONObject();
      json.put("receiptId", order.id);
      var array = new JSONArray();
      // Items are skipped when they are inactive, have no parent, or appear in excluded; the
      // survivors are either expanded or written directly.
      for (OrderItem item : order.filterItems(true)) {
        if (!item.active) {
          continue;
        }
        if (item.parent == null) {
          continue;
        }
        if (excluded.contains(item)) {
          continue;
        }
        var context = this.context;
        // Prepared items with a parent are not written themselves; each of their active sub-items
        // becomes its own entry.
        if (item.hasParent() && item.isPrepared()) {
          // each component is reported as a separate line
          for (OrderItem component : item.getActiveSubItems()) {
            double unitPriceRounded = AppUtils.roundTo2Decimals(component.basePrice);
            double unpaidRounded = AppUtils.roundTo2Decimals(component.getUnpaidAmount());
            double unitPricePaid = unitPriceRounded + unpaidRounded;
            double quantity = component.getRoundedPrice();
            double toPay = PrinterUtils.roundPriceToScale(component, unitPricePaid);
            // discount = round2(toPay × quantity) − unitPricePaid + unpaidRounded. With basePrice
            // 10, unpaid 0, toPay 10 and quantity 1, the result is 10 − 10 + 0 = 0 and no discount
            // keys are written. With unpaid 1.5 and toPay 11.5, the result is 11.5 − 11.5 + 1.5 =
            // 1.5, written as 150 with "Decrease".
            double discount =
                new BigDecimal(toPay * quantity, MathContext.DECIMAL32)
                        .setScale(2, RoundingMode.HALF_UP)
                        .doubleValue()
                    - unitPricePaid
                    + unpaidRounded;
            JSONObject itemJson = new JSONObject();
            String itemName =
                PrinterUtils.getItemDisplayName(
                    component, false, context, type, 1);
            // Names are cut to their first 80 characters; shorter names pass unchanged.
            itemJson.put("name", itemName.substring(0, Math.min(itemName.length(), 80)));
            itemJson.put("quantity", quantity);
            // Prices are sent as whole cents, for example 12.34 becomes 1234.
            itemJson.put("priceSingle", (int) Math.round(toPay * 100.0));
            if (discount != 0d) {
              itemJson.put("discount", (int) Math.round(discount * 100.0));
              // A positive discount is labelled Decrease; a negative one is labelled Increase.
              itemJson.put("discountType", discount > 0d ? "Decrease" : "Increase");
            }
            array.put(itemJson);
          }
        } else {
          // This branch computes the same values as the component loop, but for the item itself.
          double unitPriceRounded = AppUtils.roundTo2Decimals(item.basePrice);
          double quantity = item.getRoundedPrice();
          double unpaidRounded = AppUtils.roundTo2Decimals(item.getUnpaidAmount());
          double unitPricePaid = unitPriceRounded + unpaidRounded;
          double toPay = PrinterUtils.roundPriceToScale(item, unitPricePaid);
          double discount =
              new BigDecimal(toPay * quantity, MathContext.DECIMAL32)
                      .setScale(2, RoundingMode.HALF_UP)
                      .doubleValue()
                  - unitPricePaid
                  + unpaidRounded;
          JSONObject itemJson = new JSONObject();
          String itemName =
              PrinterUtils.getItemDisplayName(
                  item, false, context, type, 1);
          itemJson.put("name", itemName.substring(0, Math.min(itemName.length(), 80)));
          itemJson.put("quantity", quantity);
          itemJson.put("priceSingle", (int) Math.round(toPay * 100.0));
          if (discount != 0d) {
            itemJson.put("discount", (int) Math.round(discount * 100.0));
            itemJson.put("discountType", discount > 0d ? "Decrease" : "Increase");
          }
          array.put(itemJson);
        }
      }
      json.put("items", array);
      // Initials are written only when printer.hasItem(40) is true.
      if (printer.hasItem(40)) {
        String short_ = cashier.getShortName();
        short_ = TextFormat.sanitizeText(short_);
        if (short_.isEmpty()) {
          // A short name that is empty after sanitizing is replaced by "SW". The result is then
          // cut to two characters, so "ABC" becomes "AB".
          short_ = "SW";
        }
        json.put("cashierInitials", short_.substring(0, Math.min(short_.length(), 2)));
      }
      return json.toString();
    } catch (Exception ex) {
      ex.toString();
      return "";
    }
  }

  @Override
  public String getEndpoint() {
    return "/printRefunds";
  }
}
