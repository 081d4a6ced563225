/*
 * Builds the ordered list of print commands for a cash summary report. It works from a Summary, a
 * PosApplication that supplies localized strings and location feature checks, and a Receipt2
 * printer. The constructor stores its inputs and calls initMessage. That method picks widths by
 * printer model and option, then fills lines top to bottom with a status command, a header, item
 * sections, counts and totals, and closes with a footer. Each item section rescans
 * summary.getItems() with its own section, category, voided or paid filter, and sends matches
 * through addItem or an empty section through addPlaceholder, both of which append to lines using
 * the widths initMessage set first.
 */
package app.receipt3;

import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.fiscal.commands.SimpleCommand;
import app.print.sub.PrinterFiscalStatusCommand;
import app.model.Order;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.ReceiptLine;
import app.model.Summary;
import com.galmelor.poslib.PosApplication;
import app.fiscal.base.ReceiptBase;
import commands.Printable;
import mapping.DeviceTypeMapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The report content lives only in the lines list; message receives whatever initMessage returns,
 * which is null.
 */
public final class CashReport extends ReceiptBase implements Printable {
    public final PosApplication context;
    public final Summary summary;
    /**
     * Raw list rebuilt from empty on each initMessage call, holding status, text, cut, command and
     * footer entries in print order.
     */
    public LinkedList lines;
    /**
     * Width given to value rows, blank lines and headings: 711 by default and on POSNET_P, 183 on
     * the narrow layout.
     */
    public int valueWidth = 711;
    /**
     * Width for label-only rows and count rows; every branch of initMessage sets it to the same
     * value as valueWidth.
     */
    public int labelWidth = 711;
    /**
     * Character budget used by addItem and for wrapping the note: 38 by default and on POSNET_P,
     * 28 on the narrow layout.
     */
    public int maxLength = 38;

    public CashReport(Receipt2 printer, Summary summary, PosApplication context) {
        super(printer, PrintJobType.cash_report);
        this.printer = printer;
        this.context = context;
        this.summary = summary;

        // The fields are assigned before this call because initMessage reads printer, summary and
        // context; moving the call above them would make the builder read null fields.
        message = initMessage();
    }

