/*
 * Builds a print job for one order as an ordered list of printer commands and wrapped text lines.
 * The constructor sets default layout values. buildReceipt may switch them to a narrower layout,
 * then appends fiscal and mode commands, header lines about the order, its contact and prepayment,
 * and the items sorted by group number. Each item is expanded by addItemLines. Both methods read
 * the shared width, padding, charsPerLine and style fields, so item lines use whatever layout
 * buildReceipt last set.
 */
package receipt;

import android.text.TextUtils;

import app.enums.PrintJobType;
import app.fiscal.FiscalCommand;
import app.fiscal.FiscalReceiptCommand;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.PostalAddress;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.TextUtil;
import app.enums.AlertType;
import app.print.helpers.PrinterUtils;
import app.printer.job.ModeCommand;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves one order. The layout fields are public and mutable, and buildReceipt
 * overwrites them before it lays out any item.
 */
public final class ReceiptPrinter {

  public final Receipt2 settings;
  public final Order receipt;
  public final PosApplication context;
  public final Locale locale;
  /**
   * width, indent and padding are passed to every command and text line, and charsPerLine is the
   * wrap length. They start at 200, 0, 0 and 38, and buildReceipt may replace them with 22, 2, 14
   * and 31.
   */
  public int width;
  public int indent;
  public int padding;
  public int charsPerLine;
  /**
   * Fixed to completed, and passed to every line except prepayment continuation lines, which use
   * kitchen_notification.
   */
  public final PrintJobType style;

  public ReceiptPrinter(final Order theReceipt, final Receipt2 theSettings, PosApplication context) {
    // An explicit English locale keeps the digits in the level and group-header formats
    // independent of the device. The elapsed-time prefix in addItemLines uses the default locale
    // instead.
    locale = Locale.ENGLISH;
    width = 200;
    indent = 0;
    padding = 0;
    charsPerLine = 38;
    style = PrintJobType.completed;

    this.settings = theSettings;
    this.receipt = theReceipt;
    this.context = context;
  }

