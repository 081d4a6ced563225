/*
 * Builds the ESC/POS text of a cash report from a Summary. The constructor stores the summary and
 * the application resources, then builds the message at once with initMessage. initMessage writes
 * a fixed sequence of sections, most of them a centred bold heading followed by left-aligned
 * normal lines. Each section picks ReceiptLine entries from the same summary by category, item
 * type and voided or marked flags, and formats each one through appendItem. Sections whose loop
 * prints nothing get a placeholder from appendEmptyLine, some sections depend on the order type or
 * on location feature checks, and the finished text goes through sanitize.
 */
package com.galmelor.poslib.printer.factories.escpos;

import com.galmelor.poslib.PosApplication;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import mapping.DeviceTypeMapper;
import app.model.Order;
import app.model.Receipt2;
import app.model.ReceiptLine;
import app.model.Summary;
import commands.Printable;
import app.model.TextUtil;

import java.util.Locale;

public final class CashReportMessage extends EscPosCommand implements Printable {

    /**
     * Supplies every line, count, amount and date on the report; initMessage walks its item list
     * several times, once per section.
     */
    public final Summary receipt;
    /**
     * Used for localized labels, currency formatting and the current location, both for its name
     * and for the feature checks.
     */
    public final PosApplication resources;

    public CashReportMessage(Receipt2 printerConfig, Summary receipt, PosApplication resources) {
        super(printerConfig, PrintJobType.cash_report);
        this.resources = resources;
        this.receipt = receipt;
        // initMessage reads receipt and resources, so this call must stay after both assignments;
        // called earlier, it would read null fields.
        message = initMessage();
    }

    // Description and amount share one justified line when they fit, otherwise they are written plainly.
    public final void appendItem(StringBuilder builder, ReceiptLine line) {
        // The amount column is the formatted unit price with the quantity in brackets and no
        // space, so if the price formats as "$2.50" and quantity is 3, qtyPrice is "$2.50(3)"; the
        // price is not multiplied by the quantity.
        String price = TextFormat.formatAmountWithCurrency(line.unitPrice, resources);
        String qtyPrice = String.format(Locale.getDefault(), "%s(%d)", price, line.quantity);
        int itemLength = line.getDescriptionText().length();
        // The extra 2 is the room for ": ". On a 32-column line, a 20-character description with a
        // 9-character amount needs 31 and is justified. A 22-character one needs 33 and takes the
        // plain branch. A total exactly equal to the width is still justified.
        if (qtyPrice.length() + itemLength + 2 > printer.paperSize.getLineWidth()) {
            builder.append(line.getDescriptionText());
            builder.append(": ");
            builder.append(qtyPrice);
        } else {
            builder.append(TextFormat.justifyColumns(new String[]{
                    line.getDescriptionText() + ": ", qtyPrice
            }, printer.paperSize.getLineWidth()));
        }
        // Both branches end the entry with a newline, so the next item or heading starts on a
        // fresh row.
        builder.append("\n");
    }

    public final void appendEmptyLine(StringBuilder builder) {
        // Serves as the placeholder under a heading whose loop printed nothing. It switches to
        // centred, normal-weight text before the resource string; each following heading sets its
        // own alignment and weight again.
        builder.append(EscPosCommand.ALIGN_CENTER);
        builder.append(EscPosCommand.WEIGHT_NORMAL);
        TextUtil.appendString(resources, 2131952114, builder, "\n");
    }