    @Override
    public final String initMessage() {

        // Printer option 26 switches to the narrow paper layout.
        boolean printerHasTypeTwenty     = printer.hasItem(26);

        // POSNET_P is tested first, so it keeps the wide widths even when option 26 is set;
        // printerHasTypeTwenty is still passed to headings and addItem, which then applies the
        // narrow rule against a maxLength of 38.
        if (printer.printerModel == PrinterModel.POSNET_P) {
            this.valueWidth = 711;
            this.labelWidth = 711;
            this.maxLength = 38;
        } else if (printerHasTypeTwenty) {
            this.valueWidth = 183;
            this.labelWidth = 183;
            this.maxLength = 28;
        }

        // A fresh list means a second call replaces the earlier commands rather than appending to
        // them.
        lines = new LinkedList<>();

        // The fiscal status command always comes first; only models other than POSNET_P then get
        // SimpleCommand 1 and CutLine 31.
        lines.add(new PrinterFiscalStatusCommand(order, printer, PrintJobType.cash_report));
        if (printer.printerModel != PrinterModel.POSNET_P)
            lines.add(new SimpleCommand(1, printer, PrintJobType.cash_report));
        if (printer.printerModel != PrinterModel.POSNET_P)
            lines.add(new CutLine(31, printer));

        lines.add(new TextLine(valueWidth, printer, "\n", type));

        PosApplication cc = context;
        // Report title depends on the summary mode.
        switch (DeviceTypeMapper.typeOf(summary.mode)) {
            case 0:
                lines.add(new TextLine(printer, type,
                        cc.getString(2131954034),
                        printerHasTypeTwenty)
                );
                break;
            case 1:
                lines.add(new TextLine(printer, type,
                        cc.getString(2131954046),
                        printerHasTypeTwenty)
                );
                break;
            case 2:
                lines.add(new TextLine(printer, type,
                        cc.getString(2131954044),
                        printerHasTypeTwenty)
                );
                break;
            case 3:
                lines.add(new TextLine(printer, type,
                        cc.getString(2131954038),
                        printerHasTypeTwenty)
                );
                break;
            case 4:
                lines.add(new TextLine(printer, type,
                        cc.getString(2131954039),
                        printerHasTypeTwenty)
                );
                break;
        }

        lines.add(new TextLine(valueWidth, printer, "\n", type));

        // The same mapping chooses the identifier row: types 0 and 3 call counter.refresh() before
        // getValue(), type 1 prints the table number, types 2 and 4 print the current location
        // code, and any other value prints no row.
        switch (DeviceTypeMapper.typeOf(summary.mode)) {
            case 0:
                summary.counter.refresh();
                lines.add(new TextLine(printer, valueWidth,
                        cc.getString(2131953987), String.valueOf(summary.counter.getValue()), type));
                break;
            case 3:
                summary.counter.refresh();
                lines.add(new TextLine(printer, valueWidth,
                        cc.getString(2131953989), String.valueOf(summary.counter.getValue()), type));
                break;
            case 1:
                lines.add(new TextLine(printer, valueWidth,
                        cc.getString(2131953994), String.valueOf(summary.tableNumber), type));
                break;
            case 2:
            case 4:
                lines.add(new TextLine(printer, valueWidth,
                        cc.getString(2131953995), String.valueOf(cc.getCurrentLocation().code), type));
                break;
        }

        // The timestamp is printed as a label row followed by a value row with an empty label; the
        // paid-at pair below uses the same pattern and appears only when paidAt is not null.
        lines.add(new TextLine(labelWidth, printer, cc.getString(2131953993), type));
        lines.add(new TextLine(printer, valueWidth, "", TextFormat.formatDateTime(summary.timestamp), type));

        if (summary.paidAt != null) {
            lines.add(new TextLine(labelWidth, printer, cc.getString(2131953992), type));
            lines.add(new TextLine(printer, valueWidth, "", TextFormat.formatDateTime(summary.paidAt), type));
        }

        lines.add(new TextLine(printer, type,
                cc.getString(2131953997),
                printerHasTypeTwenty)
        );

        // First item section: an item is listed when it is not voided and is either section 15
        // with category 3, or category 12 or 13. For example, a non-voided section 15, category 3
        // line is listed, while a voided category 12 line is skipped.
        boolean empty = true;
        for (ReceiptLine item: summary.getItems()) {
            if (!((item.section == 15 && item.category == 3) || item.category == 12 || item.category == 13) || item.voided)
                continue;
            addItem(item, printerHasTypeTwenty);
            empty = false;
        }
        // When nothing matched, one placeholder line is printed under the heading instead.
        if (empty)
            addPlaceholder(printerHasTypeTwenty);

        lines.add(new TextLine(printer, type,
                cc.getString(2131953975),
                printerHasTypeTwenty)
        );

        empty = true;

        // Second section: non-voided category 3 items outside sections 15 and 1; section 15 ones
        // appear in the first section, and section 1 ones are listed after the payment rows.
        for (ReceiptLine item: summary.getItems()) {
            if (item.section == 15 || item.section == 1)
                continue;
            if (item.category != 3 || item.voided)
                continue;
            addItem(item, printerHasTypeTwenty);
            empty = false;
        }
        if (empty)
            addPlaceholder(printerHasTypeTwenty);

        lines.add(new TextLine(printer, type,
                cc.getString(2131953973),
                printerHasTypeTwenty)
        );

        // This tests the raw summary.mode, not the mapped type used for the title, so only mode 3
        // drops the service row and its blank line.
        if (summary.mode != 3) {
            lines.add(new TextLine(printer, valueWidth,
                    cc.getString(2131954011),
                    String.format(Locale.getDefault(), "%s (%d)",
                            TextFormat.formatAmountWithCurrency(summary.serviceAmount, cc),
                            summary.guestCount
                    ),
                    type
            ));
            lines.add(new TextLine(valueWidth, printer, "\n", type));
        }
        // The card amount is paired with guestCount and the cash amount below with cashCount, each
        // printed as the amount followed by the count in parentheses.
        lines.add(new TextLine(printer, valueWidth,
                cc.getString(2131953969),
                String.format(Locale.getDefault(), "%s (%d)",
                        TextFormat.formatAmountWithCurrency(summary.cardAmount, cc),
                        summary.guestCount
                ),
                type
        ));
        lines.add(new TextLine(valueWidth, printer, "\n", type));
        lines.add(new TextLine(printer, valueWidth,
                cc.getString(2131953967),
                String.format(Locale.getDefault(), "%s (%d)",
                        TextFormat.formatAmountWithCurrency(summary.cashAmount, cc),
                        summary.cashCount
                ),
                type
        ));
        lines.add(new TextLine(valueWidth, printer, "\n", type));

        // Non-voided section 1, category 3 items print with no heading and no placeholder, so when
        // there are none the payment rows run straight into the next block.
        for (ReceiptLine item: summary.getItems()) {
            if (item.section != 1 || item.category != 3 || item.voided)
                continue;
            addItem(item, printerHasTypeTwenty);
        }

        // Needs both location feature 6 and summary.hasTypeNineItem(); the loop lists every
        // category 9 item without a voided check and adds no placeholder.
        if (AppUtils.isAvailableForLocation(6, cc.getCurrentLocation()) && summary.hasTypeNineItem()) {
            lines.add(new TextLine(printer, type, cc.getString(2131953958).toUpperCase(), printerHasTypeTwenty));
            for (ReceiptLine item: summary.getItems()) {
                if (item.category != 9)
                    continue;
                addItem(item, printerHasTypeTwenty);
            }
        }

        // Modes 4 and 5 skip this whole block: the category 8 section, the surcharge rows and the
        // optional category 6, voided category 3, category 7, 11 and 10 sections.
        if (summary.mode != 4 && summary.mode != 5) {
            lines.add(new TextLine(printer, type,
                    cc.getString(2131953979),
                    printerHasTypeTwenty)
            );

            empty = true;
            for (ReceiptLine item: summary.getItems()) {
                if (item.category != 8)
                    continue;
                addItem(item, printerHasTypeTwenty);
                empty = false;
            }
            if (empty)
                addPlaceholder(printerHasTypeTwenty);

            // The surcharge is multiplied by -1.0 before formatting, so a stored -5.0 prints as
            // 5.0, followed by surchargeCount; the heading and row appear only when the count is
            // above zero.
            if (summary.surchargeCount > 0) {
                lines.add(new TextLine(printer, type,
                        cc.getString(2131953982).toUpperCase(),
                        printerHasTypeTwenty)
                );
                lines.add(new TextLine(printer, valueWidth, "",
                        String.format(Locale.getDefault(), "%s (%d)",
                                TextFormat.formatAmountWithCurrency(summary.surcharge * -1.0, cc),
                                summary.surchargeCount
                        ),
                        type
                ));
            }

            if (AppUtils.isAvailableForLocation(12, cc.getCurrentLocation()) && summary.hasTypeSixItem()) {
                lines.add(new TextLine(printer, type,
                        cc.getString(2131953978),
                        printerHasTypeTwenty)
                );
                for (ReceiptLine item: summary.getItems()) {
                    if (item.category != 6)
                        continue;
                    addItem(item, printerHasTypeTwenty);
                }
            }

            // The guard is hasPaidItem(), while the loop lists category 3 items that are voided,
            // the reverse of the voided filter in the earlier category 3 sections.
            if (AppUtils.isAvailableForLocation(12, cc.getCurrentLocation()) && summary.hasPaidItem()) {
                lines.add(new TextLine(printer, type,
                        cc.getString(2131954007),
                        printerHasTypeTwenty)
                );

                for (ReceiptLine item: summary.getItems()) {
                    if (item.category != 3 || !item.voided)
                        continue;

                    addItem(item, printerHasTypeTwenty);
                }
            }

            if (AppUtils.isAvailableForLocation(13, cc.getCurrentLocation()) && summary.hasTypeSevenItem()) {
                lines.add(new TextLine(printer, type,
                        cc.getString(2131954019),
                        printerHasTypeTwenty)
                );

                for (ReceiptLine item: summary.getItems()) {
                    if (item.category != 7)
                        continue;

                    addItem(item, printerHasTypeTwenty);
                }
            }

            // Feature 28 opens two sections, category 11 and then category 10 below, each filled
            // with a placeholder when it has no items.
            if (AppUtils.isAvailableForLocation(28, cc.getCurrentLocation())) {
                lines.add(new TextLine(printer, type,
                        cc.getString(2131953910).toUpperCase(),
                        printerHasTypeTwenty)
                );
                empty = true;
                for (ReceiptLine item : summary.getItems()) {
                    if (item.category == 11) {
                        addItem(item, printerHasTypeTwenty);
                        empty = false;
                    }
                }
                if (empty) {
                    addPlaceholder(printerHasTypeTwenty);
                }
            }

            if (AppUtils.isAvailableForLocation(28, cc.getCurrentLocation())) {
                lines.add(new TextLine(printer, type,
                        cc.getString(2131953911).toUpperCase(),
                        printerHasTypeTwenty)
                );
                empty = true;
                for (ReceiptLine item : summary.getItems()) {
                    if (item.category == 10) {
                        addItem(item, printerHasTypeTwenty);
                        empty = false;
                    }
                }
                if (empty) {
                    addPlaceholder(printerHasTypeTwenty);
                }
            }
        }

        lines.add(new TextLine(printer, type,
                cc.getString(2131954010),
                printerHasTypeTwenty)
        );

        // Lists every category 4 item, with no voided check, then a placeholder if there are none.
        empty = true;

        for (ReceiptLine item: summary.getItems()) {
            if (item.category != 4)
                continue;
            addItem(item, printerHasTypeTwenty);
            empty = false;
        }
        if (empty)
            addPlaceholder(printerHasTypeTwenty);

        lines.add(new TextLine(printer, type,
                cc.getString(2131952754),
                printerHasTypeTwenty)
        );

        empty = true;

        // Only category 14 items whose paid flag is set are listed here.
        for (ReceiptLine item: summary.getItems()) {
            if (item.category != 14 || !item.paid)
                continue;
            addItem(item, printerHasTypeTwenty);
            empty = false;
        }
        if (empty)
            addPlaceholder(printerHasTypeTwenty);

        lines.add(new TextLine(printer, type,
                cc.getString(2131954017),
                printerHasTypeTwenty)
        );
        // Mode 3 skips this block as well; createdAt is passed through the amount formatter here.
        if (summary.mode != 3) {
            lines.add(new TextLine(printer, valueWidth,
                    cc.getString(2131953977),
                    TextFormat.formatAmountWithCurrency(summary.createdAt, cc),
                    type
            ));
            if(summary.note != null) {
                // A note of exactly 20 characters stays on one labeled row. A longer note puts its
                // first 20 characters on the labeled row and hands the rest to splitIntoLines with
                // maxLength, one label-width line per piece, so a 50-character note gives a
                // 20-character row plus the pieces of the remaining 30.
                if(summary.note.length() > 20){
                    String first20Chars = summary.note.substring(0, 20);
                    lines.add(new TextLine(printer, valueWidth, cc.getString(2131953976), first20Chars, type));
                    String remainingChar = summary.note.substring(20);
                    List<String> str = TextFormat.splitIntoLines(maxLength,remainingChar);
                    for (String  strl: str) {
                        lines.add(new TextLine(labelWidth, printer, strl, type));
                    }
                } else {
                    lines.add(new TextLine(printer, valueWidth, cc.getString(2131953976), summary.note, type));
                }

            }

        }
        // The count rows use labelWidth, which equals valueWidth in every branch above, so the two
        // widths give the same output here.
        lines.add(new TextLine(printer, labelWidth, cc.getString(2131954006), String.valueOf(summary.totalCount), type));
        lines.add(new TextLine(printer, labelWidth, cc.getString(2131954008), String.valueOf(summary.giftCount), type));
        lines.add(new TextLine(printer, labelWidth, cc.getString(2131951897), String.valueOf(summary.voidCount), type));
        if (AppUtils.isAvailableForLocation(6, cc.getCurrentLocation()) && summary.hasTypeNineItem()) {
            lines.add(new TextLine(printer, labelWidth, cc.getString(2131952360), String.valueOf(summary.getCount()), type));
        }
        // The quantity and change rows need a mode other than 4 or 5, location feature 4 and a
        // non-null getQuantity(); otherwise both pairs and their blank line are left out.
        if (summary.mode != 4 && summary.mode != 5 && AppUtils.isAvailableForLocation(4, cc.getCurrentLocation())) {
            if (summary.getQuantity() != null) {
                lines.add(new TextLine(labelWidth, printer, cc.getString(2131954003), type));
                lines.add(new TextLine(printer, valueWidth, "", String.valueOf(summary.getQuantity()), type));
                lines.add(new TextLine(labelWidth, printer, cc.getString(2131954005), type));
                lines.add(new TextLine(printer, valueWidth, "", TextFormat.formatAmountWithCurrency(summary.change, cc), type));
                lines.add(new TextLine(valueWidth, printer, "\n", type));
            }
        }
        lines.add(new TextLine(printer, valueWidth, cc.getString(2131954018),
                TextFormat.formatAmountWithCurrency(summary.discount, cc), type));
        lines.add(new TextLine(printer, valueWidth, cc.getString(2131953985),
                TextFormat.formatAmountWithCurrency(summary.deposit, cc), type));
        // Uses the same condition as the category 9 section and the count row above, with
        // hasTypeNineItem() evaluated again each time.
        if (AppUtils.isAvailableForLocation(6, cc.getCurrentLocation()) && summary.hasTypeNineItem()) {
            lines.add(new TextLine(labelWidth, printer, cc.getString(2131952365), type));
            lines.add(new TextLine(printer, valueWidth, "", TextFormat.formatAmountWithCurrency(summary.getTotal(), cc), type));
        }
        lines.add(new TextLine(labelWidth, printer, cc.getString(2131951898), type));
        lines.add(new TextLine(printer, valueWidth, "", TextFormat.formatAmountWithCurrency(summary.prepaid, cc), type));
        lines.add(new TextLine(labelWidth, printer, cc.getString(2131954016), type));
        lines.add(new TextLine(printer, valueWidth, "", TextFormat.formatAmountWithCurrency(summary.totalAmount, cc), type));
        lines.add(new TextLine(valueWidth, printer, "\n", type));
        lines.add(new TextLine(valueWidth, printer, "\n", type));
        // Models other than POSNET_P end with SimpleCommand 3, while POSNET_P gets three extra
        // blank lines instead; both then receive the footer as the last command.
        if (printer.printerModel != PrinterModel.POSNET_P) {
            lines.add(new SimpleCommand(3, printer));
        } else {
            lines.add(new TextLine(valueWidth, printer, "\n", type));
            lines.add(new TextLine(valueWidth, printer, "\n", type));
            lines.add(new TextLine(valueWidth, printer, "\n", type));
        }
        lines.add(new FooterLine(order, printer, PrintJobType.cash_report));

        // The constructor stores this null in message, so callers must read lines for the report
        // content.
        return null;
    }

