/*
 * Builds the ordered list of printer commands and text lines for a card-payment slip. The
 * constructor picks the print job type from receiptType and calls initMessage. initMessage sets
 * line style and width from the printer model, parses the transaction's histor_json, and derives
 * the DCC flag and terminal protocol from it. It then appends blocks in a fixed order through the
 * add* helpers, which all write to the shared lines field and read lineStyle, lineLength, printer
 * and type. Where JSON keys are present they take priority over the transaction's own fields. When
 * the JSON cannot be parsed, json stays null and the transaction fallbacks run instead.
 */
package app.receipt3;

import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import app.fiscal.commands.SimpleCommand;
import app.enums.PrintJobType;
import format.PaymentReceipt;
import app.format.TextFormat;
import mapping.DeviceTypeMapper;
import app.model.Location;
import app.model.Order;
import app.model.PaymentProvider;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.TextUtil;
import app.print.sub.PrinterFiscalStatusCommand;
import commands.Printable;
import app.fiscal.base.ReceiptBase;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lines are built once, eagerly, inside the constructor, so every field below already holds its
 * final value once construction returns.
 */
public class CreditCardReceipt extends ReceiptBase implements Printable {
    public final int receiptType;
    public final Location currency;
    public final PosApplication context;
    public final boolean isCopy;
    public final PaymentReceipt transaction;
    /**
     * A raw list mixing PrinterFiscalStatusCommand, SimpleCommand, CutLine, TextLine and
     * FooterLine objects in paper order. Each initMessage call replaces it with a new list rather
     * than appending to the old one.
     */
    public LinkedList lines;
    /**
     * These defaults equal the POSNET_P values. A printer that is neither POSNET_P nor reports
     * hasItem(26) keeps them.
     */
    public int lineStyle = 711;
    public int lineLength = 38;
    /**
     * Set only by initMessage and read later by addProviderLines, addExchangeRateLines and
     * addSignatureLines. While it is null, the provider and exchange-rate-basis lines are left
     * out.
     */
    public PaymentProvider terminalProtocol;
    /**
     * Both formats use Locale.ENGLISH, so the output does not follow the device language:
     * day-month-year with dashes, and 24-hour time.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    /**
     * receiptType 1 selects credit_card_confirmation and every other value selects
     * credit_card_canceled. All fields must be assigned before initMessage runs, because it and
     * its helpers read printer, transaction, order, receiptType, isCopy and context.
     */
    public CreditCardReceipt(Receipt2 printer, PosApplication SM, int receiptType, Location location, Order order, PaymentReceipt transaction, boolean isCopy) {
        super(printer,receiptType==1? PrintJobType.credit_card_confirmation:PrintJobType.credit_card_canceled);
        this.printer = printer;
        this.transaction = transaction;
        this.currency = location;
        context = SM;
        this.isCopy = isCopy;
        this.order = order;
        this.receiptType = receiptType;
        // The built content lands in lines, and the null returned by initMessage is discarded.
        initMessage();
        this.message = null;
    }

