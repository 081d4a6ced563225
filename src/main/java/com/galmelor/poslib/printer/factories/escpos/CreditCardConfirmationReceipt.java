/*
 * Builds the text of a card-payment confirmation slip as one ESC/POS command string, taking the
 * header from a Location and the payment details from a PaymentReceipt plus, when it parses, the
 * JSON held in the receipt's histor_json. The constructor stores its inputs and then calls
 * initMessage, which lays out the sections in a fixed order. For most sections it prefers the
 * parsed JSON fields and falls back to the receipt's own fields when there is no JSON;
 * appendCardDetails and localize are helpers for this. The boolean read from the JSON key
 * "dcc_transaction" decides two things: whether labels stay as fixed English text or come from
 * string resources, and whether currency-conversion lines are printed. onUnableToReadResponse adds
 * an alert for the attached order when the printer's reply cannot be read.
 */
package com.galmelor.poslib.printer.factories.escpos;

import android.text.TextUtils;

import app.model.Location;
import app.model.Order;
import app.model.PaymentProvider;
import app.model.TextUtil;
import format.PaymentReceipt;
import app.enums.PrintJobType;
import app.print.helpers.PrinterUtils;
import app.enums.AlertType;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import commands.Printable;
import mapping.DeviceTypeMapper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreditCardConfirmationReceipt extends EscPosCommand implements Printable {
    /**
     * Shared by every instance and formats with a 24-hour clock, so a quarter past two in the
     * afternoon prints as 14:15.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    /**
     * Gives day, month and four-digit year joined by dashes. It is used both for the DATE line and
     * for the exchange-rate sentence.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * When true the footer says COPY, and a signature-verified payment prints the "not required"
     * text instead of a blank signature line.
     */
    public final boolean copy;
    public final PosApplication context;
    public final Location merchant;
    /**
     * Not final because initMessage assigns it. The value comes from the JSON "terminal_protocol"
     * name or else from the receipt's provider. It selects the PIN wording and feeds the
     * exchange-rate and provider lines, and it stays null when neither source supplies it.
     */
    public PaymentProvider terminalProtocol;
    /**
     * Used in two ways: it is mapped through DeviceTypeMapper.ordinal to choose the heading and
     * the bold type label, and it is compared directly with 1, 2 and 3 for the signature block and
     * the voided-number line.
     */
    public final int transactionType;
    public final PaymentReceipt transaction;

    /**
     * Parameter i becomes transactionType and z becomes copy.
     */
    public CreditCardConfirmationReceipt(app.model.Receipt2 printer, PosApplication posApplication, int i, Location location, Order order, PaymentReceipt receipt, boolean z) {
        super(printer, PrintJobType.credit_card_confirmation);
        this.printer = printer;
        this.transaction = receipt;
        this.merchant = location;
        this.context = posApplication;
        this.copy = z;
        this.order = order;
        this.transactionType = i;
        // Must stay the last step, because initMessage reads every field assigned above and also
        // sets terminalProtocol.
        this.message = initMessage();
    }

    /**
     * Writes each newline-separated piece followed by its own newline, so "Please charge my
     * account\nPIN IS CORRECT" becomes two complete lines. String.split drops trailing empty
     * pieces, so extra trailing newlines in the text are not reproduced.
     */
    public static void appendLines(StringBuilder sb, String text) {
        for (String line : text.split("\n")) {
            sb.append(line);
            sb.append("\n");
        }
    }

    /**
     * Writes the authorization-code line, the cryptogram line and the BLIK reference and
     * one-time-code lines. A non-null JSON object is the only source it uses; the receipt's
     * authorisationCode and transactionCertificate are read only when the JSON is null.
     */
    public final void appendCardDetails(JSONObject jSON, boolean z, StringBuilder sb) {
        sb.append(WEIGHT_NORMAL);
        sb.append(ALIGN_LEFT);
        if (jSON != null) {
            try {
                // Picks the most detailed authorization layout the keys allow. With code 123456,
                // card type C, type A and subject S the line reads "AUTHORIZATION CODE: 123456 (C)
                // (AS)", because the type and subject are joined with no separator.
                if (jSON.has("authorization_type") && jSON.has("authorization_code") && jSON.has("card_authorization_type") && jSON.has("subject_authorization_type")) {
                    sb.append(localize("AUTHORIZATION CODE", 2131953446, z) + ": " + jSON.getString("authorization_code") + " (" + jSON.getString("card_authorization_type") + ") (" + jSON.getString("authorization_type") + jSON.getString("subject_authorization_type") + ")");
                    sb.append("\n");
                } else if (jSON.has("authorization_type") && jSON.has("authorization_code")) {
                    sb.append(localize("AUTHORIZATION CODE", 2131953446, z) + ": (" + jSON.getString("authorization_type") + ") " + jSON.getString("authorization_code"));
                    sb.append("\n");
                } else if (jSON.has("authorization_code")) {
                    sb.append(localize("AUTHORIZATION CODE", 2131953446, z) + ": " + jSON.getString("authorization_code"));
                    sb.append("\n");
                }
                // The cryptogram is labelled with "emv_type" when that key exists; otherwise it is
                // labelled TC.
                if (jSON.has("AC")) {
                    if (jSON.has("emv_type")) {
                        sb.append(jSON.getString("emv_type") + ": " + jSON.getString("AC"));
                        sb.append("\n");
                    } else {
                        sb.append("TC: " + jSON.getString("AC"));
                        sb.append("\n");
                    }
                }
                if (jSON.has("blik_ref")) {
                    sb.append("RC: " + jSON.getString("blik_ref"));
                    sb.append("\n");
                }
                // The OTC type is added in parentheses only when it is present alongside the code.
                if (jSON.has("blik_otc") && jSON.has("blik_otc_type")) {
                    sb.append("OTC: " + jSON.getString("blik_otc") + " (" + jSON.getString("blik_otc_type") + ")");
                    sb.append("\n");
                } else if (jSON.has("blik_otc")) {
                    sb.append("OTC: " + jSON.getString("blik_otc"));
                    sb.append("\n");
                }
            } catch (Exception e) {
                e.toString();
            }
        } else if (this.transaction != null) {
            PaymentReceipt receipt = this.transaction;
            if (!TextUtils.isEmpty(receipt.authorisationCode)) {
                sb.append(localize("AUTHORIZATION CODE", 2131953446, z) + ": " + receipt.authorisationCode);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(receipt.transactionCertificate)) {
                sb.append("TC: " + receipt.transactionCertificate);
                sb.append("\n");
            }
        }
    }

    /**
     * When z is true the fixed English text is returned and the id is ignored; otherwise the app's
     * string resource for id is returned and the English text is ignored. DCC slips therefore
     * carry English labels.
     */
    public final String localize(String text, int id, boolean z) {
        if (z) {
            return text;
        }
        return this.context.getString(id);
    }

    @Override
    public final Order getOrder() {
        return this.order;
    }

    @Override
    public final String initMessage() {
        String str;
        // The builder starts with ESC @, the ESC/POS printer-initialise command, so earlier
        // styling does not carry over into this slip.
        StringBuilder sb = DeviceTypeMapper.newStringBuilder("\u001b@");
        sb.append(ALIGN_CENTER);
        sb.append(this.merchant.displayName);
        sb.append("\n");
        // The second header line appears only when both first and middle names are set, with the
        // last name after a slash when present. The newline below is written either way, so
        // without the names the line is left blank.
        if (this.merchant.hasFirstName() && this.merchant.hasMiddleName()) {
            sb.append(this.merchant.firstName);
            sb.append(" ");
            sb.append(this.merchant.middleName);
            if (this.merchant.hasLastName()) {
                sb.append("/");
                sb.append(this.merchant.lastName);
            }
        }
        sb.append("\n");
        sb.append(this.merchant.streetName);
        sb.append(" ");
        sb.append(this.merchant.streetNumber);
        sb.append("\n\n");
        // Despite its name, this variable holds the parsed transaction JSON. A missing or
        // malformed string leaves it null, which sends every later section to its receipt-based
        // fallback.
        JSONObject localize = null;
        if (this.transaction != null && this.transaction.histor_json != null) {
            try {
                localize = new JSONObject(this.transaction.histor_json);
            } catch (Exception e) {
                e.toString();
            }
        }
        // The DCC flag starts as false, so localized resource labels are the default unless the
        // JSON sets "dcc_transaction" to true.
        boolean z = false;
        if (localize != null) {
            try {
                if (localize.has("dcc_transaction")) {
                    z = localize.getBoolean("dcc_transaction");
                }
            } catch (Exception e2) {
                e2.toString();
            }
        }
        if (localize != null) {
            try {
                // valueOf needs an exact constant name. An unknown name throws, and the catch
                // leaves terminalProtocol unset rather than falling back to the provider. The else
                // branch can read transaction safely because the JSON only exists when transaction
                // is non-null.
                if (localize.has("terminal_protocol")) {
                    this.terminalProtocol = PaymentProvider.valueOf(localize.getString("terminal_protocol"));
                } else {
                    this.terminalProtocol = this.transaction.provider;
                }
            } catch (Exception e3) {
                e3.toString();
            }
        } else if (this.transaction != null) {
            this.terminalProtocol = this.transaction.provider;
        }
        // Ordinals 2 and 3 share the cancellation heading. Ordinal 0 and the default share one
        // resource id, while ordinal 1 uses a different id with the same English text.
        switch (DeviceTypeMapper.ordinal(this.transactionType)) {
            case 0:
                str = localize("Transaction confirmation", 2131953456, z);
                break;
            case 1:
                str = localize("Transaction confirmation", 2131953457, z);
                break;
            case 2:
            case 3:
                str = localize("Cancellation confirmation", 2131953458, z);
                break;
            default:
                str = localize("Transaction confirmation", 2131953456, z);
                break;
        }
        sb.append(str);
        sb.append("\n\n");
        sb.append(WEIGHT_NORMAL);
        sb.append(ALIGN_LEFT);
        PaymentReceipt receipt = this.transaction;
        // The TID line is skipped for a null receipt or an empty terminal id.
        if (receipt != null && !TextUtils.isEmpty(receipt.tid)) {
            sb.append("TID: ");
            sb.append(this.transaction.tid);
            sb.append("\n");
        }
        if (localize != null) {
            try {
                if (localize.has("transaction_number")) {
                    sb.append(localize("TRANSACTION NO:", 2131953475, z));
                    sb.append(" ");
                    sb.append(localize.getString("transaction_number"));
                    sb.append("\n");
                }
            } catch (Exception e4) {
                e4.toString();
            }
        }
        Receipt2 receipt2 = this.transaction;
        if (receipt2 != null && !TextUtils.isEmpty(receipt2.merchantId)) {
            sb.append("MID: ");
            sb.append(this.transaction.merchantId);
            sb.append("\n");
        }
        // When JSON is present but has no "AID", no AID line is printed; the receipt field is
        // consulted only when there is no JSON.
        if (localize != null) {
            try {
                if (localize.has("AID")) {
                    sb.append("AID: ");
                    sb.append(localize.getString("AID"));
                    sb.append("\n");
                }
            } catch (Exception e5) {
                e5.toString();
            }
        } else {
            Receipt2 receipt3 = this.transaction;
            if (receipt3 != null && !TextUtils.isEmpty(receipt3.applicationId)) {
                sb.append("AID:  ");
                sb.append(this.transaction.aid);
                sb.append("\n");
            }
        }
        sb.append("\n");
        sb.append(WEIGHT_NORMAL);
        sb.append(ALIGN_LEFT);
        if (localize != null) {
            try {
                // The reader type is shown in parentheses next to the brand, and the extra brand
                // text is printed only in that case. A bare brand name gets a line of its own.
                if (localize.has("reader_used") && localize.has("brand_name")) {
                    sb.append(localize.getString("brand_name") + " (" + localize.getString("reader_used") + ")");
                    sb.append("\n");
                    if (localize.has("brand_name_extra")) {
                        sb.append(localize.getString("brand_name_extra"));
                        sb.append("\n");
                    }
                } else if (localize.has("brand_name")) {
                    sb.append(localize.getString("brand_name"));
                    sb.append("\n");
                }
                if (localize.has("PAN")) {
                    sb.append(localize.getString("PAN") + "   " + localize("Valid to", 2131953476, z) + "  **/**");
                    sb.append("\n");
                }
            } catch (Exception e6) {
                e6.toString();
            }
        } else {
            Receipt2 receipt4 = this.transaction;
            if (receipt4 != null && !TextUtils.isEmpty(receipt4.cardNumber)) {
                sb.append(this.transaction.maskedPan + "   " + localize("Valid to", 2131953476, z) + "  **/**");
                sb.append("\n");
            }
        }
        sb.append("\n");
        sb.append(WEIGHT_BOLD);
        sb.append(ALIGN_CENTER);
        // Unlike the heading, this bold label gives ordinals 2 and 3 different texts (voided
        // versus rejected).
        switch (DeviceTypeMapper.ordinal(this.transactionType)) {
            case 0:
                sb.append(localize("SALE", 2131953455, z));
                break;
            case 1:
                sb.append(localize("REFUND", 2131953454, z));
                break;
            case 2:
                sb.append(localize("SALE VOIDED", 2131953444, z));
                break;
            case 3:
                sb.append(localize("TRANSACTION REJECTED", 2131953461, z));
                break;
            default:
                sb.append(localize("SALE", 2131953455, z));
                break;
        }
        sb.append("\n");
        if (this.transaction != null) {
            if (localize != null) {
                try {
                    // The voided-transaction number is shown only when the raw transactionType
                    // equals 3, whatever that value maps to in the switch above.
                    if (localize.has("transaction_voided_no") && this.transactionType == 3) {
                        sb.append(localize("VOIDED TRANSACTION NO:", 2131953460, z) + " " + localize.getString("transaction_voided_no"));
                        sb.append("\n");
                    }
                    // Currency precedence is transaction_currency, then terminal_currency, then
                    // the receipt amount. The format uses the device locale, so 12.5 with PLN
                    // prints "AMOUNT: 12.50 PLN", or "12,50" where a comma is the decimal
                    // separator.
                    if (localize.has("transaction_currency") && localize.has("transaction_amount")) {
                        sb.append(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", 2131953445, z), Double.valueOf(localize.getDouble("transaction_amount")), localize.getString("transaction_currency")));
                        sb.append("\n");
                    } else if (localize.has("terminal_currency") && localize.has("transaction_amount")) {
                        sb.append(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", 2131953445, z), Double.valueOf(localize.getDouble("transaction_amount")), localize.getString("terminal_currency")));
                        sb.append("\n");
                    } else {
                        sb.append(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", 2131953445, z), this.transaction.amount, this.merchant.phone));
                        sb.append("\n");
                    }
                } catch (JSONException e7) {
                    e7.toString();
                    sb.append(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", 2131953445, z), Double.valueOf(this.transaction.amount), this.merchant.phone));
                    sb.append("\n");
                }
            } else {
                sb.append(String.format(Locale.getDefault(), "%s: %.2f %s", localize("AMOUNT", 2131953445, z), this.transaction.amount, this.merchant.phone));
                sb.append("\n");
            }
        }
        sb.append("\n");
        // This whole block is printed only for DCC transactions, so ordinary slips have no
        // conversion lines.
        if (z) {
            sb.append(WEIGHT_NORMAL);
            sb.append(ALIGN_CENTER);
            if (localize != null) {
                try {
                    // The converted amount and exchange-rate lines need transaction_currency. A
                    // custom rate label replaces the fixed "EXCHANGE RATE" text when one is
                    // supplied.
                    if (localize.has("transaction_currency")) {
                        if (localize.has("transaction_amount_in_terminal_currency")) {
                            sb.append(String.format(Locale.getDefault(), "%s: %.2f %s", "TRANSACTION AMOUNT", Double.valueOf(localize.getDouble("transaction_amount_in_terminal_currency")), this.merchant.phone));
                            sb.append("\n");
                        }
                        if (localize.has("currency_exchange_rate_label") && localize.has("currency_exchange_rate")) {
                            sb.append(localize.getString("currency_exchange_rate_label") + ": 1 " + this.merchant.phone + " = " + localize.getString("currency_exchange_rate") + " " + localize.getString("transaction_currency"));
                            sb.append("\n");
                        } else if (localize.has("currency_exchange_rate")) {
                            sb.append("EXCHANGE RATE: 1 " + this.merchant.phone + " = " + localize.getString("currency_exchange_rate") + " " + localize.getString("transaction_currency"));
                            sb.append("\n");
                        }
                    }
                    if (localize.has("mark_up_value") && localize.has("mark_up_text")) {
                        sb.append(localize.getString("mark_up_text") + " " + localize.getString("mark_up_value"));
                        sb.append("\n");
                    }
                    if (localize.has("mark_up_info")) {
                        sb.append(localize.getString("mark_up_info"));
                        sb.append("\n");
                        sb.append("\n");
                    }
                    // Each non-empty DCC text is preceded by a blank line and split through
                    // appendLines, so embedded line breaks print as separate lines.
                    if (localize.has("dcc_text_1") && !TextUtils.isEmpty(localize.getString("dcc_text_1"))) {
                        sb.append("\n");
                        appendLines(sb, localize.getString("dcc_text_1"));
                    }
                    if (localize.has("dcc_text_2") && !TextUtils.isEmpty(localize.getString("dcc_text_2"))) {
                        sb.append("\n");
                        appendLines(sb, localize.getString("dcc_text_2"));
                    }
                } catch (Exception e8) {
                    e8.toString();
                }
            }
            sb.append("\n");
        }
        sb.append(WEIGHT_NORMAL);
        sb.append(ALIGN_CENTER);
        // The cardholder-verification block is printed only when the raw transactionType is 1 or
        // 2. It uses "charge" wording for 1 and "credit" wording for 2, and any other type prints
        // nothing here.
        if (this.transactionType == 1) {
            if (localize != null) {
                try {
                    if (localize.has("cardholder_authorization_enum")) {
                        // The parsed enum's ordinal selects PIN (0), signature (1), no
                        // verification (2) or password (3); any other ordinal adds nothing. For
                        // PIN, only the PeP provider gets the two-line "PIN IS CORRECT" text.
                        switch (DeviceTypeMapper.ordinal(TextUtil.parseCardholderAuthorization(localize.getString("cardholder_authorization_enum")))) {
                            case 0:
                                if (this.terminalProtocol == PaymentProvider.PeP) {
                                    appendLines(sb, localize("Please charge my account\nPIN IS CORRECT", 2131953470, z));
                                    break;
                                } else {
                                    appendLines(sb, localize("PIN CODE VERIFIED", 2131953472, z));
                                    break;
                                }
                            case 1:
                                // An original slip leaves blank lines and a rule for the customer
                                // to sign, while a copy only states that no signature is required.
                                if (this.copy) {
                                    appendLines(sb, localize("Please charge my account\nSIGNATURE NOT REQUIRED", 2131953465, z));
                                    break;
                                } else {
                                    appendLines(sb, localize("Please charge my account\n\n\n------------\nSIGNATURE", 2131953473, z));
                                    break;
                                }
                            case 2:
                                appendLines(sb, localize("Please charge my account\nSIGNATURE NOT REQUIRED", 2131953465, z));
                                break;
                            case 3:
                                appendLines(sb, localize("Please charge my account\nPASSWORD IS CORRECT", 2131953469, z));
                                break;
                        }
                    } else {
                        // With no verification enum in the JSON, the slip assumes no signature is
                        // needed.
                        appendLines(sb, localize("Please charge my account\nSIGNATURE NOT REQUIRED", 2131953465, z));
                    }
                } catch (Exception e9) {
                    e9.toString();
                }
            } else {
                appendLines(sb, localize("Please charge my account\nSIGNATURE NOT REQUIRED", 2131953465, z));
            }
        } else if (this.transactionType == 2) {
            if (localize != null) {
                try {
                    if (localize.has("cardholder_authorization_enum")) {
                        // This switch has no case for ordinal 3, so a password-verified credit
                        // prints no verification text.
                        switch (DeviceTypeMapper.ordinal(TextUtil.parseCardholderAuthorization(localize.getString("cardholder_authorization_enum")))) {
                            case 0:
                                if (this.terminalProtocol == PaymentProvider.PeP) {
                                    appendLines(sb, localize("Please credit my account\nPIN IS CORRECT", 2131953471, z));
                                    break;
                                } else {
                                    appendLines(sb, localize("PIN CODE VERIFIED", 2131953472, z));
                                    break;
                                }
                            case 1:
                                if (this.copy) {
                                    appendLines(sb, localize("Please credit my account\nSIGNATURE NOT REQUIRED", 2131953466, z));
                                    break;
                                } else {
                                    appendLines(sb, localize("Please credit my account\n\n\n------------\nSIGNATURE", 2131953474, z));
                                    break;
                                }
                            case 2:
                                appendLines(sb, localize("Please credit my account\nSIGNATURE NOT REQUIRED", 2131953466, z));
                                break;
                        }
                    } else {
                        appendLines(sb, localize("Please credit my account\nSIGNATURE NOT REQUIRED", 2131953466, z));
                    }
                } catch (Exception e10) {
                    e10.toString();
                }
            } else {
                appendLines(sb, localize("Please charge my account\nSIGNATURE NOT REQUIRED", 2131953466, z));
            }
        }
        sb.append("\n");
        SimpleDateFormat simpleDateFormat = dateFormat;
        // For DCC slips, the rate source is the JSON's own "exchange_info" text when present;
        // otherwise a sentence is built from the provider name and the transaction date.
        if (z) {
            if (localize != null) {
                try {
                    if (localize.has("exchange_info")) {
                        sb.append(WEIGHT_NORMAL);
                        sb.append(ALIGN_CENTER);
                        sb.append(localize.getString("exchange_info"));
                        sb.append("\n");
                    } else if (this.terminalProtocol != null) {
                        sb.append(WEIGHT_NORMAL);
                        sb.append(ALIGN_LEFT);
                        sb.append("Exchange rate is based on " + this.terminalProtocol.getDisplayName() + " as at date: " + simpleDateFormat.format(this.transaction.createdAt));
                        sb.append("\n");
                    }
                } catch (Exception e11) {
                    e11.toString();
                }
            } else if (this.terminalProtocol != null) {
                sb.append(WEIGHT_NORMAL);
                sb.append(ALIGN_LEFT);
                sb.append("Exchange rate is based on " + this.terminalProtocol.getDisplayName() + " as at date: " + simpleDateFormat.format(this.transaction.createdAt));
                sb.append("\n");
            }
            sb.append("\n");
        }
        // Authorization and cryptogram details come after the verification and exchange sections
        // and use the same JSON object.
        appendCardDetails(localize, z, sb);
        sb.append(WEIGHT_NORMAL);
        sb.append(ALIGN_LEFT);
        // The order number line appears only when an order is attached and is prefixed with '#'.
        if (this.order != null) {
            sb.append(localize("ORDER NO:", 2131953468, z) + " #" + this.order.getDisplayName());
            sb.append("\n");
        }
        sb.append(WEIGHT_NORMAL);
        sb.append(ALIGN_LEFT);
        // Both the DATE and HOUR lines come from the same createdAt value and are skipped together
        // when it is null.
        if (this.transaction != null && this.transaction.createdAt != null) {
            sb.append(localize("DATE", 2131953450, z) + ": " + simpleDateFormat.format(this.transaction.createdAt));
            sb.append("\n");
            sb.append(localize("HOUR", 2131953451, z) + ": " + timeFormat.format(this.transaction.createdAt));
            sb.append("\n");
        }
        sb.append(WEIGHT_NORMAL);
        sb.append(ALIGN_LEFT);
        if (this.terminalProtocol != null) {
            sb.append(localize("PAYMENT SERVICE PROVIDER", 2131953453, z) + ": " + this.terminalProtocol.getDisplayName());
            sb.append("\n");
        }
        sb.append("\n");
        sb.append(WEIGHT_NORMAL);
        sb.append(ALIGN_CENTER);
        // The resource string is formatted with an empty argument to fill its placeholder. DCC
        // slips use the fixed English closing text instead.
        String thankYou = String.format(this.context.getString(2131953795), "");
        TextUtil.appendAll(z ? "Thank you and we invite you again" : thankYou, "\n", "\n", sb);
        sb.append(WEIGHT_BOLD);
        sb.append(ALIGN_CENTER);
        // Picks both the English text and the resource id from copy, so the two always agree.
        sb.append(localize(this.copy ? "COPY" : "ORIGINAL", this.copy ? 2131953447 : 2131953452, z));
        sb.append("\n");
        sb.append("\n");
        // The assembled text passes through sanitize before being returned, and the constructor
        // stores the result as message.
        return sanitize(sb.toString());
    }

    @Override
    public final void onUnableToReadResponse(PosApplication posApplication, PrintJob printJob, app.model.Receipt2 printer) {
        super.onUnableToReadResponse(posApplication, printJob, printer);
        if (this.order != null) {
            PrinterUtils.showFiscalAlert(this.order, printJob, printer, posApplication, AlertType.nonFiscalizationAlert);
        }
    }
}