  /**
   * Builds the item's whole text in one builder, prefixes it by state and wraps it into
   * TextLineMessage entries appended to list. Called with the defaults (charsPerLine 38) unless
   * buildReceipt has changed the layout first.
   */
  public final void addItemLines(final OrderItem item, final LinkedList list) {
    final StringBuilder nameBuilder = new StringBuilder();
    final StringBuilder displayTextBuilder = new StringBuilder(StringHelpers.appendLine(nameBuilder, PrinterUtils.getItemDisplayName(item, false, context, style, 2), '\n'));
    // Root or child items list each active sub-item whose course is not 1. The sub-item's
    // description goes under a "  * name:" line, or only the name line is written when the
    // description is empty.
    if (item.isRootItem() || item.hasParent()) {
      for (final OrderItem subItem : (ArrayList<OrderItem>) item.getActiveSubItems()) {
        if (subItem.getCourse() != 1) {
          final String descriptionText = PrinterUtils.getItemsDescription(context, subItem, settings);
          if (descriptionText.length() > 0)
            displayTextBuilder.append("  * " + subItem.name + ":\n" + descriptionText);
          else {
            TextUtil.appendParts("  * ", subItem.name, "\n", displayTextBuilder);
          }
        }
      }
      // Level lines here use three spaces and skip primaryLevel 8 outright. The else branch uses
      // four spaces and prints level 8 unless primaryLevelDefault is set.
      if (item.primaryLevel > 1 && item.primaryLevel != 8) {
        displayTextBuilder.append(String.format(locale, "   %s: %d\n", new Object[]{context.getString(2131953666), Integer.valueOf(item.primaryLevel)}));
      }
      if (item.secondaryLevel > 1) {
        displayTextBuilder.append(String.format(locale, "   %s: %d\n", new Object[]{context.getString(2131953665), Integer.valueOf(item.secondaryLevel)}));
      }
    } else {
      displayTextBuilder.append(PrinterUtils.getItemsDescription(context, item, settings));
      if (item.primaryLevel > 1 && (item.primaryLevel != 8 || !item.primaryLevelDefault)) {
        displayTextBuilder.append(String.format(locale, "    %s: %d\n", new Object[]{context.getString(2131953666), Integer.valueOf(item.primaryLevel)}));
      }
      if (item.secondaryLevel > 1) {
        displayTextBuilder.append(String.format(locale, "    %s: %d\n", new Object[]{context.getString(2131953665), Integer.valueOf(item.secondaryLevel)}));
      }
    }
    // The quantity line appears only when both hold: feature 27 is available for the current
    // location, and the order has pending items.
    if (AppUtils.isAvailableForLocation(27, context.getCurrentLocation()) && receipt.hasPendingItems()) {
      displayTextBuilder.append(String.format(locale, "    %s: %d\n", new Object[]{context.getString(2131952288), Integer.valueOf(item.getQuantity())}));
    }
    // An adjustment label is added only for printable items, but it is still looked up for every
    // item.
    OrderCharge adjustment = receipt.findAdjustmentFor(item);
    if (adjustment != null && item.printable) {
      TextUtil.appendParts("    ", adjustment.label, "\n", displayTextBuilder);
    }
    String displayTimeFromStart = null;
    // For printable items in states 5, 9 or 7 with both timestamps, the text gets an
    // elapsed-minutes prefix. toMinutes truncates, so 59,999 ms gives 0 and the "< 1" form, and
    // 90,000 ms gives 1.
    if (item.printable && (5 == item.state || 9 == item.state || 7 == item.state) && item.finishedAt != null && item.startedAt != null) {
      final long minutes = TimeUnit.MILLISECONDS.toMinutes(item.finishedAt.getTime() - item.startedAt.getTime());
      if (minutes == 0L) {
        displayTimeFromStart = String.format(Locale.getDefault(), "%s < 1 %s: %s", new Object[]{context
                .getString(2131953796), context.getString(2131953674), displayTextBuilder});
      } else if (minutes > 1440L) {
        displayTimeFromStart = String.format(Locale.getDefault(), "%s 24h+: %s", new Object[]{context
                .getString(2131953796), displayTextBuilder});
      } else {
        displayTimeFromStart = String.format(Locale.getDefault(), "%s %d %s: %s", new Object[]{context
                .getString(2131953796), Long.valueOf(minutes), context.getString(2131953674), displayTextBuilder});
      }
    } else if (item.printable && (5 == item.state || 9 == item.state || 7 == item.state)) {
      // The state matches but a timestamp is missing, so a resource text joined by a space
      // replaces the minute count.
      displayTimeFromStart = TextUtil.joinResourceBuilder(context, 2131953787, new StringBuilder(), " ", displayTextBuilder);
    } else if (item.printable) {
      displayTimeFromStart = displayTextBuilder.toString();
    }
    // A non-printable item leaves displayTimeFromStart null and adds no lines at all, including
    // none for its sub-items.
    if (displayTimeFromStart != null) {
      // Wrapping at charsPerLine happens after the prefix is added, so the prefix shares the first
      // line with the item name.
      for (final String singleLine : (ArrayList<String>) TextFormat.splitIntoLines(charsPerLine, displayTimeFromStart)) {
        list.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, singleLine));
      }
    }
  }

  /**
   * Assembles the full command list in print order and wraps it in a PrintJob. The layout override
   * runs first because every command and line built afterwards copies the current width, indent,
   * padding and charsPerLine.
   */
  public final PrintJob buildReceipt() {
    // Setting values are the same constants each time, so calling buildReceipt again gives the
    // same layout.
    if (settings.hasItem(26) || settings.printerModel == PrinterModel.THERMAL) {
      width = 22;
      indent = 2;
      padding = 14;
      charsPerLine = 31;
    }
    String title = context.getResources().getString(2131953787);
    LinkedList linkedList = new LinkedList<>();
    linkedList.add(new FiscalCommand(this.receipt, this.settings));
    linkedList.add(new OrderCommand(this.settings, this.width, this.indent, this.receipt, this.style));
    // The title is framed as "- title -" and padded to the line width before it becomes a text
    // line.
    String titleLine = TextFormat.padText(StringHelpers.concat3("- ", title, " -"), this.charsPerLine, true);
    linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, titleLine));
    linkedList.add(new ModeCommand(this.width, this.settings, this.style));
    // The header note is printed only when it is non-empty and setting 46 is enabled.
    if (!TextUtils.isEmpty(this.settings.headerNote) && this.settings.hasItem(46)) {
      StringBuilder noteBuilder = new StringBuilder();
      TextUtil.appendResource(context, 2131953718, noteBuilder, " ");
      String noteLine = noteBuilder.append(this.settings.headerNote).toString();
      linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, noteLine));
    }
    StringBuilder dateBuilder = new StringBuilder();
    TextUtil.appendResource(context, 2131953746, dateBuilder, " ");
    String dateLine = dateBuilder.append(AppUtils.dateTimeFormat.format(this.receipt.createdAt)).toString();
    linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, dateLine));
    String printerLine = context.getString(2131953809) + " " + PrinterUtils.getPrinterName(this.receipt);
    linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, printerLine));
    // A secondary number of 0 is printed. Any value of -1 or lower skips the line.
    if (this.receipt.getSecondaryNumber() > -1) {
      String numberLine = context.getString(2131953806) + " " + this.receipt.getSecondaryNumber();
      linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, numberLine));
    }
    if (this.receipt.hasStatus()) {
      StringBuilder statusBuilder = new StringBuilder();
      TextUtil.appendResource(context, 2131953807, statusBuilder, " ");
      String statusLine = statusBuilder.append(this.receipt.status).toString();
      linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, statusLine));
    }
    // toUpperCase without an argument uses the device's default locale.
    String headingLine = context.getString(2131953290).toUpperCase();
    linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, headingLine));
    // Both branches print the description pair and the title line. Only the branch with a primary
    // contact also prints the contact's display line, and only when formatDisplay returns
    // non-null.
    PostalAddress contact = this.receipt.findPrimaryContact();
    if (contact != null) {
      String description = AppUtils.buildOrderDescription(contact, context);
      if (description != null) {
        String descriptionLabel = TextUtil.appendResourceString(context, 2131953739, new StringBuilder(), ":");
        linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, descriptionLabel));
        linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, description));
      }
      StringBuilder titleBuilder = new StringBuilder();
      TextUtil.appendResource(context, 2131953800, titleBuilder, ": ");
      String titleText = titleBuilder.append(TextFormat.formatItemTitle(this.locale, this.receipt, context)).toString();
      linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, titleText));
      String contactDisplay = contact.formatDisplay();
      if (contactDisplay != null) {
        String contactLine = TextUtil.joinResourceText(context, 2131953738, new StringBuilder(), ": ", contactDisplay);
        linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, contactLine));
      }
    } else {
      // Without a primary contact, the description comes from the order's client contact instead.
      String description = AppUtils.buildOrderDescription(this.receipt.getContact(OrderKind.client), context);
      if (description != null) {
        String descriptionLabel = TextUtil.appendResourceString(context, 2131953739, new StringBuilder(), ":");
        linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, descriptionLabel));
        linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, description));
      }
      StringBuilder titleBuilder = new StringBuilder();
      TextUtil.appendResource(context, 2131953800, titleBuilder, ": ");
      String titleText = titleBuilder.append(TextFormat.formatItemTitle(this.locale, this.receipt, context)).toString();
      linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, titleText));
    }
    OrderCharge prepayment = this.receipt.findPrepayment();
    if (prepayment != null) {
      String label = prepayment.label;
      // labels longer than 20 characters continue on the following lines
      if (label.length() > 20) {
        // The first 20 characters share a line with the label caption, and the rest is wrapped at
        // charsPerLine. For a 50-character label, 30 characters remain, which fit on one
        // continuation line at either 31 or 38.
        String labelStart = label.substring(0, 20);
        String labelLine = TextUtil.joinResourceText(context, 2131953744, new StringBuilder(), ": ", labelStart);
        linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, labelLine));
        String labelRest = label.substring(20);
        for (String singleLine : (ArrayList<String>) TextFormat.splitIntoLines(this.charsPerLine, labelRest)) {
          linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, PrintJobType.kitchen_notification, singleLine));
        }
      } else {
        StringBuilder labelBuilder = new StringBuilder();
        TextUtil.appendResource(context, 2131953744, labelBuilder, ": ");
        String labelLine = labelBuilder.append(prepayment.label).toString();
        linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, labelLine));
      }
    }
    // The person line appears only for two or more people. A count of 0 or 1 prints nothing.
    if (this.receipt.getPersonCount() > 1) {
      String personLine = context.getString(2131952822, new Object[]{Integer.valueOf(this.receipt.getPersonCount())});
      linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, personLine));
    }
    linkedList.add(new ModeCommand(this.width, this.settings, this.style));
    // A TreeMap keeps the groups sorted by ascending group number, and each list keeps items in
    // filterItems order.
    TreeMap<Integer, List<OrderItem>> itemsByGroup = new TreeMap<>();
    for (final OrderItem item : (ArrayList<OrderItem>) this.receipt.filterItems(true)) {
      if (item.getCourse() != 1) {
        List<OrderItem> group = itemsByGroup.get(item.groupNumber);
        if (group == null) {
          group = new LinkedList<>();
          itemsByGroup.put(item.groupNumber, group);
        }
        group.add(item);
        continue;
      }
      // items of course 1 are listed only when one of their sub-items has another course
      Iterator iterator = item.copySubItems().iterator();
      // break stops the scan after the first sub-item with another course, so each item joins its
      // group at most once.
      while (iterator.hasNext()) {
        if (1 != ((OrderItem) iterator.next()).getCourse()) {
          List<OrderItem> group = itemsByGroup.get(item.groupNumber);
          if (group == null) {
            group = new LinkedList<>();
            itemsByGroup.put(item.groupNumber, group);
          }
          group.add(item);
          break;
        }
      }
    }
    // With a single group, the loop leaves groupNumber at its only key, and a header is printed
    // only when that key exceeds 1. A lone group 3 gets "----[ 3 ]----", while a lone group 1 gets
    // none.
    if (itemsByGroup.size() == 1) {
      int groupNumber = 1;
      for (Integer key : itemsByGroup.keySet()) {
        groupNumber = key;
      }
      if (groupNumber > 1) {
        String groupHeader = String.format(this.locale, "----[ %d ]----", new Object[]{Integer.valueOf(groupNumber)});
        linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, groupHeader));
      }
      for (OrderItem item : itemsByGroup.get(groupNumber)) {
        this.addItemLines(item, linkedList);
      }
    } else {
      // With two or more groups, every group gets a header. With no items the map is empty, so
      // nothing is printed here.
      for (Integer key : itemsByGroup.keySet()) {
        String groupHeader = String.format(this.locale, "----[ %d ]----", new Object[]{key});
        linkedList.add(new TextLineMessage(this.settings, this.width, this.padding, this.style, groupHeader));
        for (OrderItem item : itemsByGroup.get(key)) {
          this.addItemLines(item, linkedList);
        }
      }
    }
    // A closing mode command, then the alert message and the fiscal receipt command, end the list
    // in that order after the item lines.
    linkedList.add(new ModeCommand(this.width, this.settings, this.style));
    linkedList.add(new MibeNixAlertMessage(this.settings, null, this.width, this.style, AlertType.nonFiscalizationAlert));
    linkedList.add(new FiscalReceiptCommand(this.receipt, this.settings, this.style));
    // The command list is handed to PrintJob together with the constant 0.
    return new PrintJob(linkedList, 0);
  }
}