    @Override
    public String initMessage() {
        // POSNET_P is tested first, so it gets 711/38 even when it also reports item 26. Example:
        // a non-POSNET_P printer with item 26 prints 28 characters per line in style 183.
        if (this.printer.printerModel == PrinterModel.POSNET_P) {
            lineStyle = 711;
            lineLength = 38;
        } else if (this.printer.hasItem(26)) {
            lineStyle = 183;
            lineLength = 28;
        }


        JSONObject json = null;

        // Any parse error is swallowed and leaves json null. json can therefore only be non-null
        // when transaction is non-null.
        if (transaction != null && transaction.histor_json != null) {
            try {
                json = new JSONObject(transaction.histor_json);
            } catch (Exception e) {
                e.toString();
            }
        }



        // The flag stays false unless the JSON carries dcc_transaction. Without JSON, a receipt is
        // never treated as DCC.
        boolean isDCCCardTransaction=false;

        if (json != null) {
            try {
                if (json.has("dcc_transaction")) {
                    isDCCCardTransaction = json.getBoolean("dcc_transaction");
                }
            } catch (Exception e) {
                e.toString();
            }
        }


        // terminal_protocol must name a PaymentProvider constant exactly. Otherwise valueOf
        // throws, the catch swallows it, and terminalProtocol is not set by this call. When the
        // key is absent, transaction.provider is used; that is safe to read because a non-null
        // json implies a non-null transaction.
        if( json!=null ) {
            try {
                if (json.has("terminal_protocol"))
                    terminalProtocol = PaymentProvider.valueOf( json.getString("terminal_protocol"));
                else
                    terminalProtocol=transaction.provider;
            }catch(Exception e) {
                e.toString();
            }
        } else if( transaction!=null ) {
            terminalProtocol=transaction.provider;
        }

        lines = new LinkedList();

        // Every printer model gets the fiscal status command first. The SimpleCommand(1) and the
        // CutLine below go only to non-POSNET_P printers.
        lines.add(new PrinterFiscalStatusCommand(order, printer, type));
        if (printer.printerModel != PrinterModel.POSNET_P) {
            lines.add(new SimpleCommand(1, printer, type));
        }
        if (printer.printerModel != PrinterModel.POSNET_P) {
            // The cut spacing depends on the receipt kind and on DCC; see getSpacing.
            lines.add(new CutLine(getSpacing(isDCCCardTransaction), printer));
        }

        addIdentifierLines(isDCCCardTransaction, json);

        // Blank separator lines are added unconditionally, so a helper that appends nothing still
        // leaves a blank line on paper.
        lines.add(new TextLine(lineStyle, printer, "\n", type));

        addCardLines(isDCCCardTransaction, json);

        lines.add(new TextLine(lineStyle, printer, "\n", type));

        // The title uses the five-argument TextLine form, the same one used for the amount,
        // voided-number and copy/original lines, padded to lineLength.
        lines.add(new TextLine(printer, lineStyle, TextFormat.padText(getTitle(isDCCCardTransaction), lineLength, true), type, true));

        addAmountLines(isDCCCardTransaction, json);

        lines.add(new TextLine(lineStyle, printer, "\n", type));

        //exchange rate block
        if (isDCCCardTransaction) {
            // In DCC mode the currency conversion details sit between the amount and the signature
            // block, and the exchange-rate basis comes after the signature block.
            addDccLines(json);
            lines.add(new TextLine(lineStyle, printer, "\n", type));
        }

        // signature & pin code block
        addSignatureLines(isDCCCardTransaction, json);
        lines.add(new TextLine(lineStyle, printer, "\n", type));


        //exchange rate based on block
        if (isDCCCardTransaction) {
            addExchangeRateLines(json);
            lines.add(new TextLine(lineStyle, printer, "\n", type));
        }


        // Authorization, order, date and provider lines follow one another with no blank
        // separators between them.
        addAuthorizationLines(isDCCCardTransaction, json);

        addOrderLines(isDCCCardTransaction);
        addDateLines(isDCCCardTransaction);
        addProviderLines(isDCCCardTransaction);

        lines.add(new TextLine(lineStyle, printer, "\n", type));
        addThankYouLines(isDCCCardTransaction);
        //copy
        lines.add(new TextLine(lineStyle, printer, "\n", type));
        addCopyLabel(isDCCCardTransaction);
        // Non-POSNET_P printers end the body with SimpleCommand(3), while POSNET_P gets three
        // blank lines instead.
        if (printer.printerModel != PrinterModel.POSNET_P) {
            lines.add(new SimpleCommand(3, printer));
        } else {
            lines.add(new TextLine(lineStyle, printer, "\n", type));
            lines.add(new TextLine(lineStyle, printer, "\n", type));
            lines.add(new TextLine(lineStyle, printer, "\n", type));
        }
        // An original gets an extra FooterLine built from the transaction and order. Every
        // receipt, copy or not, ends with the order-only FooterLine.
        if (!isCopy) lines.add(new FooterLine(printer, transaction, order, type));
        lines.add(new FooterLine(order, printer, type));

        return null;
    }

