/*
 * Assembles, in print order, the items for a card-payment receipt: a print command and order
 * reference, a centered location header, order and terminal ids, card details, the scheme label,
 * footer, amount, status, and closing notice and fiscal commands. The constructor only stores its
 * inputs and derives the job type from mode. buildLines then fills a new list, stores it in lines
 * and returns it, tagging every item with the same transaction and job type.
 */
package app.kitchen.print;

import android.content.Context;
import android.text.TextUtils;

import app.R;
import app.enums.PrintJobType;
import app.model.Location;
import app.model.Order;
import app.model.Receipt2;
import app.printing.base.CardConfirmationCommand;
import app.printing.base.FiscalReceiptCommand;
import app.printing.request.PrintCommand;

import app.model.TextUtil;
import mapping.DeviceTypeMapper;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

public final class ReceiptBuilder2 {

    public static final SimpleDateFormat blankDateFormat = new SimpleDateFormat("", Locale.ENGLISH);
    /**
     * Shared formatter for two-digit day and month and four-digit year, separated by hyphens.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    public final Receipt2 transaction;
    public final Context context;

    public final Location payment;
    public final app.format.Receipt2 terminal;
    /**
     * Selects the confirm or cancel status text, and when false also adds a card confirmation
     * command near the end.
     */
    public final boolean approved;

    /**
     * Used twice: it decides the job type, and buildLines maps it through DeviceTypeMapper to
     * choose the card-scheme label.
     */
    public final int mode;
    public final PrintJobType receiptType;

    /**
     * Replaced on each buildLines call, so a list obtained earlier keeps its old items.
     */
    public LinkedList lines;
    public final Order merchant;

    public ReceiptBuilder2(Receipt2 transaction, Context context, int mode, app.format.Receipt2 terminal, Location payment, boolean approved, Order merchant) {
        // Only mode 1 gives credit_card_confirmation; 0, 2 or any other value give
        // credit_card_canceled, regardless of approved.
        this.receiptType = mode == 1 ? PrintJobType.credit_card_confirmation : PrintJobType.credit_card_canceled;

        this.transaction = transaction;
        this.terminal = terminal;
        this.payment = payment;

        this.context = context;
        this.approved = approved;

        this.mode = mode;
        this.merchant = merchant;
    }