    @Override
    public final String initMessage() {
        // The builder starts with ESC @, the ESC/POS initialise command, so settings left from an
        // earlier job do not carry into the report.
        StringBuilder builder = DeviceTypeMapper.beginBuilder("\u001b@");

        builder.append(EscPosCommand.ALIGN_CENTER);
        builder.append(EscPosCommand.WEIGHT_BOLD);
        // resolveTypeCode maps orderType to a code that picks the title; only codes 0 to 4 add
        // one, and any other code prints no title but the report continues.
        switch (DeviceTypeMapper.resolveTypeCode(receipt.orderType)) {
            case 0:
                builder.append(resources.getString(2131954034));
                break;
            case 1:
                builder.append(resources.getString(2131954046));
                break;
            case 2:
                builder.append(resources.getString(2131954044));
                break;
            case 3:
                builder.append(resources.getString(2131954038));
                break;
            case 4:
                builder.append(resources.getString(2131954039));
                break;
        }
        builder.append(EscPosCommand.ALIGN_CENTER);
        TextUtil.appendAll(EscPosCommand.WEIGHT_NORMAL, "\n\n\n", EscPosCommand.WEIGHT_NORMAL, builder);
        builder.append(EscPosCommand.ALIGN_LEFT);
        // The same code picks the label and value under the title. Codes 0 and 3 print the
        // connection's printer model, code 1 the table name, and codes 2 and 4 the current
        // location's name under the same label.
        switch (DeviceTypeMapper.resolveTypeCode(receipt.orderType)) {
            case 0:
                // The connection is refreshed before getPrinterModel is read, here and again in
                // case 3.
                receipt.connection.refresh();
                builder.append(resources.getString(2131953987));
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(String.valueOf(receipt.connection.getPrinterModel()));
                break;
            case 1:
                builder.append(resources.getString(2131953994));
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(String.valueOf(receipt.tableName));
                break;
            case 2:
                builder.append(resources.getString(2131953995));
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(String.valueOf(resources.getCurrentLocation().locationName));
                break;
            case 3:
                receipt.connection.refresh();
                builder.append(resources.getString(2131953989));
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(String.valueOf(receipt.connection.getPrinterModel()));
                break;
            case 4:
                builder.append(resources.getString(2131953995));
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(String.valueOf(resources.getCurrentLocation().locationName));
                break;
        }
        // The opening time is always printed; the closing-time block below is added only when
        // closedAt is set.
        TextUtil.appendAll("\n", EscPosCommand.ALIGN_LEFT, EscPosCommand.WEIGHT_NORMAL, builder);
        builder.append(resources.getString(2131953993));
        builder.append("\n");
        builder.append(EscPosCommand.ALIGN_LEFT);
        builder.append(TextFormat.formatDateTime(receipt.openedAt));

        if (receipt.closedAt != null) {
            TextUtil.appendAll("\n", EscPosCommand.ALIGN_LEFT, EscPosCommand.WEIGHT_NORMAL, builder);
            builder.append(resources.getString(2131953992));
            builder.append("\n");
            builder.append(EscPosCommand.ALIGN_LEFT);
            builder.append(TextFormat.formatDateTime(receipt.closedAt));
        }

        TextUtil.appendAll("\n", EscPosCommand.ALIGN_CENTER, EscPosCommand.WEIGHT_BOLD, builder);
        builder.append(resources.getString(2131953997));
        builder.append("\n");
        builder.append(EscPosCommand.ALIGN_LEFT);
        builder.append(EscPosCommand.WEIGHT_NORMAL);

        // A single flag is reused by every section: it is reset to true before each section's loop
        // and cleared when a line is printed, and a true value afterwards triggers the
        // placeholder.
        boolean emptyLine = true;
        for (ReceiptLine item : receipt.getItems()) {
            // This section takes non-voided lines that are either item type 15 in category 3 or in
            // category 12 or 13 of any type. So type 15 in category 3 qualifies, but type 1 in
            // category 3 does not.
            if ((item.itemType == 15 && item.category == 3) ||
                    (item.category == 12 || item.category == 13)) {
                if (!item.voided) {
                    appendItem(builder, item);
                    emptyLine = false;
                }
            }
        }
        if (emptyLine) {
            appendEmptyLine(builder);
        }

        builder.append(EscPosCommand.ALIGN_CENTER);
        builder.append(EscPosCommand.WEIGHT_BOLD);
        builder.append(resources.getString(2131953975));
        builder.append("\n");
        builder.append(EscPosCommand.ALIGN_LEFT);
        builder.append(EscPosCommand.WEIGHT_NORMAL);

        emptyLine = true;
        // Types 1 and 15 are skipped first, so this section gets only non-voided category-3 lines
        // of other types. The type-15 ones went to the section above, and the non-voided type-1
        // ones are listed after the void total further down.
        for (ReceiptLine item : receipt.getItems()) {
            if (item.itemType == 1 || item.itemType == 15) {
                continue;
            }
            if (item.category == 3 && !item.voided) {
                appendItem(builder, item);
                emptyLine = false;
            }
        }
        if (emptyLine) {
            appendEmptyLine(builder);
        }

        builder.append(EscPosCommand.ALIGN_CENTER);
        builder.append(EscPosCommand.WEIGHT_BOLD);
        builder.append(resources.getString(2131953973));
        builder.append("\n");
        builder.append(EscPosCommand.ALIGN_LEFT);

        builder.append(EscPosCommand.WEIGHT_NORMAL);

        // orderType is compared raw here, not through resolveTypeCode; order type 3 leaves out the
        // paid-amount line, and the same test hides subtotal and tax later on.
        if (receipt.orderType != 3) {
            builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131954011),
                    TextFormat.formatAmountWithCurrency(receipt.paidAmount, resources)
            }, printer.paperSize.getLineWidth()));
            builder.append("\n");
        }

        // Amount and count share the right column as "amount (count)", with a space, for example
        // "$40.00 (5)" if itemsTotal formats as "$40.00" and itemCount is 5.
        builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131953969),
                String.format(Locale.getDefault(), "%s (%d)",
                        TextFormat.formatAmountWithCurrency(receipt.itemsTotal, resources),
                        receipt.itemCount),
        }, printer.paperSize.getLineWidth()));
        builder.append("\n");

        builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131953967),
                String.format(Locale.getDefault(), "%s (%d)",
                        TextFormat.formatAmountWithCurrency(receipt.voidTotal, resources),
                        receipt.voidCount),
        }, printer.paperSize.getLineWidth()));
        builder.append("\n");
        // This loop has no heading and no placeholder. Non-voided type-1 category-3 lines follow
        // straight after the void total line.
        for (ReceiptLine item : receipt.getItems()) {
            if (item.itemType == 1 && item.category == 3) {
                if (!item.voided) {
                    appendItem(builder, item);
                }
            }
        }

        // This section needs both location feature check 6 and hasTypeNineItem. Unlike most
        // sections, it takes category-9 lines whether voided or not, and it adds no placeholder.
        if (AppUtils.isAvailableForLocation(6, resources.getCurrentLocation()) && receipt.hasTypeNineItem()) {
            builder.append(EscPosCommand.ALIGN_CENTER);
            builder.append(EscPosCommand.WEIGHT_BOLD);
            builder.append(resources.getString(2131953958).toUpperCase());
            builder.append("\n");
            builder.append(EscPosCommand.ALIGN_LEFT);
            builder.append(EscPosCommand.WEIGHT_NORMAL);
            for (ReceiptLine item : receipt.getItems()) {
                if (item.category == 9) {
                    appendItem(builder, item);
                }
            }
        }

        // Order types 4 and 5 skip everything from here up to the category-4 section; the same
        // test guards the quantity and change lines near the end.
        if (receipt.orderType != 4 && receipt.orderType != 5) {
            builder.append(EscPosCommand.ALIGN_CENTER);
            builder.append(EscPosCommand.WEIGHT_BOLD);
            builder.append(resources.getString(2131953979));
            builder.append("\n");
            builder.append(EscPosCommand.ALIGN_LEFT);
            builder.append(EscPosCommand.WEIGHT_NORMAL);

            emptyLine = true;
            for (ReceiptLine item : receipt.getItems()) {
                if (item.category == 8) {
                    appendItem(builder, item);
                    emptyLine = false;
                }
            }
            if (emptyLine) {
                appendEmptyLine(builder);
            }

            // The discount block appears only when discountCount is positive. discountTotal is
            // multiplied by -1.0 before formatting, so a total of 12.5 is shown as the formatted
            // amount of -12.5, followed by the count.
            if (receipt.discountCount > 0) {
                builder.append(EscPosCommand.ALIGN_CENTER);
                builder.append(EscPosCommand.WEIGHT_BOLD);
                builder.append(resources.getString(2131953980));
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(EscPosCommand.WEIGHT_NORMAL);

                builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131953982).toUpperCase(),
                        String.format(Locale.getDefault(), "%s (%d)",
                                TextFormat.formatAmountWithCurrency(receipt.discountTotal * -1.0, resources),
                                receipt.discountCount)
                }, printer.paperSize.getLineWidth()));
                builder.append("\n");
            }
            // This section needs feature check 12 and hasTypeSixItem; category-6 lines are listed
            // whether voided or not, with no placeholder.
            if (AppUtils.isAvailableForLocation(12, resources.getCurrentLocation()) && receipt.hasTypeSixItem()) {
                builder.append(EscPosCommand.ALIGN_CENTER);
                builder.append(EscPosCommand.WEIGHT_BOLD);
                builder.append(resources.getString(2131953978));
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(EscPosCommand.WEIGHT_NORMAL);
                for (ReceiptLine item : receipt.getItems()) {
                    if (item.category == 6) {
                        appendItem(builder, item);
                    }
                }
            }

            // This uses the same feature check 12 but depends on hasPaidItem. It lists only the
            // voided category-3 lines, which the earlier sections left out.
            if (AppUtils.isAvailableForLocation(12, resources.getCurrentLocation()) && receipt.hasPaidItem()) {
                builder.append(EscPosCommand.ALIGN_CENTER);
                builder.append(EscPosCommand.WEIGHT_BOLD);
                builder.append(resources.getString(2131954007));
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(EscPosCommand.WEIGHT_NORMAL);
                for (ReceiptLine item : receipt.getItems()) {
                    if (item.category == 3) {
                        if (item.voided) {
                            appendItem(builder, item);
                        }
                    }
                }
            }

            // Unlike the category-6 and category-9 sections, this one keeps the placeholder even
            // though it is gated by hasTypeSevenItem.
            if (AppUtils.isAvailableForLocation(13, resources.getCurrentLocation()) && receipt.hasTypeSevenItem()) {
                builder.append(EscPosCommand.ALIGN_CENTER);
                builder.append(EscPosCommand.WEIGHT_BOLD);
                builder.append(resources.getString(2131954019));
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(EscPosCommand.WEIGHT_NORMAL);
                emptyLine = true;
                for (ReceiptLine item : receipt.getItems()) {
                    if (item.category == 7) {
                        appendItem(builder, item);
                        emptyLine = false;
                    }
                }
                if (emptyLine) {
                    appendEmptyLine(builder);
                }
            }

            // This section and the next depend only on the location feature check, not on any
            // summary flag, so their headings print even when no category-11 or category-10 line
            // exists, followed by the placeholder.
            if (AppUtils.isAvailableForLocation(0x1c, resources.getCurrentLocation())) {
                builder.append(EscPosCommand.ALIGN_CENTER);
                builder.append(EscPosCommand.WEIGHT_BOLD);
                builder.append(resources.getString(2131953910).toUpperCase());
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(EscPosCommand.WEIGHT_NORMAL);
                emptyLine = true;
                for (ReceiptLine item : receipt.getItems()) {
                    if (item.category == 11) {
                        appendItem(builder, item);
                        emptyLine = false;
                    }
                }
                if (emptyLine) {
                    appendEmptyLine(builder);
                }
            }

            if (AppUtils.isAvailableForLocation(0x1c, resources.getCurrentLocation())) {
                builder.append(EscPosCommand.ALIGN_CENTER);
                builder.append(EscPosCommand.WEIGHT_BOLD);
                builder.append(resources.getString(2131953911).toUpperCase());
                builder.append("\n");
                builder.append(EscPosCommand.ALIGN_LEFT);
                builder.append(EscPosCommand.WEIGHT_NORMAL);
                emptyLine = true;
                for (ReceiptLine item : receipt.getItems()) {
                    if (item.category == 10) {
                        appendItem(builder, item);
                        emptyLine = false;
                    }
                }
                if (emptyLine) {
                    appendEmptyLine(builder);
                }
            }
        }

        // This section and the one after it print for every order type, placeholder included.
        builder.append(EscPosCommand.ALIGN_CENTER);
        builder.append(EscPosCommand.WEIGHT_BOLD);
        builder.append(resources.getString(2131954010));
        builder.append("\n");
        builder.append(EscPosCommand.ALIGN_LEFT);
        builder.append(EscPosCommand.WEIGHT_NORMAL);

        emptyLine = true;
        for (ReceiptLine item : receipt.getItems()) {
            if (item.category == 4) {
                appendItem(builder, item);
                emptyLine = false;
            }
        }
        if (emptyLine) {
            appendEmptyLine(builder);
        }

        builder.append(EscPosCommand.ALIGN_CENTER);
        builder.append(EscPosCommand.WEIGHT_BOLD);
        builder.append(resources.getString(2131952754));
        builder.append("\n");
        builder.append(EscPosCommand.ALIGN_LEFT);
        builder.append(EscPosCommand.WEIGHT_NORMAL);

        emptyLine = true;
        for (ReceiptLine item : receipt.getItems()) {
            // Category-14 lines are listed only when marked; unmarked ones in that category appear
            // nowhere on the report.
            if (item.category == 14 && item.marked) {
                appendItem(builder, item);
                emptyLine = false;
            }
        }
        if (emptyLine) {
            appendEmptyLine(builder);
        }

        builder.append(EscPosCommand.ALIGN_CENTER);
        builder.append(EscPosCommand.WEIGHT_BOLD);
        builder.append(resources.getString(2131954017));
        builder.append("\n");
        builder.append(EscPosCommand.ALIGN_LEFT);
        builder.append(EscPosCommand.WEIGHT_NORMAL);

        if (receipt.orderType != 3) {
            builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131953977),
                    TextFormat.formatAmountWithCurrency(receipt.subtotal, resources)
            }, printer.paperSize.getLineWidth()));
            builder.append("\n");
            // Tax is joined with a plain space rather than justified or currency-formatted, so it
            // prints in the string form of receipt.tax.
            builder.append(resources.getString(2131953976) + " " + receipt.tax);
            builder.append("\n");
        }

        // Guest count, tip count and receipt number are printed with String.valueOf, without
        // currency formatting.
        builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131954006),
                String.valueOf(receipt.guestCount)
        }, printer.paperSize.getLineWidth()));
        builder.append("\n");

        builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131954008),
                String.valueOf(receipt.tipCount)
        }, printer.paperSize.getLineWidth()));
        builder.append("\n");

        builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131951897),
                String.valueOf(receipt.receiptNumber)
        }, printer.paperSize.getLineWidth()));
        builder.append("\n");

        // This uses the same condition as the category-9 section and the total line below; all
        // three appear together or not at all.
        if (AppUtils.isAvailableForLocation(6, resources.getCurrentLocation()) && receipt.hasTypeNineItem()) {
            builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131952360),
                    String.valueOf(receipt.getCount())
            }, printer.paperSize.getLineWidth()));
            builder.append("\n");
        }

        if (receipt.orderType != 4 && receipt.orderType != 5) {
            // getQuantity is tested against null, and quantity and change print as a pair only
            // when it has a value, feature check 4 passes and the order type is neither 4 nor 5.
            if (AppUtils.isAvailableForLocation(4, resources.getCurrentLocation()) && receipt.getQuantity() != null) {
                builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131954002),
                        String.valueOf(receipt.getQuantity())
                }, printer.paperSize.getLineWidth()));
                builder.append("\n");
                builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131954005),
                        TextFormat.formatAmountWithCurrency(receipt.change, resources)
                }, printer.paperSize.getLineWidth()));
                builder.append("\n");
            }
        }

        builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131954018),
                TextFormat.formatAmountWithCurrency(receipt.balance, resources)
        }, printer.paperSize.getLineWidth()));
        builder.append("\n");

        builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131953985),
                TextFormat.formatAmountWithCurrency(receipt.paid, resources)
        }, printer.paperSize.getLineWidth()));
        builder.append("\n");

        if (AppUtils.isAvailableForLocation(6, resources.getCurrentLocation()) && receipt.hasTypeNineItem()) {
            // Unlike the other amounts, this total comes from a method call rather than a Summary
            // field.
            double total = receipt.getTotal();
            builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131952365),
                    TextFormat.formatAmountWithCurrency(total, resources)
            }, printer.paperSize.getLineWidth()));
            builder.append("\n");
        }

        builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131951898),
                TextFormat.formatAmountWithCurrency(receipt.cash, resources)
        }, printer.paperSize.getLineWidth()));
        builder.append("\n");

        builder.append(TextFormat.justifyColumns(new String[]{resources.getString(2131954016),
                TextFormat.formatAmountWithCurrency(receipt.card, resources)
        }, printer.paperSize.getLineWidth()));
        builder.append("\n");

        // The assembled text goes through the inherited sanitize before it is returned, and the
        // constructor stores it as message.
        return sanitize(builder.toString());
    }

    @Override
    public final Order getOrder() {
        // Returns the order field inherited from EscPosCommand; no code in this class assigns it.
        return order;
    }
}