    /**
     * Nothing is printed without a creation time. Both the DATE and HOUR lines come from the same
     * createdAt value, formatted by the two static formats.
     */
    public final void addDateLines(boolean isDCCCardTransaction) {
        if (transaction == null || transaction.createdAt == null) return;

        lines.add(new TextLine(lineStyle, printer, localize("DATE", R.string.DATE, isDCCCardTransaction) + ": " + dateFormat.format(transaction.createdAt), type));
        lines.add(new TextLine(lineStyle, printer, localize("HOUR", R.string.HOUR, isDCCCardTransaction) + ": " + timeFormat.format(transaction.createdAt), type));
    }

    public final void addOrderLines(boolean isDCCCardTransaction) {
        if (order == null) return;

        // The display name is prefixed with " #". In DCC mode this reads "ORDER NO: #" followed by
        // the name.
        lines.add(new TextLine(lineStyle, printer, localize("ORDER NO:", R.string.ORDER_NO, isDCCCardTransaction) + " #" + order.getDisplayName(), type));
    }

    /**
     * TID and MID come only from transaction fields and the transaction number only from JSON. The
     * paper order is TID, transaction number, MID, AID, each line skipped when its source is
     * missing or empty.
     */
    public final void addIdentifierLines(boolean isDCCCardTransaction, JSONObject json) {

        if (transaction != null && !TextUtils.isEmpty(transaction.tid))
            lines.add(new TextLine(lineStyle, printer, "TID: " + transaction.tid, type));


        try {
            if (json != null) {
                if (json.has("transaction_number"))
                    lines.add(new TextLine(lineStyle, printer, localize("TRANSACTION NO:", R.string.TRANSACTION_NO, isDCCCardTransaction) + " " + json.getString("transaction_number"), type));
            }
        } catch (Exception e) {
            e.toString();
        }

        if (transaction != null && !TextUtils.isEmpty(transaction.merchantId))
            lines.add(new TextLine(lineStyle, printer, "MID: " + transaction.merchantId, type));

        // When json exists, only its AID is used, and transaction.aid is printed only
        // without json. Card number and authorization lines follow the same rule.
        if (json != null) {
            try {
                if (json.has("AID")) {
                    lines.add(new TextLine(lineStyle, printer, "AID: " + json.getString("AID"), type));
                }
            } catch (Exception e) {
                e.toString();
            }
        } else if (transaction != null && !TextUtils.isEmpty(transaction.aid)) {
            lines.add(new TextLine(lineStyle, printer, "AID: " + transaction.aid, type));
        }


    }

    public void addCardLines(boolean isDCCCardTransaction, JSONObject json) {
        if (json != null) {
            try {
                if (json.has("reader_used") && json.has("brand_name")) {
                    lines.add(new TextLine(lineStyle, printer, json.getString("brand_name") + " (" + json.getString("reader_used") + ")", type));

                    if (json.has("brand_name_extra"))
                        lines.add(new TextLine(lineStyle, printer, json.getString("brand_name_extra"), type));
                } else if (json.has("brand_name")) {
                    lines.add(new TextLine(lineStyle, printer, json.getString("brand_name"), type));
                }

                if (json.has("PAN")) {
                    lines.add(new TextLine(lineStyle, printer, json.getString("PAN") + "   " + localize("Valid to", R.string.valid_to, isDCCCardTransaction) + "  **/**", type));
                }


            } catch (Exception e) {
                e.toString();
            }
        } else if (transaction != null && !TextUtils.isEmpty(transaction.maskedPan)) {
            lines.add(new TextLine(lineStyle, printer, transaction.maskedPan + "   " + localize("Valid to", R.string.valid_to, isDCCCardTransaction) + "  **/**", type));
        }
    }

    /**
     * The text goes through addTextLines without padding, so a provider line longer than
     * lineLength is cut at that width and the remainder wrapped onto further lines.
     */
    public void addProviderLines(boolean isDCCCardTransaction) {
        if (terminalProtocol != null)
            addTextLines(localize("PAYMENT SERVICE PROVIDER", R.string.PAYMENT_SERVICE_PROVIDER, isDCCCardTransaction) + ": " + terminalProtocol.getDisplayName(), false);
    }

    /**
     * DCC receipts print the English literal as given. Otherwise the text argument is ignored and
     * the resource resId is read through context.
     */
    public final String localize(String text, int resId, boolean isDCCCardTransaction) {
        return isDCCCardTransaction ? text : context.getString(resId);
    }


