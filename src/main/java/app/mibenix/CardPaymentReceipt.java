/*
 * Builds the text of a card payment receipt and sends it as a print request to the /printMibeNix
 * endpoint. The constructor stores the transaction, location, order and flags, then calls
 * initMessage. initMessage parses the transaction's histor_json details once and passes the
 * resulting JSONObject, or null, to each append method in a fixed order. Each method prefers
 * values from that JSON and falls back to fields of the transaction when it is absent. A
 * dcc_transaction flag in the details switches labels to fixed English text and adds currency and
 * exchange-rate sections.
 */
package app.mibenix;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;

import model.CardAcquisitionReference;
import app.model.Location;
import app.model.Order;
import app.model.Receipt2;
import app.model.TextUtil;

import format.PaymentReceipt;

import io.sentry.internal.debugmeta.c_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import commands.Printable;
import mapping.DeviceTypeMapper;

import app.enums.PrintJobType;
import app.print.helpers.PrinterUtils;
import app.enums.AlertType;
import app.receipt.PrintRequest;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

public final class CardPaymentReceipt extends PrintRequest implements Printable {
    /**
     * Both formats are static and shared by every receipt; dates print day-month-year and times on
     * a 24-hour clock with English symbols regardless of device locale.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    public final PaymentReceipt transaction;
    public final Location location;
    public final PosApplication context;
    public final int transactionType;
    public final boolean isCopy;
    /**
     * Set during initMessage from the details' terminal_protocol name or from
     * transaction.provider; later sections compare or print it, so it must be resolved before they
     * run.
     */
    public CardAcquisitionReference terminalProtocol;

    public CardPaymentReceipt(Receipt2 r, PosApplication context, int transactionType, Location location, Order receiptOrder, PaymentReceipt transaction, boolean isCopy) {
        super(r, PrintJobType.credit_card_confirmation);

        this.transaction = transaction;
        this.location = location;
        this.context = context;
        this.isCopy = isCopy;
        this.transactionType = transactionType;
        this.order = receiptOrder;
        // Runs last because the build reads transaction, location, isCopy, transactionType and
        // order, all of which must already be assigned.
        message = initMessage();
    }

    /**
     * String.split drops trailing empty pieces but keeps inner ones, so "A\n\n\nB" gives four
     * calls to k ("A", "", "", "B") while "A\n" gives just one; an empty value still yields a
     * single "" piece.
     */
    public static void appendLines(c_2 builder, String value) {
        String[] text = value.split("\n");
        for (String msg : text) {
            builder.k(msg);
        }
    }

    @Override
    public final String getEndpoint() {
        return "/printMibeNix";
    }

