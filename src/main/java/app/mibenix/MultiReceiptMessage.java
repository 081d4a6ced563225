/*
 * Builds one of four print messages, picked by an integer variant fixed in the constructor, and
 * sends them all the same way. Each constructor stores its arguments and then calls initMessage,
 * which switches on variant: an order's receipt text plus its signature, an order's points text
 * written directly as JSON, the current location's city and region codes, or a short slip with
 * date, order name and secondary number. getOrder, getEndpoint and onUnableToReadResponse also
 * switch on variant, but every branch returns or does the same thing.
 */
package app.mibenix;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.print.helpers.PrinterUtils;
import app.model.Order;
import app.model.Receipt2;
import commands.Printable;
import app.receipt.PrintRequest;

import android.content.Context;
import android.text.Layout;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import io.sentry.internal.debugmeta.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One request type with four layouts chosen by variant. Every variant posts to "/printMibeNix"
 * and shares the same failure handling.
 */
final public class MultiReceiptMessage extends PrintRequest implements Printable{

    /**
     * Variant codes; initMessage sends any value other than 0, 1 or 2 to the short-order layout,
     * including unknown values given to the first constructor.
     */
    private static final int TYPE_ORDER_FULL = 0;
    private static final int TYPE_ORDER_BONUS_OR_DEBT = 1;
    private static final int TYPE_MENU = 2;
    private static final int TYPE_SMALL_ORDER = 3;

    /*
     * Selects which receipt layout is built
     */
    public final int variant;
    /**
     * Typed as Context, so the first three layouts cast it to PosApplication; the first two
     * constructors pass a PosApplication, while the third accepts any Context and always gets the
     * default layout, which only calls getString on it.
     */
    public final Context context;

    /**
     * The caller chooses the variant, so any layout can be built here; the job type stays
     * client_card_code whatever variant is given.
     */
    public MultiReceiptMessage(int variant, Order selected, Receipt2 printer, PosApplication context) {
        super(printer, PrintJobType.client_card_code);
        this.variant = variant;
        this.order = selected;
        this.context = context;
        message = initMessage();
    }

    /**
     * Takes no order, because the menu layout reads only the current location.
     */
    public MultiReceiptMessage(Receipt2 printer, PosApplication context) {
        super(printer, PrintJobType.other);
        variant = TYPE_MENU;
        this.context = context;
        message = initMessage();
    }

    /**
     * The order is needed here, since the default layout calls getDisplayName and
     * getSecondaryNumber on it; a null order throws inside initMessage and leaves message empty.
     */
    public MultiReceiptMessage(Context context, Order order, Receipt2 printer) {
        super(printer, PrintJobType.short_no);
        variant = TYPE_SMALL_ORDER;
        this.order = order;
        this.context = context;
        message = initMessage();
    }

    @Override
    public final Order getOrder() {
        // Every case returns the same field, so the result does not depend on variant.
        switch (variant) {
            case TYPE_ORDER_FULL:
                return order;
            case TYPE_ORDER_BONUS_OR_DEBT:
                return order;
            case TYPE_MENU:
                return order;
            case TYPE_SMALL_ORDER:
                return order;
        }
        return order;
    }


    @Override
    public final String getEndpoint() {
        // All variants, and any unknown value, map to the same endpoint.
        switch (variant) {
            case TYPE_ORDER_FULL:
                return "/printMibeNix";
            case TYPE_ORDER_BONUS_OR_DEBT:
                return "/printMibeNix";
            case TYPE_MENU:
                return "/printMibeNix";
            case TYPE_SMALL_ORDER:
                return "/printMibeNix";
        }
        return "/printMibeNix";

    }