    public final int getSpacing(boolean isDCCCardTransaction) {
        // DCC always needs more space than the non-DCC value in the same case. Example: ordinal 2
        // gives 38 with DCC and 33 without. Ordinals outside 0 to 3 give 29 either way.
        switch (DeviceTypeMapper.ordinal(receiptType)) {
            case 0:
                return isDCCCardTransaction ? 37 : 29;
            case 1:
                return isDCCCardTransaction ? 37 : 32;
            case 2:
                return isDCCCardTransaction ? 38 : 33;
            case 3:
                return isDCCCardTransaction ? 38 : 36;
            default:
                return 29;
        }

    }

    public String getTitle(boolean isDCCCardTransaction) {

        // Ordinal 0 and any unlisted ordinal both fall through to SALE.
        switch (DeviceTypeMapper.ordinal(receiptType)) {
            case 1:
                return localize("REFUND", R.string.REFUND, isDCCCardTransaction);
            case 2:
                return localize("SALE VOIDED", R.string.SALE_VOIDED, isDCCCardTransaction);
            case 3:
                return localize("TRANSACTION REJECTED", R.string.TRANSACTION_REJECTED, isDCCCardTransaction);
            default:
                return localize("SALE", R.string.SALE, isDCCCardTransaction);
        }

    }

    public final void addAuthorizationLines(boolean isDCCCardTransaction, JSONObject json) {

        if (json != null) {
            try {
                // The most detailed form whose keys are all present wins. Example in DCC mode:
                // code "A1", card type "C", authorization type "T", subject type "S" give
                // "AUTHORIZATION CODE: A1 (C) (TS)". The last two values are joined with no space.
                // With only type and code, the line reads "AUTHORIZATION CODE: (T) A1".
                if (json.has("authorization_type") && json.has("authorization_code") && json.has("card_authorization_type") && json.has("subject_authorization_type")) {
                    lines.add(new TextLine(lineStyle, printer, localize("AUTHORIZATION CODE", R.string.AUTHORIZATION_CODE, isDCCCardTransaction) + ": " + json.getString("authorization_code") + " (" + json.getString("card_authorization_type") + ") (" + json.getString("authorization_type") + json.getString("subject_authorization_type") + ")", type));
                } else if (json.has("authorization_type") && json.has("authorization_code")) {
                    lines.add(new TextLine(lineStyle, printer, localize("AUTHORIZATION CODE", R.string.AUTHORIZATION_CODE, isDCCCardTransaction) + ": (" + json.getString("authorization_type") + ") " + json.getString("authorization_code"), type));
                } else if (json.has("authorization_code")) {
                    lines.add(new TextLine(lineStyle, printer, localize("AUTHORIZATION CODE", R.string.AUTHORIZATION_CODE, isDCCCardTransaction) + ": " + json.getString("authorization_code"), type));
                }

                // The AC value is labelled with emv_type when present and with "TC" otherwise.
                if (json.has("AC")) {
                    if (json.has("emv_type"))
                        lines.add(new TextLine(lineStyle, printer, json.getString("emv_type") + ": " + json.getString("AC"), type));
                    else
                        lines.add(new TextLine(lineStyle, printer, "TC: " + json.getString("AC"), type));

                }

                // The RC and OTC lines are independent of the authorization code. blik_otc_type is
                // appended in parentheses only when present.
                if (json.has("blik_ref")) {
                    lines.add(new TextLine(lineStyle, printer, "RC: " + json.getString("blik_ref"), type));
                }
                if (json.has("blik_otc") && json.has("blik_otc_type")) {
                    lines.add(new TextLine(lineStyle, printer, "OTC: " + json.getString("blik_otc") + " (" + json.getString("blik_otc_type") + ")", type));
                } else if (json.has("blik_otc")) {
                    lines.add(new TextLine(lineStyle, printer, "OTC: " + json.getString("blik_otc"), type));
                }

            } catch (Exception e) {
                e.toString();
            }
        } else if (transaction != null) {
            // Without JSON, the code and certificate come from the transaction, each printed only
            // when non-empty.
            if (!TextUtils.isEmpty(transaction.authorisationCode))
                lines.add(new TextLine(lineStyle, printer, localize("AUTHORIZATION CODE", R.string.AUTHORIZATION_CODE, isDCCCardTransaction) + ": " + transaction.authorisationCode, type));
            if (!TextUtils.isEmpty(transaction.transactionCertificate))
                lines.add(new TextLine(lineStyle, printer, "TC: " + transaction.transactionCertificate, type));

        }
    }