    public LinkedList buildLines() {
        // A fresh list per call keeps repeated calls from appending the same items twice.
        this.lines = new LinkedList<>();

        PrintCommand printCommand= new PrintCommand(merchant, this.transaction, this.receiptType);
        lines.add(printCommand);

        final OrderRefLine orderRefLine=new OrderRefLine(this.transaction,"50", merchant, this.receiptType);
        this.lines.add(orderRefLine);

        // displayName must be non-null, since centerText reads its length.
        String centerText = centerText(this.payment.displayName);
        PrintLine printRestName = new PrintLine(this.transaction,"50", "11", this.receiptType, centerText);
        this.lines.add(printRestName);

        // The name line needs firstName; middleName follows after a space only when present, and
        // lastName after a slash only when middleName is also present, so first A, middle B, last
        // C gives "A B/C", while a lastName with no middleName is dropped.
        if (!TextUtils.isEmpty(this.payment.firstName)) {

            if (!TextUtils.isEmpty(this.payment.middleName)) {

                if (!TextUtils.isEmpty(this.payment.lastName)) {
                    String centerText1 = centerText(this.payment.firstName + " " + this.payment.middleName + "/" + this.payment.lastName);
                    PrintLine printAddRest = new PrintLine(this.transaction,"50", "11", this.receiptType, centerText1);
                    this.lines.add(printAddRest);
                } else {
                    String centerText1 = centerText(this.payment.firstName + " " + this.payment.middleName);
                    PrintLine printAddRest = new PrintLine(this.transaction,"50", "11", this.receiptType, centerText1);
                    this.lines.add(printAddRest);
                }
            } else {
                String centerText1 = centerText(this.payment.firstName);
                PrintLine printAddRest = new PrintLine(this.transaction,"50", "11", this.receiptType, centerText1);
                this.lines.add(printAddRest);
            }
        }

        // Printed when at least one of the two parts is non-empty, joining them with one space.
        if (!TextUtils.isEmpty(this.payment.streetName) || !TextUtils.isEmpty(this.payment.streetNumber)) {
            String centerTextStreetName = centerText(this.payment.streetName + " " + this.payment.streetNumber);
            PrintLine printStreetAdress = new PrintLine(this.transaction, "50","11",this.receiptType,centerTextStreetName);
            this.lines.add(printStreetAdress);
        }

        String centerTextCity = centerText(this.context.getString(R.string.phone_number2) + ": " + this.payment.city);
        PrintLine printPhone = new PrintLine(this.transaction,"50","11", this.receiptType,centerTextCity);
        this.lines.add(printPhone);

        TextUtil.addSeparator (this.transaction,"50", this.receiptType, this.lines);

        // The invoice line appears only when an order is present.
        if (merchant != null) {
            String orderIdLine=this.context.getString(R.string.invoice_id) + ' ' + merchant.getDisplayName();
            final PrintLine printOrderID=new PrintLine(this.transaction, "50", "11",this.receiptType,orderIdLine);
            this.lines.add(printOrderID);
        }

        String posID = "POS ID: " + this.terminal.posId;
        PrintLine pos= new PrintLine(this.transaction, "50","11", this.receiptType,posID);
        this.lines.add(pos);

        String mid = "MID: " + this.terminal.merchantId;
        PrintLine printMid=new PrintLine(this.transaction, "50","11", this.receiptType,mid);
        this.lines.add(printMid);

        TextUtil.addSeparator (this.transaction,"50", this.receiptType, this.lines);

        // The tip prints as its bare value with no label, and the line is left out when tip is
        // null.
        if (this.terminal.tip != null) {
            String tip = "" + this.terminal.tip;
            PrintLine printTip=new PrintLine (this.transaction, "50","11", this.receiptType,tip);
            this.lines.add(printTip);
        }

        final String cardNumber = this.terminal.cardNumber;

        // The suffix is kept only for numbers longer than four characters, so "123456" prints as
        // twelve asterisks then 3456, while null or "1234" prints the twelve asterisks alone.
        String lastFourDigits = "";
        if (cardNumber != null && cardNumber.length() > 4) {
            lastFourDigits = cardNumber.substring(cardNumber.length() - 4);
        }

        String maskedCardNumber = "".concat("************" + lastFourDigits);
        PrintLine cardNumberLine=new PrintLine(this.transaction,"50", "11",this.receiptType,maskedCardNumber);
        this.lines.add(cardNumberLine);

        // Falls back to cardType only when cardBrand is null; an empty brand is still used.
        String cardBrand = this.context.getString(R.string.card_type2) + " " + (this.terminal.cardBrand != null ? this.terminal.cardBrand : this.terminal.cardType);
        PrintLine cardBrandLine=new PrintLine(this.transaction,"50", "11",this.receiptType,cardBrand);
        this.lines.add(cardBrandLine);

        String rrn = "" + this.terminal.referenceNumber;
        PrintLine  rrnLine=new PrintLine(this.transaction, "50","11",this.receiptType,rrn);
        this.lines.add(rrnLine);

        String date = this.context.getString(R.string.date2) + " " + dateFormat.format(this.terminal.createdAt);
        PrintLine dateLine=new PrintLine(this.transaction,"50","11",this.receiptType,date);
        this.lines.add(dateLine);

        String hour = this.context.getString(R.string.hour2) + " " + blankDateFormat.format(this.terminal.createdAt);
        PrintLine hourLine = new PrintLine(this.transaction,"50","11",this.receiptType,hour);
        this.lines.add(hourLine);


        TextUtil.addSeparator (this.transaction,"50", this.receiptType, this.lines);

        String cardType;
        // The mapped code picks the label: 1 gives card_visa, 2 and 3 give card_mc, and 0 or any
        // other code gives card_unknown.
        switch (DeviceTypeMapper.map(this.mode)) {
            case 0:
                cardType = this.context.getString(R.string.card_unknown);
                break;
            case 1:
                cardType = this.context.getString(R.string.card_visa);
                break;
            case 2:
            case 3:
                cardType = this.context.getString(R.string.card_mc);
                break;
            default:
                cardType = this.context.getString(R.string.card_unknown);
        }

        String centerText3=centerText(cardType);
        PrintLine printCardType=new PrintLine(this.transaction,"50",  "11",this.receiptType,centerText3);
        this.lines.add(printCardType);

        // footerText must be non-null, since centerText reads its length.
        String centerText4=centerText(this.terminal.footerText);
        PrintLine printFooter=new PrintLine(this.transaction,"50","11",this.receiptType,centerText4);
        this.lines.add(printFooter);

        TextUtil.addSeparator(this.transaction,"50",this.receiptType,this.lines);

        String amount = this.context.getString(R.string.amount2);
        Locale locale = Locale.getDefault();
        String formattedAmount = String.format(locale, "", this.terminal.amount, this.payment.phone);
        amount = amount + ": " + formattedAmount;
        PrintLine printAmount=new PrintLine(this.transaction,"50","11",this.receiptType,amount);
        this.lines.add(printAmount);

        TextUtil.addSeparator (this.transaction,"50", this.receiptType, this.lines);

        // The centered status uses pos_confirm when approved and pos_cancel otherwise.
        String status = this.approved ? this.context.getString(R.string.pos_confirm) : this.context.getString(R.string.pos_cancel);
        String approvedStatus=centerText(status);
        PrintLine printApprovedStatus=new PrintLine(this.transaction,"50","11",this.receiptType,approvedStatus);
        this.lines.add(printApprovedStatus);

        TextUtil.addSeparator (this.transaction,"50", this.receiptType, this.lines);

        OrderNoticeLine orderNoticeLine=new OrderNoticeLine(this.merchant,this.transaction,this.receiptType);
        this.lines.add(orderNoticeLine);

        // When not approved, the card confirmation command sits between the notice and the fiscal
        // receipt command, which comes last in both cases.
        if (!this.approved) {
            CardConfirmationCommand cardConfirmationCommand=new CardConfirmationCommand(this.transaction,this.terminal,this.merchant,this.receiptType);
            this.lines.add(cardConfirmationCommand);
        }
        FiscalReceiptCommand fiscalReceiptCommand=new FiscalReceiptCommand(this.merchant,this.transaction,this.receiptType);
        this.lines.add(fiscalReceiptCommand);

        // Returns the same list held in lines, not a copy.
        return this.lines;
    }

    // Left-pads the text so it appears centered on a 40-column line.
    public static String centerText(String text) {
        StringBuilder paddingBuilder = new StringBuilder();
        // Text longer than 40 characters makes remaining negative, so the loop adds no padding.
        // Odd remainders round down: a 7-character text gives remaining 33 and padding 16, and the
        // text is not padded on the right.
        int remaining = 40 - text.length();
        int padding = remaining / 2;

        for (int i = 0; i < padding; ++i) {
            paddingBuilder.append(" ");
        }

        paddingBuilder.append(text);
        return paddingBuilder.toString();
    }
}