    @Override
    public final String initMessage() {
        try {
            JSONObject ts = null;
            // A parse failure is swallowed and leaves ts null, so every section then uses the
            // transaction's own fields, exactly as when histor_json is missing.
            if (transaction != null && transaction.histor_json != null) {
                try {
                    ts = new JSONObject(transaction.histor_json);
                } catch (Exception e) {
                    e.toString();
                }
            }

            // DCC transactions are printed with the English texts instead of the app's resources
            boolean nativeLang = false;
            if (ts != null) {
                try {
                    if (ts.has("dcc_transaction")) {
                        nativeLang = ts.getBoolean("dcc_transaction");
                    }
                } catch (Exception e) {
                    e.toString();
                }
            }

            // If terminal_protocol names no constant of CardAcquisitionReference, valueOf throws
            // and the catch leaves terminalProtocol as it was, which is null on the first build;
            // details without the key fall back to transaction.provider.
            if (ts != null) {
                try {
                    if (ts.has("terminal_protocol")) {
                        terminalProtocol = CardAcquisitionReference.valueOf(ts.getString("terminal_protocol"));
                    } else {
                        terminalProtocol = transaction.provider;
                    }
                } catch (Exception e) {
                    e.toString();
                }
            } else if (transaction != null) {
                terminalProtocol = transaction.provider;
            }

            c_2 receipt = new c_2(
                    UUID.randomUUID());
            ((ArrayList) receipt.d).add(new TextLine(getTitle(nativeLang), FontStyle.NORMAL, Layout.Alignment.ALIGN_CENTER, 1));
            appendTerminalInfo(ts, nativeLang, receipt);
            receipt.k("");
            appendCardDetails(ts, nativeLang, receipt);
            receipt.k("");
            appendAmount(ts, nativeLang, receipt);
            receipt.k("");
            // The currency section sits between the amount and the cardholder verification, and
            // the exchange-rate note between verification and authorization, only for DCC
            // receipts.
            if (nativeLang) {
                appendCurrencyInfo(receipt, ts);
                receipt.k("");
            }

            appendCardholderVerification(ts, nativeLang, receipt);
            receipt.k("");
            if (nativeLang) {
                appendExchangeRateInfo(receipt, ts);
                receipt.k("");
            }

            appendAuthorization(ts, nativeLang, receipt);
            // The order number line uses the order's display name with a leading "#", e.g. "ORDER
            // NO: #12" for display name "12" in English mode.
            if (order != null) {
                receipt.k(localize("ORDER NO:", R.string.order_no_print, nativeLang) + " #" + order.getDisplayName());
            }

            appendDateTime(nativeLang, receipt);
            // Printed only when a protocol was resolved above; with no details and no transaction
            // this line is skipped.
            if (terminalProtocol != null) {
                receipt.k(localize("PAYMENT SERVICE PROVIDER", R.string.payment_service_provider, nativeLang) + ": " + terminalProtocol.getProviderName());
            }

            receipt.k("");
            // The resource text is passed through String.format with an empty string as its single
            // argument.
            receipt.k(nativeLang ? "Thank you and we invite you again" : String.format(context.getString(R.string.thank_you), ""));
            receipt.k("");
            // The copy or original marker is always the last line, bold and centered.
            receipt.m(isCopy ? localize("COPY", R.string.copy, nativeLang) : localize("ORIGINAL", R.string.original, nativeLang), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 1);
            // Any exception escaping a section, including ones the section methods do not catch
            // themselves, lands in the catch below and the whole receipt becomes an empty message.
            return receipt.F().toString();
        } catch (Exception e) {
            e.toString();
            return "";
        }
    }

    /**
     * AID is taken from the details whenever they parsed. If the details lack "AID",
     * transaction.aid is not used as a fallback.
     */
    public final void appendTerminalInfo(JSONObject ts, boolean isGlobalTransaction, c_2 bld) {
        // TID and MID come from the transaction whether or not details exist; the transaction
        // number comes only from the details.
        if (transaction != null && !TextUtils.isEmpty(transaction.tid)) {
            bld.k("TID: " + transaction.tid);
        }

        try {
            if (ts != null && ts.has("transaction_number")) {
                bld.k(localize("TRANSACTION NO:", R.string.transaction_no, isGlobalTransaction) + " " + ts.getString("transaction_number"));
            }
        } catch (Exception e) {
            e.toString();
        }

        if (transaction != null && !TextUtils.isEmpty(transaction.merchantId)) {
            bld.k("MID: " + transaction.merchantId);
        }

        if (ts != null) {
            try {
                if (ts.has("AID")) {
                    bld.k("AID: " + ts.getString("AID"));
                }
            } catch (Exception e) {
                e.toString();
            }
        } else if (transaction != null && !TextUtils.isEmpty(transaction.aid)) {
            bld.k("AID: " + transaction.aid);
        }
    }