    public final void addThankYouLines(boolean isDCCCardTransaction) {
        // The resource is formatted with an empty string as its one argument, and DCC replaces the
        // text with a fixed English sentence.
        String text =
                String.format(context.getString(R.string.thank_you), "");
        if (isDCCCardTransaction) {
            text = "Thank you and we invite you again";

        }

        // Text wider than the line is dropped, not wrapped. Example: the 33-character DCC sentence
        // prints at width 38 but is omitted at width 28.
        if (text.length() <= lineLength) {
            lines.add(new TextLine(lineStyle, printer, ReceiptBase.formatLine(lineLength, lineStyle, text), type));
        }
    }

    public void addAmountLines(boolean isDCCCardTransaction, JSONObject json) {

        // Nothing is printed without a transaction. %.2f uses the default locale, so the decimal
        // separator follows the device, e.g. 12.5 prints as "12.50" or "12,50".
        if (transaction != null) {

            Location currency = this.currency;

            if (json != null) {
                try {
                    // receipt type 3 is a voided sale
                    if (json.has("transaction_voided_no") && receiptType == 3)
                        lines.add(new TextLine(printer, lineStyle, TextFormat.padText(localize("VOIDED TRANSACTION NO:", R.string.VOIDED_TRANSACTION_NO, isDCCCardTransaction) + " " + json.getString("transaction_voided_no"), lineLength, true), type, true));
                    // The currency label is taken from transaction_currency first, then
                    // terminal_currency; both paths need transaction_amount. Otherwise
                    // transaction.amount is printed with currency.phone.
                    if (json.has("transaction_currency") && json.has("transaction_amount")) {

                        double transactionAmount = json.getDouble("transaction_amount");

                        lines.add(new TextLine(printer, lineStyle, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.AMOUNT, isDCCCardTransaction), transactionAmount, json.getString("transaction_currency")), lineLength, true), type, true));
                    } else if (json.has("terminal_currency") && json.has("transaction_amount")) {

                        double transactionAmount = json.getDouble("transaction_amount");

                        lines.add(new TextLine(printer, lineStyle, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.AMOUNT, isDCCCardTransaction), transactionAmount, json.getString("terminal_currency")), lineLength, true), type, true));
                    } else {
                        lines.add(new TextLine(printer, lineStyle, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.AMOUNT, isDCCCardTransaction), transaction.amount, currency.phone), lineLength, true), type, true));
                    }
                } catch (JSONException e) {
                    e.toString();
                    lines.add(new TextLine(printer, lineStyle, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.AMOUNT, isDCCCardTransaction), transaction.amount, currency.phone), lineLength, true), type, true));
                }
            } else {
                lines.add(new TextLine(printer, lineStyle, TextFormat.padText(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", R.string.AMOUNT, isDCCCardTransaction), transaction.amount, currency.phone), lineLength, true), type, true));
            }
        }
    }

    public void addCopyLabel(boolean isDCCCardTransaction) {
        // isCopy alone chooses between the COPY and ORIGINAL label, both padded to lineLength.
        lines.add(new TextLine(printer, lineStyle, isCopy ? TextFormat.padText(localize("COPY", R.string.COPY, isDCCCardTransaction), lineLength, true) : TextFormat.padText(localize("ORIGINAL", R.string.ORIGINAL, isDCCCardTransaction), lineLength, true), type, true));
    }

    public void addExchangeRateLines(JSONObject json) {
        if (json != null) {
            try {
                // exchange_info is printed padded, as given. Without it, a sentence is built from
                // the provider display name and the transaction date, and only when
                // terminalProtocol is known.
                if (json.has("exchange_info"))
                    addTextLines(json.getString("exchange_info"), true);
                else {
                    if (terminalProtocol != null)
                        addTextLines("Exchange rate is based on " + terminalProtocol.getDisplayName() + " as at date: " + dateFormat.format(transaction.createdAt), false);
                }
            } catch (Exception e) {
                e.toString();
            }
        } else {
            if (terminalProtocol != null)
                addTextLines("Exchange rate is based on " + terminalProtocol.getDisplayName() + " as at date: " + dateFormat.format(transaction.createdAt), false);
        }
    }

    public void addDccLines(JSONObject json) {
        if (json != null) {
            try {
                Location currency = this.currency;

                // Both the terminal-currency amount and the rate lines need transaction_currency.
                // Example: currency.phone "A", rate "4.5" and transaction_currency "B" give
                // "EXCHANGE RATE: 1 A = 4.5 B". A label key replaces the "EXCHANGE RATE" prefix.
                if (json.has("transaction_currency")) {
                    if (json.has("transaction_amount_in_terminal_currency")) {
                        lines.add(new TextLine(lineStyle, printer, String.format(Locale.getDefault(), "%s: %.2f %s", "TRANSACTION AMOUNT", json.getDouble("transaction_amount_in_terminal_currency"), currency.phone), type));
                    }
                    if (json.has("currency_exchange_rate_label") && json.has("currency_exchange_rate")) {
                        addTextLines(json.getString("currency_exchange_rate_label") + ": 1 " + currency.phone + " = " + json.getString("currency_exchange_rate") + " " + json.getString("transaction_currency"), false);
                    } else if (json.has("currency_exchange_rate")) {
                        addTextLines("EXCHANGE RATE: 1 " + currency.phone + " = " + json.getString("currency_exchange_rate") + " " + json.getString("transaction_currency"), false);
                    }
                }
                // The mark-up lines need no currency keys and are printed whenever their keys are
                // present.
                if (json.has("mark_up_value") && json.has("mark_up_text"))
                    addTextLines(json.getString("mark_up_text") + " " + json.getString("mark_up_value"), false);
                if (json.has("mark_up_info"))
                    addTextLines(json.getString("mark_up_info"), true);
                // Each non-empty dcc_text gets its own blank line before it. Empty values add
                // neither the blank line nor the text.
                if (json.has("dcc_text_1") && !TextUtils.isEmpty(json.getString("dcc_text_1"))) {
                    lines.add(new TextLine(lineStyle, printer, "\n", type));
                    addTextLines(json.getString("dcc_text_1"), true);
                }
                if (json.has("dcc_text_2") && !TextUtils.isEmpty(json.getString("dcc_text_2"))) {
                    lines.add(new TextLine(lineStyle, printer, "\n", type));
                    addTextLines(json.getString("dcc_text_2"), true);
                }
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Receipt types other than 1 and 2 get no signature block at all. Without JSON or without the
     * authorization key, the "signature not required" text is printed. Ordinals with no matching
     * case print nothing.
     */
    public void addSignatureLines(boolean isDCCCardTransaction, JSONObject json) {
        // receipt type 1 charges the cardholder, type 2 credits them
        if (receiptType == 1) {
            if (json != null) {
                try {
                    if (json.has("cardholder_authorization_enum")) {
                        switch (DeviceTypeMapper.ordinal(TextUtil.parseAuthorization(json.getString("cardholder_authorization_enum")))) {
                            case 0:
                                // Only the PeP protocol gets the PIN text with the charge wording.
                                // Other protocols print the bare "PIN CODE VERIFIED" text in DCC
                                // mode.
                                if (terminalProtocol == PaymentProvider.PeP) {
                                    addTextLines(isDCCCardTransaction ? "Please charge my account\nPIN IS CORRECT" : context.getString(R.string.PIN_IS_CORRECT), true);
                                } else {
                                    addTextLines(isDCCCardTransaction ? "PIN CODE VERIFIED" : context.getString(R.string.PIN_CODE_VERIFIED), true);
                                }
                                break;
                            case 1:
                                // On a copy, the signature case prints the not-required text
                                // instead of the signing space. The DCC signing space is three
                                // blank lines and a dashed rule, produced by the newlines through
                                // addTextLines.
                                if (isCopy) {
                                    addTextLines(isDCCCardTransaction ? "Please charge my account\nSIGNATURE NOT REQUIRED" : context.getString(R.string.SIGNATURE_not_required), true);
                                } else {
                                    addTextLines(isDCCCardTransaction ? "Please charge my account\n\n\n------------\nSIGNATURE" : context.getString(R.string.signature_charge_account), true);
                                }

                                break;
                            case 2:
                                addTextLines(isDCCCardTransaction ? "Please charge my account\nSIGNATURE NOT REQUIRED" : context.getString(R.string.SIGNATURE_not_required), true);
                                break;
                            case 3:
                                addTextLines(isDCCCardTransaction ? "Please charge my account\nPASSWORD IS CORRECT" : context.getString(R.string.PASSWORD_IS_CORRECT), true);
                                break;
                        }
                    } else {
                        addTextLines(isDCCCardTransaction ? "Please charge my account\nSIGNATURE NOT REQUIRED" : context.getString(R.string.SIGNATURE_not_required), true);
                    }
                } catch (Exception e) {
                    e.toString();
                }
            } else {
                addTextLines(isDCCCardTransaction ? "Please charge my account\nSIGNATURE NOT REQUIRED" : context.getString(R.string.SIGNATURE_not_required), true);
            }
        } else if (receiptType == 2) {
            if (json != null) {
                try {
                    if (json.has("cardholder_authorization_enum")) {
                        // Same mapping as the charge branch, but with credit wording and no case
                        // 3, so that ordinal prints nothing here.
                        switch (DeviceTypeMapper.ordinal(TextUtil.parseAuthorization(json.getString("cardholder_authorization_enum")))) {
                            case 0:
                                if (terminalProtocol == PaymentProvider.PeP) {
                                    addTextLines(isDCCCardTransaction ? "Please credit my account\nPIN IS CORRECT" : context.getString(2131953471), true);
                                } else {
                                    addTextLines(isDCCCardTransaction ? "PIN CODE VERIFIED" : context.getString(R.string.PIN_CODE_VERIFIED), true);
                                }
                                break;
                            case 1:
                                if (isCopy) {
                                    addTextLines(isDCCCardTransaction ? "Please credit my account\nSIGNATURE NOT REQUIRED" : context.getString(2131953466), true);
                                } else {
                                    addTextLines(isDCCCardTransaction ? "Please credit my account\n\n\n------------\nSIGNATURE" : context.getString(R.string.signature_refund), true);
                                }
                                break;
                            case 2:
                                addTextLines(isDCCCardTransaction ? "Please credit my account\nSIGNATURE NOT REQUIRED" : context.getString(2131953466), true);
                                break;
                        }
                    } else {
                        addTextLines(isDCCCardTransaction ? "Please credit my account\nSIGNATURE NOT REQUIRED" : context.getString(2131953466), true);
                    }
                } catch (Exception e) {
                    e.toString();
                }
            } else {
                addTextLines(isDCCCardTransaction ? "Please credit my account\nSIGNATURE NOT REQUIRED" : context.getString(2131953466), true);
            }
        }

    }

    /**
     * The local array shadows the field, hence this.lines below. Interior empty pieces from
     * consecutive newlines become blank TextLines, while trailing empty pieces are dropped by
     * split.
     */
    public final void addTextLines(String text, boolean isAlignedLeft) {
        String[] lines = text.split("\n");

        for (String s : lines) {
            // An over-wide piece keeps its first lineLength characters and passes the rest to
            // splitIntoLines. Example: at width 28, a 40-character piece prints 28 characters and
            // hands the remaining 12 on. Padding applies only when isAlignedLeft is true.
            if (s.length() > lineLength) {
                this.lines.add(new TextLine(lineStyle, printer, isAlignedLeft ? TextFormat.padText(s.substring(0, lineLength), lineLength, true) : s.substring(0, lineLength), type));
                String remainingText = s.substring(lineLength);
                for (String l : TextFormat.splitIntoLines(lineLength, remainingText)) {
                    this.lines.add(new TextLine(lineStyle, printer, isAlignedLeft ? TextFormat.padText(l, lineLength, true) : l, type));
                }
            } else {
                this.lines.add(new TextLine(lineStyle, printer, isAlignedLeft ? TextFormat.padText(s, lineLength, true) : s, type));
            }

        }
    }
}