    /**
     * Formats the price followed by the quantity in parentheses, then chooses between one row with
     * label and value and two rows with the description and the price split apart. A null
     * description always takes the single-row branch.
     */
    public final void addItem(ReceiptLine item, boolean printerHasTypeTwenty) {
        String fromattedItemPrice =  String.format(Locale.getDefault(), "%s(%d)",
                TextFormat.formatAmountWithCurrency(item.price, context), item.quantity);
        // Narrow rule: the row is split when description length plus price text length plus 2
        // exceeds maxLength. With 28, an 8-character description and a 10-character price give 20
        // and stay on one row, while a 20-character description gives 32 and splits.
        if (printerHasTypeTwenty && item.getDescriptionText() != null &&
                (item.getDescriptionText().length() + fromattedItemPrice.length() + 2) > maxLength){

            lines.add(new TextLine(printer, labelWidth,
                    item.getDescriptionText() + ":", "",
                    type));
            lines.add(new TextLine(printer, valueWidth,
                    "", fromattedItemPrice ,
                    type));

        } else if (!printerHasTypeTwenty && item.getDescriptionText() != null &&
            (item.getDescriptionText().length() >= maxLength)){

            // Wide rule: only a description length of maxLength or more causes a split, whatever
            // the price length; with 38, a 37-character description stays on one row.
            lines.add(new TextLine(printer, labelWidth,
                    item.getDescriptionText() + ":", "",
                    type));
            lines.add(new TextLine(printer, valueWidth,
                    "", fromattedItemPrice,
                    type));
        } else {
            lines.add(new TextLine(printer, valueWidth,
                    item.getDescriptionText() + ":", fromattedItemPrice, type));
        }

    }

    /**
     * Adds one heading-style line with a fixed string and passes the narrow flag through, the same
     * way the section headings do.
     */
    public final void addPlaceholder(boolean printerHasTypeTwenty) {
        lines.add(new TextLine(printer, type, context.getString(2131952114), printerHasTypeTwenty));
    }
}