    public final void appendCardDetails(JSONObject ts, boolean isGlobalTransaction, c_2 bld) {
        // When details exist, brand and PAN are read only from them; transaction.maskedPan is used
        // only when the details are missing entirely, not when they just lack "PAN".
        if (ts != null) {
            try {
                if (ts.has("reader_used") && ts.has("brand_name")) {
                    // For brand_name "BRAND" and reader_used "CHIP" this prints "BRAND (CHIP)",
                    // followed by brand_name_extra on its own line when present.
                    bld.k(ts.getString("brand_name") + " (" + ts.getString("reader_used") + ")");
                    if (ts.has("brand_name_extra")) {
                        bld.k(ts.getString("brand_name_extra"));
                    }
                } else if (ts.has("brand_name")) {
                    bld.k(ts.getString("brand_name"));
                }

                if (ts.has("PAN")) {
                    bld.k(ts.getString("PAN") + "   " + localize("Valid to", R.string.valid_to, isGlobalTransaction) + "  **/**");
                }
            } catch (Exception e) {
                e.toString();
            }
        } else if (transaction != null) {
            if (!TextUtils.isEmpty(transaction.maskedPan)) {
                bld.k(transaction.maskedPan + "   " + localize("Valid to", R.string.valid_to, isGlobalTransaction) + "  **/**");
            }
        }
    }