    @Override
    public final void onUnableToReadResponse(PosApplication card, PrintJob receipt, Receipt2 printerx) {
        // Each case runs the superclass handling first and then shows the non-fiscalization alert
        // only when an order is set; the steps after the switch give unknown variants the same
        // behaviour.
        switch (variant) {
            case TYPE_ORDER_FULL:
                super.onUnableToReadResponse(card, receipt, printerx);
                Order order = this.order;
                if (order != null) {
                    PrinterUtils.showFiscalAlert(order, receipt, printerx, card, AlertType.nonFiscalizationAlert);
                }
                return;
            case TYPE_ORDER_BONUS_OR_DEBT:
                super.onUnableToReadResponse(card, receipt, printerx);
                order = this.order;
                if (order != null) {
                    PrinterUtils.showFiscalAlert(order, receipt, printerx, card, AlertType.nonFiscalizationAlert);
                }
                return;
            case TYPE_MENU:
                super.onUnableToReadResponse(card, receipt, printerx);
                order = this.order;
                if (order != null) {
                    PrinterUtils.showFiscalAlert(order, receipt, printerx, card, AlertType.nonFiscalizationAlert);
                }
                return;
            case TYPE_SMALL_ORDER:
                super.onUnableToReadResponse(card, receipt, printerx);
                order = this.order;
                if (order != null) {
                    PrinterUtils.showFiscalAlert(order, receipt, printerx, card, AlertType.nonFiscalizationAlert);
                }
                return;
        }
        super.onUnableToReadResponse(card, receipt, printerx);
        Order order = this.order;
        if (order != null) {
            PrinterUtils.showFiscalAlert(order, receipt, printerx, card, AlertType.nonFiscalizationAlert);
        }
    }

    @Override
    public final String initMessage() {
        // Starts empty so that a failure in any branch returns an empty string instead of null.
        String message = "";
        switch (variant) {
            case TYPE_ORDER_FULL:
                try {
                    c_2 core = new c_2(UUID.randomUUID());
                    // The receipt text comes from the current location formatted for this order,
                    // is split by TextFormat.splitIntoLines with 100, and each piece is passed to
                    // k in order.
                    String data = ((PosApplication) context).getCurrentLocation().formatReceipt(order);
                    List<String> lines = TextFormat.splitIntoLines(100, data);
                    for (String line : lines) {
                        core.k(line);
                    }
                    core.k("");
                    ((ArrayList) core.d).add(new PairedTextLine(order.signature));
                    message = core.F().toString();

                } catch (Exception e) {
                    e.toString();
                }
                return message;
            case TYPE_ORDER_BONUS_OR_DEBT:
                try {

                    // This layout does not use c_2 and writes the JSON itself: a lines array built
                    // from each TextLine's toJson entries and an id from a fresh UUID.
                    UUID uuid = UUID.randomUUID();

                    ArrayList<TextLine> allLines = new ArrayList<>();
                    String text0 = ((PosApplication) context).getCurrentLocation().formatPoints(order);
                    List<String> lines = TextFormat.splitIntoLines(100, text0);
                    for (String line : lines) {
                        allLines.add(new TextLine(line));
                    }
                    JSONObject json = new JSONObject();
                    JSONArray array = new JSONArray();
                    // A TextLine may yield several JSON objects; they are appended one by one so
                    // lines stays one flat array, not an array of arrays.
                    for (TextLine line : allLines) {
                        JSONArray subArray = line.toJson();
                        for (int i = 0; i < subArray.length(); i++) {
                            array.put(subArray.getJSONObject(i));
                        }
                    }
                    json.put("lines", array);
                    json.put("id", uuid.toString());
                    message = json.toString();
                } catch (Exception e) {
                    e.toString();
                }
                return message;
            case TYPE_MENU:
                PosApplication application = (PosApplication) this.context;
                try {
                    c_2 core = new c_2(UUID.randomUUID());

                    // Splits the location's cityCode and pairs its regionCode after a blank entry;
                    // no order is read in this branch.
                    List<String> lines = TextFormat.splitIntoLines(100, application.getCurrentLocation().cityCode);
                    for (String line : lines) {
                        core.k(line);
                    }
                    core.k("");
                    ((ArrayList) core.d).add(new PairedTextLine(application.getCurrentLocation().regionCode, 0));
                    message = core.F().toString();

                } catch (Exception e) {
                    e.toString();
                }
                return message;
            // Reached for TYPE_SMALL_ORDER and for any variant not listed above.
            default:
                try {
                    c_2 core = new c_2(UUID.randomUUID());


                    // Adds the current date and time, a labelled order name, then the secondary
                    // number passed to m with normal style and center alignment.
                    core.k(AppUtils.currentDateTime());
                    core.k(context.getString(2131953745) + ":");
                    core.k(order.getDisplayName());
                    core.m(String.valueOf(order.getSecondaryNumber()), FontStyle.NORMAL, Layout.Alignment.ALIGN_CENTER, 3);
                    message = core.F().toString();
                } catch (Exception e) {
                    e.toString();
                }
                return message;
        }
    }
}
