/*
 * Builds a kitchen notification ticket as a list of TextPrintRequest lines of job type
 * kitchen_notification, in print order. buildReceiptLines writes a header from the order: title,
 * date, identity, contacts, timing, person count and prepayment. It then groups the given items by
 * course number in ascending order and hands each printable item to addItemLines. addItemLines
 * picks at most one label line from the item's print state and tags, prints the display name and
 * then the detail lines, recursing into the sub-items of items that have a parent. Options on
 * Receipt2, tested with hasItem, switch optional parts on or off.
 */
package app.commands;

import android.text.TextUtils;

import app.discount.PosUtils;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.PostalAddress;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import mapping.DeviceTypeMapper;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public abstract class ReceiptLines
{

    /**
     * Set to English in the static block, so String.format output does not follow the device
     * locale.
     */
    public static final Locale locale;

    public ReceiptLines()
    {
    }

    /**
     * Each call appends exactly one print command, so the list order is the ticket order.
     */
    public static void addFormattedLine(LinkedList linkedlist, Receipt2 receipt2, String s, Object... aobj)
    {
        linkedlist.add(new TextPrintRequest(receipt2, String.format(locale, s, aobj), PrintJobType.kitchen_notification));
    }

    public static void addLine(LinkedList linkedlist, Receipt2 receipt2, String s)
    {
        linkedlist.add(new TextPrintRequest(receipt2, s, PrintJobType.kitchen_notification));
    }

    /**
     * i is a course filter where 0 means every course. flag prints kitchen-printed items without a
     * label, flag1 drops the label only for unprinted untagged items, and flag2 adds quantity
     * lines. Kitchen-printed items missing from list can get a label of their own.
     */
    public static void addItemLines(Order order, Receipt2 receipt2, OrderItem orderitem, PosApplication posapplication, LinkedList linkedlist, List list,
            int i, boolean flag, boolean flag1, boolean flag2)
    {
        HashSet hashset = orderitem.getTags(receipt2);
        // With option 45 set, the food_alert tag is dropped, so it neither selects its label
        // branch nor counts as a tag for flag3.
        if(receipt2.hasItem(45))
            hashset.remove("food_alert");
        boolean flag3 = hashset.isEmpty();
        String s = PrinterUtils.getItemDisplayName(orderitem, true, posapplication, PrintJobType.kitchen_notification, 2);

        // The branches are tested in order and only the first match prints a label, so a
        // kitchen-printed item tagged both reprint and remove gets just its name.
        if(orderitem.kitchenPrint && hashset.contains("reprint"))
        {
            addLine(linkedlist, receipt2, s);
        } else
        if(orderitem.kitchenPrint && (DeviceTypeMapper.matchesType(9, orderitem.deviceType) || DeviceTypeMapper.matchesType(5, orderitem.deviceType) || DeviceTypeMapper.matchesType(7, orderitem.deviceType)))
        {
            addFormattedLine(linkedlist, receipt2, "  %s:", new Object[] {
                posapplication.getString(2131953787)
            });
            addLine(linkedlist, receipt2, s);
        } else
        if(orderitem.kitchenPrint && flag)
        {
            addLine(linkedlist, receipt2, s);
        } else
        if(orderitem.kitchenPrint && !list.contains(orderitem))
        {
            addFormattedLine(linkedlist, receipt2, "  %s:", new Object[] {
                posapplication.getString(2131953737)
            });
            addLine(linkedlist, receipt2, s);
        } else
        if(i != 0 && hashset.contains(EnumCodec.placeTypeToString(i)))
        {
            addFormattedLine(linkedlist, receipt2, "  %s:", new Object[] {
                posapplication.getString(2131953741)
            });
            addLine(linkedlist, receipt2, s);
        } else
        if(orderitem.kitchenPrint && hashset.contains("remove"))
        {
            addFormattedLine(linkedlist, receipt2, "  %s:", new Object[] {
                posapplication.getString(2131953741)
            });
            addLine(linkedlist, receipt2, s);
        } else
        if(orderitem.kitchenPrint && hashset.contains("food_alert"))
        {
            addFormattedLine(linkedlist, receipt2, "  %s:", new Object[] {
                posapplication.getString(2131953740)
            });
            addLine(linkedlist, receipt2, s);
        } else
        if(orderitem.kitchenPrint && !flag3)
        {
            addFormattedLine(linkedlist, receipt2, "  %s:", new Object[] {
                posapplication.getString(2131953801)
            });
            addLine(linkedlist, receipt2, s);
            String s1 = PosUtils.buildStatusSuffix(posapplication, orderitem, hashset);
            if(!TextUtils.isEmpty(s1))
                addFormattedLine(linkedlist, receipt2, "   %s", new Object[] {
                    s1
                });
        } else
        if(!orderitem.kitchenPrint && !flag3)
        {
            addFormattedLine(linkedlist, receipt2, "  %s:", new Object[] {
                posapplication.getString(2131953741)
            });
            addLine(linkedlist, receipt2, s);
        } else
        if(orderitem.kitchenPrint)
        {
            addLine(linkedlist, receipt2, s);
        } else
        {
            // Only in this last fallback, an unprinted item with no tags, does flag1 suppress the
            // label.
            if(!flag1)
                addFormattedLine(linkedlist, receipt2, "  %s:", new Object[] {
                    posapplication.getString(2131953741)
                });
            addLine(linkedlist, receipt2, s);
        }
        // The detail lines depend on the item's shape: root items list their sub-items, items with
        // a parent recurse, and all others print their wrapped item text.
        if(orderitem.isRootItem())
        {
            if(flag2)
                addLine(linkedlist, receipt2, String.format(locale, "  %s %d", new Object[] {
                    posapplication.getString(2131952824), Integer.valueOf(orderitem.getQuantity())
                }));
            for(Iterator iterator = orderitem.getActiveSubItems().iterator(); iterator.hasNext();)
            {
                OrderItem subOrderItem = (OrderItem)iterator.next();
                // With a nonzero filter, sub-items from other courses are skipped.
                if(subOrderItem.getCourse() != i && i != 0)
                    continue;
                String s3 = PrinterUtils.getItemsText(posapplication, subOrderItem, false);
                addLine(linkedlist, receipt2, StringHelpers.concat4("  * ", subOrderItem.name, ":", s3));
            }

            // Root items hide a seat count of 8 in every case, while the plain-item branch below
            // hides it only when the item also repeats.
            if(orderitem.seatCount > 1 && orderitem.seatCount != 8)
                addLine(linkedlist, receipt2, String.format(locale, "    %s: %d", new Object[] {
                    posapplication.getString(2131953666), Integer.valueOf(orderitem.seatCount)
                }));
            if(orderitem.dispatchCount > 1)
                addLine(linkedlist, receipt2, String.format(locale, "    %s: %d", new Object[] {
                    posapplication.getString(2131953665), Integer.valueOf(orderitem.dispatchCount)
                }));
        } else
        if(orderitem.hasParent())
        {
            // Walks a copy of the sub-items; each child that passes the course filter gets the
            // full treatment, labels included.
            Iterator iterator1 = orderitem.copySubItems().iterator();
            while(iterator1.hasNext()) 
            {
                OrderItem orderitem1 = (OrderItem)iterator1.next();
                if(orderitem1.getCourse() == i || i == 0)
                    addItemLines(order, receipt2, orderitem1, posapplication, linkedlist, list, i, flag, flag1, flag2);
            }
            // Returning here means no adjustment label is printed for the parent itself.
            return;
        } else
        {
            if(flag2)
                addLine(linkedlist, receipt2, String.format(locale, "   %s %d", new Object[] {
                    posapplication.getString(2131952824), Integer.valueOf(orderitem.getQuantity())
                }));
            String s2 = PrinterUtils.getItemsText(posapplication, orderitem, false);
            if(s2.length() > 0)
            {
                String s5;
                // The item text is wrapped to 42 columns, one print command per line.
                for(Iterator iterator3 = TextFormat.splitIntoLines(42, s2).iterator(); iterator3.hasNext(); addLine(linkedlist, receipt2, s5))
                    s5 = (String)iterator3.next();

            }
            if(orderitem.seatCount > 1 && (orderitem.seatCount != 8 || !orderitem.isRepeat))
                addLine(linkedlist, receipt2, String.format(locale, "   %s: %d", new Object[] {
                    posapplication.getString(2131953666), Integer.valueOf(orderitem.seatCount)
                }));
            if(orderitem.dispatchCount > 1)
                addLine(linkedlist, receipt2, String.format(locale, "   %s: %d", new Object[] {
                    posapplication.getString(2131953665), Integer.valueOf(orderitem.dispatchCount)
                }));
        }
        // An adjustment linked to the item adds its label, indented four spaces and wrapped at 42,
        // but only for kitchen-printed items.
        OrderCharge ordercharge = order.findAdjustmentFor(orderitem);
        if(ordercharge != null && orderitem.kitchenPrint)
        {
            String s4;
            for(Iterator iterator2 = TextFormat.splitIntoLines(42, "    " + ordercharge.label).iterator(); iterator2.hasNext(); addLine(linkedlist, receipt2, s4))
                s4 = (String)iterator2.next();

        }
    }

    /**
     * i selects the course to print (0 for all) and arraylist holds the items. list and flag are
     * passed through to addItemLines, and the option 19 result becomes its flag1.
     */
    public static LinkedList buildReceiptLines(int i, Order order, Receipt2 receipt2, PosApplication posapplication, ArrayList arraylist, List list,
            boolean flag)
    {
        LinkedList linkedlist = new LinkedList();
        boolean flag1 = receipt2.hasItem(19);
        String s;
        // Course 0 uses a fixed title; other courses use a string looked up from the course
        // number, upper-cased in the default locale.
        if(i == 0)
            s = posapplication.getString(2131953662);
        else
            s = posapplication.getString(EnumCodec.getResultMessageResId(i)).toUpperCase(Locale.getDefault());
        addLine(linkedlist, receipt2, (new StringBuilder("- ")).append(s).append(" -").toString());
        if(!TextUtils.isEmpty(receipt2.headerTitle) && receipt2.hasItem(46))
            addFormattedLine(linkedlist, receipt2, " %s: %s", new Object[] {
                posapplication.getString(2131953718), receipt2.headerTitle
            });
        addFormattedLine(linkedlist, receipt2, " %s: %s", new Object[] {
            posapplication.getString(2131953746), AppUtils.dateTimeFormat.format(order.orderDate)
        });
        // New orders get a printer line and an upper-cased marker. Other orders get the printer,
        // the optional secondary number and status, the receiptPrinter's full name or a fallback
        // string, and an item title line.
        if(order.isNew())
        {
            addFormattedLine(linkedlist, receipt2, " %s %s", new Object[] {
                posapplication.getString(2131954348), PrinterUtils.getPrinterName(order)
            });
            addFormattedLine(linkedlist, receipt2, " %s", new Object[] {
                posapplication.getString(2131953290).toUpperCase()
            });
        } else
        {
            addFormattedLine(linkedlist, receipt2, " %s: %s", new Object[] {
                posapplication.getString(2131953809), PrinterUtils.getPrinterName(order)
            });
            // A negative secondary number means none is printed.
            if(order.getSecondaryNumber() > -1)
                addFormattedLine(linkedlist, receipt2, " %s: %s", new Object[] {
                    posapplication.getString(2131953806), Integer.valueOf(order.getSecondaryNumber())
                });
            if(order.hasStatus())
                addFormattedLine(linkedlist, receipt2, " %s: %s", new Object[] {
                    posapplication.getString(2131953807), order.status
                });
            addFormattedLine(linkedlist, receipt2, " %s: %s", new Object[] {
                posapplication.getString(2131953742), order.receiptPrinter != null ? AppUtils.formatFullName(order.receiptPrinter) : posapplication.getString(2131952114)
            });
            addLine(linkedlist, receipt2, TextFormat.formatItemTitle(Locale.getDefault(), order, posapplication));
        }
        String s1 = AppUtils.buildOrderDescription(order.getContact(OrderKind.client), posapplication);
        if(s1 != null)
            addFormattedLine(linkedlist, receipt2, " %s: %s", new Object[] {
                posapplication.getString(2131953739), s1
            });
        PostalAddress postaladdress = order.getContact(OrderKind.recipient);
        if(postaladdress != null)
        {
            String s4 = postaladdress.formatDisplay();
            if(s4 != null)
                addFormattedLine(linkedlist, receipt2, " %s: %s", new Object[] {
                    posapplication.getString(2131953738), s4
                });
        }
        // Timing lines appear only when both timestamps exist. Revisions 1 and 2 print a label and
        // a relative date, revision 4 prints a single line, and other revisions print nothing. If
        // a timestamp is missing, one blank line is printed.
        if(order.createdAt != null && order.closedAt != null)
        {
            if(1 == order.revision)
            {
                addFormattedLine(linkedlist, receipt2, " %s:", new Object[] {
                    posapplication.getString(2131953768)
                });
                addFormattedLine(linkedlist, receipt2, " %s", new Object[] {
                    TextFormat.formatRelativeDate(posapplication, order.createdAt, order.closedAt, order.revision)
                });
            } else
            if(2 == order.revision)
            {
                addFormattedLine(linkedlist, receipt2, " %s:", new Object[] {
                    posapplication.getString(2131953769)
                });
                addFormattedLine(linkedlist, receipt2, " %s", new Object[] {
                    TextFormat.formatRelativeDate(posapplication, order.createdAt, order.closedAt, order.revision)
                });
            } else
            if(4 == order.revision)
                addFormattedLine(linkedlist, receipt2, " %s", new Object[] {
                    posapplication.getString(2131953805)
                });
        } else
        {
            addLine(linkedlist, receipt2, "");
        }
        // One person or none adds no line.
        if(order.getPersonCount() > 1)
            addFormattedLine(linkedlist, receipt2, " %s", new Object[] {
                posapplication.getString(2131952822, new Object[] {
                    Integer.valueOf(order.getPersonCount())
                })
            });
        OrderCharge ordercharge = order.findPrepayment();
        if(ordercharge != null)
            addFormattedLine(linkedlist, receipt2, " %s: %s", new Object[] {
                posapplication.getString(2131953744), ordercharge.label
            });
        // Group the items by course number, in ascending order
        TreeMap treemap = new TreeMap();
        // Items with the same course number end up in the same list, in their original order.
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            OrderItem orderitem = (OrderItem)iterator.next();
            List list1 = (List)treemap.get(orderitem.courseNumber);
            if(list1 == null)
            {
                list1 = new LinkedList();
                treemap.put(orderitem.courseNumber, list1);
            }
            list1.add(orderitem);
        }

        if(receipt2.hasItem(44))
            addLine(linkedlist, receipt2, " ---------------------------");
        // Course separator headers appear only while the order has unfinished items, and quantity
        // lines only while it has pending items.
        boolean flag2 = order.hasUnfinishedItems();
        boolean flag3 = order.hasPendingItems();
        for(Iterator iterator2 = treemap.keySet().iterator(); iterator2.hasNext();)
        {
            Integer integer = (Integer)iterator2.next();
            List list2 = (List)treemap.get(integer);
            if(list2 == null)
                continue;
            if(flag2)
                addFormattedLine(linkedlist, receipt2, " ----------[ %d ]----------", new Object[] {
                    integer
                });
            for(Iterator iterator4 = list2.iterator(); iterator4.hasNext();)
            {
                OrderItem orderitem1 = (OrderItem)iterator4.next();
                // Items that have no parent but carry a replacement are left out.
                if(orderitem1.hasParent() || orderitem1.replacement == null)
                {
                    addItemLines(order, receipt2, orderitem1, posapplication, linkedlist, list, i, flag, flag1, flag3);
                    if(receipt2.hasItem(44))
                        addLine(linkedlist, receipt2, " ---------------");
                }
            }

            // A blank line closes every course group.
            addLine(linkedlist, receipt2, "");
        }

        return linkedlist;
    }

    static 
    {
        locale = Locale.ENGLISH;
    }
}