    /**
     * The title is repeated here in bold; if transaction is null only that title line is added and
     * no amount is printed.
     */
    public final void appendAmount(JSONObject ts, boolean isGlobalTransaction, c_2 bld) {
        String title = getTitle(isGlobalTransaction);
        bld.m(title, FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
        if (transaction != null) {
            Location loc = location;
            if (ts != null) {
                try {
                    // The voided transaction number is shown only when transactionType equals 3
                    // and the details carry transaction_voided_no.
                    if (ts.has("transaction_voided_no") && transactionType == 3) {
                        bld.m(localize("VOIDED TRANSACTION NO:", R.string.original_transaction_number, isGlobalTransaction) + " " + ts.getString("transaction_voided_no"), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
                    }

                    // Currency choice order is transaction_currency, then terminal_currency, then
                    // location.phone with transaction.amount. With transaction_amount 12.5 and
                    // currency "ABC" the line reads "AMOUNT: 12.50 ABC", though the default locale
                    // may print "12,50".
                    if (ts.has("transaction_currency") && ts.has("transaction_amount")) {
                        bld.m(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.amount, isGlobalTransaction), ts.getDouble("transaction_amount"), ts.getString("transaction_currency")), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
                    } else if (ts.has("terminal_currency") && ts.has("transaction_amount")) {
                        bld.m(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.amount, isGlobalTransaction), ts.getDouble("transaction_amount"), ts.getString("terminal_currency")), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
                    } else {
                        bld.m(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.amount, isGlobalTransaction), transaction.amount, loc.phone), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
                    }

                } catch (JSONException e) {
                    e.toString();
                    // Only JSONException is caught here, falling back to the transaction amount;
                    // any other exception propagates to initMessage and empties the whole receipt.
                    bld.m(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.amount, isGlobalTransaction), transaction.amount, loc.phone), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
                }
            } else {
                bld.m(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.amount, isGlobalTransaction), transaction.amount, loc.phone), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
            }
        }
    }

    public final void appendDateTime(boolean isGlobalTransaction, c_2 receipt) {
        if (transaction != null && transaction.createdAt != null) {

            receipt.k(localize("DATE", R.string.date, isGlobalTransaction) + ": " + DATE_FORMAT.format(transaction.createdAt));
            receipt.k(localize("HOUR", R.string.hour, isGlobalTransaction) + ": " + TIME_FORMAT.format(transaction.createdAt));
        }
    }

    /**
     * English mode returns the literal passed in, e.g. localize("DATE", R.string.date, true) gives
     * "DATE"; otherwise the resource is read from context.
     */
    public final String localize(String global, int localResId, boolean isGlobal) {
        return isGlobal ? global : context.getString(localResId);
    }

    /**
     * All lines share one try block, so a failure on any key stops the remaining currency lines
     * from printing.
     */
    public final void appendCurrencyInfo(c_2 receipt, JSONObject ts) {
        if (ts != null) {
            try {
                // The converted amount and rate lines appear only when the details name a
                // transaction currency; markup and DCC text lines below do not depend on it.
                if (ts.has("transaction_currency")) {
                    if (ts.has("transaction_amount_in_terminal_currency")) {
                        receipt.k(String.format(Locale.getDefault(), "%s: %.2f %s", "TRANSACTION AMOUNT", ts.getDouble("transaction_amount_in_terminal_currency"), location.phone));
                    }

                    if (ts.has("currency_exchange_rate_label") && ts.has("currency_exchange_rate")) {
                        // With label "RATE", rate "4.30" and transaction_currency "ABC", this
                        // prints "RATE: 1 " followed by location.phone, then " = 4.30 ABC".
                        receipt.k(ts.getString("currency_exchange_rate_label") + ": 1 " + location.phone + " = " + ts.getString("currency_exchange_rate") + " " + ts.getString("transaction_currency"));
                    } else if (ts.has("currency_exchange_rate")) {
                        receipt.k("EXCHANGE RATE: 1 " + location.phone + " = " + ts.getString("currency_exchange_rate") + " " + ts.getString("transaction_currency"));
                    }
                }

                // Markup text comes first and its value after, separated by one space; both keys
                // must be present.
                if (ts.has("mark_up_value") && ts.has("mark_up_text")) {
                    receipt.k(ts.getString("mark_up_text") + " " + ts.getString("mark_up_value"));
                }

                if (ts.has("mark_up_info")) {
                    receipt.k(ts.getString("mark_up_info"));
                }

                // Each DCC text block is preceded by a blank line and may span several printed
                // lines through appendLines; empty values are skipped.
                if (ts.has("dcc_text_1") && !TextUtils.isEmpty(ts.getString("dcc_text_1"))) {
                    receipt.k("");
                    appendLines(receipt, ts.getString("dcc_text_1"));
                }

                if (ts.has("dcc_text_2") && !TextUtils.isEmpty(ts.getString("dcc_text_2"))) {
                    receipt.k("");
                    appendLines(receipt, ts.getString("dcc_text_2"));
                }
            } catch (Exception ex) {
                ex.toString();
            }
        }
    }

    public final void appendAuthorization(JSONObject ts, boolean isGlobalTransaction, c_2 bld) {
        if (ts != null) {
            try {
                // The richest format wins. With code "123456", card type "C", authorization type
                // "A" and subject type "S" it prints "AUTHORIZATION CODE: 123456 (C) (AS)", the
                // last two joined without a separator. Without the card and subject types it
                // prints "AUTHORIZATION CODE: (A) 123456".
                if (ts.has("authorization_type") && ts.has("authorization_code") && ts.has("card_authorization_type") && ts.has("subject_authorization_type")) {
                    bld.k(localize("AUTHORIZATION CODE", R.string.authorization_code, isGlobalTransaction) + ": " + ts.getString("authorization_code") + " (" + ts.getString("card_authorization_type") + ") (" + ts.getString("authorization_type") + ts.getString("subject_authorization_type") + ")");
                } else if (ts.has("authorization_type") && ts.has("authorization_code")) {
                    bld.k(localize("AUTHORIZATION CODE", R.string.authorization_code, isGlobalTransaction) + ": (" + ts.getString("authorization_type") + ") " + ts.getString("authorization_code"));
                } else if (ts.has("authorization_code")) {
                    bld.k(localize("AUTHORIZATION CODE", R.string.authorization_code, isGlobalTransaction) + ": " + ts.getString("authorization_code"));
                }

                // The cryptogram is labelled with emv_type when given, otherwise with "TC".
                if (ts.has("AC")) {
                    if (ts.has("emv_type")) {
                        bld.k(ts.getString("emv_type") + ": " + ts.getString("AC"));
                    } else {
                        bld.k("TC: " + ts.getString("AC"));
                    }
                }

                if (ts.has("blik_ref")) {
                    bld.k("RC: " + ts.getString("blik_ref"));
                }


                // The one-time code type is appended in parentheses only when both keys exist.
                if (ts.has("blik_otc") && ts.has("blik_otc_type")) {
                    bld.k("OTC: " + ts.getString("blik_otc") + " (" + ts.getString("blik_otc_type") + ")");
                } else if (ts.has("blik_otc")) {
                    bld.k("OTC: " + ts.getString("blik_otc"));
                }

            } catch (Exception e) {
                e.toString();
            }
        } else if (transaction != null) {
            // Without details only the authorization code and transaction certificate can be
            // printed, each skipped when empty.
            if (!TextUtils.isEmpty(transaction.authorisationCode)) {
                bld.k(localize("AUTHORIZATION CODE", R.string.authorization_code, isGlobalTransaction) + ": " + transaction.authorisationCode);
            }

            if (!TextUtils.isEmpty(transaction.transactionCertificate)) {
                bld.k("TC: " + transaction.transactionCertificate);
            }
        }
    }

    /**
     * Only transactionType 1 (charge wording) and 2 (credit wording) print anything; other types
     * add no verification text.
     */
    public final void appendCardholderVerification(JSONObject ts, boolean isGlobalTransaction, c_2 bld) {
        // The PIN message depends on whether the resolved terminalProtocol is PeP: PeP gets the
        // "account" wording, any other protocol or null gets "PIN CODE VERIFIED".
        CardAcquisitionReference currentTerminalProtocol = CardAcquisitionReference.PeP;
        boolean isCopy = this.isCopy;
        Context ctx = this.context;
        switch (transactionType) {
            case 1:
                if (ts != null) {
                    try {
                        if (ts.has("cardholder_authorization_enum")) {
                            String authEnum = ts.getString("cardholder_authorization_enum");

                            // The details string is parsed and mapped to a case number; a mapped
                            // value outside the listed cases prints nothing, and a parse failure
                            // is swallowed by the catch below.
                            switch (DeviceTypeMapper.ordinal(TextUtil.parseCardholderAuthorization(authEnum))) {
                                case 0:
                                    String msg = terminalProtocol == currentTerminalProtocol ? isGlobalTransaction ? "Please charge my account\nPIN IS CORRECT" : ctx.getString(R.string.pin_is_correct) : isGlobalTransaction ? "PIN CODE VERIFIED" : ctx.getString(R.string.pin_code_verified);
                                    appendLines(bld, msg);
                                    break;
                                case 1:
                                    // An original receipt leaves blank lines and a dashed line for
                                    // the signature, while a copy says no signature is required;
                                    // in English mode the signature text splits into five printed
                                    // lines, three of them blank.
                                    if (isCopy) {
                                        appendLines(bld, isGlobalTransaction ? "Please charge my account\nSIGNATURE NOT REQUIRED" : ctx.getString(R.string.signature_not_required));
                                    } else {
                                        appendLines(bld, isGlobalTransaction ? "Please charge my account\n\n\n------------\nSIGNATURE" : ctx.getString(R.string.charge_my_account_signature));
                                    }
                                    break;
                                case 2:
                                    appendLines(bld, isGlobalTransaction ? "Please charge my account\nSIGNATURE NOT REQUIRED" : ctx.getString(R.string.signature_not_required));
                                    break;
                                case 3:
                                    appendLines(bld, isGlobalTransaction ? "Please charge my account\nPASSWORD IS CORRECT" : ctx.getString(R.string.password_is_correct));
                            }
                        } else {
                            // Details without the cardholder authorization key, or no details at
                            // all, fall back to the no-signature-required text.
                            appendLines(bld, isGlobalTransaction ? "Please charge my account\nSIGNATURE NOT REQUIRED" : ctx.getString(R.string.signature_not_required));
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                } else {
                    appendLines(bld, isGlobalTransaction ? "Please charge my account\nSIGNATURE NOT REQUIRED" : ctx.getString(R.string.signature_not_required));
                }
                break;
            case 2:
                if (ts != null) {
                    try {
                        if (ts.has("cardholder_authorization_enum")) {
                            String authEnum = ts.getString("cardholder_authorization_enum");

                            // The credit branch handles only cases 0 to 2; case 3 and any other
                            // mapped value print nothing here.
                            switch (DeviceTypeMapper.ordinal(TextUtil.parseCardholderAuthorization(authEnum))) {
                                case 0:
                                    String msg = terminalProtocol == currentTerminalProtocol ? isGlobalTransaction ? "Please credit my account\nPIN IS CORRECT" : ctx.getString(R.string.credit_pin_is_correct) : isGlobalTransaction ? "PIN CODE VERIFIED" : ctx.getString(R.string.pin_code_verified);
                                    appendLines(bld, msg);
                                    break;
                                case 1:
                                    if (!isCopy) {
                                        appendLines(bld, isGlobalTransaction ? "Please credit my account\n\n\n------------\nSIGNATURE" : ctx.getString(R.string.credit_my_account_signature));
                                    } else {
                                        appendLines(bld, isGlobalTransaction ? "Please credit my account\nSIGNATURE NOT REQUIRED" : ctx.getString(R.string.server_signature_not_required));
                                    }
                                    break;
                                case 2:
                                    appendLines(bld, isGlobalTransaction ? "Please credit my account\nSIGNATURE NOT REQUIRED" : ctx.getString(R.string.server_signature_not_required));
                            }
                        } else {
                            appendLines(bld, isGlobalTransaction ? "Please credit my account\nSIGNATURE NOT REQUIRED" : ctx.getString(R.string.server_signature_not_required));
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                } else {
                    appendLines(bld, isGlobalTransaction ? "Please charge my account\nSIGNATURE NOT REQUIRED" : ctx.getString(R.string.server_signature_not_required));
                }
        }
    }

    public final String getTitle(boolean isGlobalTransaction) {
        // transactionType is mapped before the switch; any value outside cases 0 to 3 falls into
        // the default and is titled as a sale.
        switch (DeviceTypeMapper.ordinal(transactionType)) {
            case 0:
            default:
                return localize("SALE", R.string.sale, isGlobalTransaction);
            case 1:
                return localize("REFUND", R.string.refund, isGlobalTransaction);
            case 2:
                return localize("SALE VOIDED", R.string.sale_voided, isGlobalTransaction);
            case 3:
                return localize("TRANSACTION REJECTED", R.string.transaction_rejected, isGlobalTransaction);
        }
    }

    public final void appendExchangeRateInfo(c_2 receipt, JSONObject ts) {
        DateFormat format = DATE_FORMAT;
        if (ts != null) {
            try {
                // Ready-made exchange_info text from the details wins; otherwise a sentence naming
                // the provider and the transaction date is built, and only when a protocol was
                // resolved.
                if (ts.has("exchange_info")) {
                    receipt.m(ts.getString("exchange_info"), FontStyle.NORMAL, Layout.Alignment.ALIGN_CENTER, 1);
                } else if (terminalProtocol != null) {
                    receipt.k("Exchange rate is based on " + terminalProtocol.getProviderName() + " as at date: " + format.format(transaction.createdAt));
                }
            } catch (Exception ex) {
                ex.toString();
            }
        } else if (terminalProtocol != null) {
            receipt.k("Exchange rate is based on " + terminalProtocol.getProviderName() + " as at date: " + format.format(transaction.createdAt));
        }
    }

    @Override
    public final Order getOrder() {
        return order;
    }

    @Override
    public final void onUnableToReadResponse(PosApplication context, PrintJob printJob, Receipt2 purchaseReceipt) {
        super.onUnableToReadResponse(context, printJob, purchaseReceipt);
        // The base handling always runs first; the non-fiscalization alert is shown only when the
        // receipt is tied to an order.
        if (order != null) {
            PrinterUtils.showFiscalAlert(order, printJob, purchaseReceipt, context, AlertType.nonFiscalizationAlert);
        }
    }
}
