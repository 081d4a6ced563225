/*
 * Builds trial-print lines on a 42-column width; each line is a TextPrintRequest of job type trial
 * appended to the caller's list. addItemDetails walks an item tree, producing price lines through
 * addPriceLine and detail text through addWrappedText. Both use spaces to fill a line out to 42
 * characters.
 */
package app.commands;

import app.format.AppUtils;
import app.model.OrderItem;
import app.model.Receipt2;
import app.enums.PrintJobType;
import app.print.helpers.PrinterUtils;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

// Text formatting for 42-character lines
public abstract class ReceiptTextWriter
{

    public static final Locale locale = Locale.ENGLISH;
    public static final String padding = "";

    public ReceiptTextWriter()
    {
    }

    public static void addLine(LinkedList linkedlist, Receipt2 receipt2, String s)
    {
        linkedlist.add(new TextPrintRequest(receipt2, s, PrintJobType.trial));
    }

    /**
     * Formats a single string argument with the English locale before wrapping it.
     */
    public static void addFormattedLine(LinkedList linkedlist, Receipt2 receipt2, String format, String arg)
    {
        PrintJobType type = PrintJobType.trial;
        String line = String.format(locale, format, arg);
        linkedlist.add(new TextPrintRequest(receipt2, line, type));
    }

    // Splits the text into 42-character lines; the last one is padded with spaces
    public static void addWrappedText(LinkedList linkedlist, Receipt2 receipt2, String s)
    {
        // The line count is length / 42 + 1, less one on an exact multiple. So 85 characters give
        // three lines (42, 42 and 1), 84 give two, and an empty string gives one line of 42
        // spaces. Any exception, such as a null text, stops the loop and keeps the lines already
        // added.
        try {
            int i = s.length();
            int lines = i / 42;
            lines += 1;
            if(i % 42 == 0 && lines > 1) {
                lines = lines - 1;
            }

            for(int j = 0; j < lines; j++) {
                if(j == lines - 1) {
                    // Only the last chunk is padded, by 42 minus its own length.
                    addLine(linkedlist, receipt2, String.format(locale, "%s%s%s",
                        s.subSequence(j * 42, s.length()),
                        spaces(s.length() - j * 42),
                        padding));
                } else {
                    addLine(linkedlist, receipt2, String.format(locale, "%s%s",
                        s.subSequence(j * 42, j * 42 + 42),
                        padding));
                }
            }
        } catch(Exception e) {
            e.toString();
        }
    }


    // Formats: "name...    price" across 42-char line width
    public static void addPriceLine(LinkedList linkedlist, Receipt2 receipt2, OrderItem orderitem, double price, PosApplication posapplication)
    {
        String s = PrinterUtils.getItemDisplayName(orderitem, false, posapplication, PrintJobType.trial, 2);

        String priceStr = String.format(locale, "%s %.2f", s, price);
        int len = priceStr.length();

        // If the line overflows, shorten the name
        if(len > 42)
        {
            // When name plus price runs past 42 characters, l1 is the overflow.
            int l1 = len - 42;

            // If the name is long enough, it loses l1 + 1 characters and gains a dot, so name,
            // space and price fill exactly 42. For example, a 45-character name with price 3.00
            // (len 50, l1 8) becomes 36 characters plus a dot. Otherwise the name is cut to 12
            // characters plus an ellipsis, and the length is measured again.
            if(len - 41 < s.length() - 11)
            {
                s = s.substring(0, s.length() - 1 - l1);
                s = s + ".";
            } else
            {
                s = s.substring(0, 12);
                s = s + "...";
                priceStr = String.format(locale, "%s %.2f", s, price);
                len = priceStr.length();
            }
        }

        // spaces(len) right-aligns the price. "Burger 5.50" has len 11, so 31 spaces go between
        // the name's trailing space and the price, for 42 in all. After the dot cut, len stays
        // above 42 and no spaces are added.
        String line = String.format(locale, "%s %s%.2f%s",
            s, spaces(len), price, padding);
        linkedlist.add(new TextPrintRequest(receipt2, line, PrintJobType.trial));
    }

    public static void addItemDetails(LinkedList linkedlist, Receipt2 receipt2, OrderItem orderitem, PosApplication posapplication)
    {
        // Items not marked for kitchen print produce nothing, and neither do their sub-items.
        if(!orderitem.kitchenPrint)
            return;

        if(orderitem.isRootItem())
        {
            // Root item: price line + sub-items
            addPriceLine(linkedlist, receipt2, orderitem,
                AppUtils.roundTo2Decimals(orderitem.basePrice), posapplication);

            for(Iterator iterator = orderitem.getActiveSubItems().iterator(); iterator.hasNext(); )
            {
                OrderItem subItem = (OrderItem)iterator.next();
                String detail = StringHelpers.concat4("  * ", subItem.name, ": ",
                    PrinterUtils.getItemsText(posapplication, subItem, true));
                addWrappedText(linkedlist, receipt2, detail);
            }

        } else
        if(orderitem.hasParent() && orderitem.isPrepared() && orderitem.isTakeaway())
        {
            // Expand the item's children
            List children = orderitem.copySubItems();
            // Children are expanded only for items that have a parent and are both prepared and
            // takeaway; any other non-root item goes to the plain branch.
            for(Iterator iterator = children.iterator(); iterator.hasNext(); )
            {
                OrderItem child = (OrderItem)iterator.next();
                addItemDetails(linkedlist, receipt2, child, posapplication);
            }
        } else
        {
            // Normal item: price line + text detail line
            String text = PrinterUtils.getItemsText(posapplication, orderitem, true);
            addPriceLine(linkedlist, receipt2, orderitem,
                AppUtils.roundTo2Decimals(orderitem.basePrice), posapplication);

            if(text.length() > 0)
            {
                String detail = StringHelpers.concat4("  ",
                    posapplication.getString(2131952278), ": ", text);
                addWrappedText(linkedlist, receipt2, detail);
            }
        }
    }

    // Returns (42 - charCount) spaces
    public static String spaces(int charCount)
    {
        StringBuilder sb = new StringBuilder();
        int count = 42 - charCount;

        // A count of zero or less gives an empty string, so text that is too long gets no padding;
        // spaces(30) gives 12.
        if(count > 0)
        {
            for(int i = 0; i < count; i++)
                sb.append(" ");

        }
        return sb.toString();
    }

}
