/*
 * Wraps a PrintJob for one printer together with its action, an optional external id and a fixed
 * priority derived from the action, and defines how tasks are ordered and when two count as
 * duplicates. The constructor also writes the action into the job, which is what
 * PrintJob.getReportType later reads. Ordering sorts first by the printer's device rank, then by
 * printer id. Within one printer it sorts by priority for tasks of the same order, and otherwise
 * by job creation time.
 */
package com.galmelor.poslib.printer;

import android.os.Bundle;

import mapping.DeviceTypeMapper;
import app.model.Receipt2;
import time.Clock;

import java.util.UUID;

public final class PrintTask implements Comparable {
    public final long enqueuedAt = Clock.now().getTime();
    public final UUID taskId = UUID.randomUUID();
    public final String action;
    /**
     * Copied from printer.deviceType and used only to look up the device rank in compareOrder.
     */
    public final int printerNumber;
    public final Receipt2 printer;
    public final PrintJob job;
    public final int priority;

    public final String externalId;

    /**
     * printer and job must be non-null, because deviceType is read and job.action is assigned
     * without checks. If several tasks wrap one job, the job keeps the action of the last task
     * constructed.
     */
    public PrintTask(Receipt2 printer, PrintJob job, String action, Bundle extras) {
        this.printer = printer;
        this.job = job;
        this.printerNumber = printer.deviceType;
        this.action = action;
        // externalId stays null when extras is null or lacks the key.
        if (extras != null && extras.containsKey("bundle_external_identifier")) {
            this.externalId = extras.getString("bundle_external_identifier");
        }else{
            this.externalId = null;
        }
        job.action = action;

        // Higher numbers mean more urgent, with OPEN_DRAWER at 110 the highest; actions not
        // listed, such as RECEIPT_COPY or PRINT_TEST, get 0.
        if ("org.railwaymen.galmelor.printer.OPEN_DRAWER".equals(action)) {
            this.priority = 110;
        } else if ("org.railwaymen.galmelor.printer.PRINT_ORDER".equals(action)) {
            this.priority = 100;
        } else if ("org.railwaymen.galmelor.printer.PRINT_ORDER_INVOICE".equals(action)) {
            this.priority = 100;
        } else if ("org.railwaymen.galmelor.printer.PRINT_CHARGE_POINTS".equals(action)) {
            this.priority = 98;
        } else if ("org.railwaymen.galmelor.printer.PRINT_ORDER_TRIAL".equals(action)) {
            this.priority = 98;
        } else if ("org.railwaymen.galmelor.printer.PRINT_SHORT_NO".equals(action)) {
            this.priority = 95;
        } else if ("org.railwaymen.galmelor.printer.PRINT_BARCODE".equals(action)) {
            this.priority = 99;
        } else if ("org.railwaymen.galmelor.printer.REFUNDABLE_DEPOSIT".equals(action)) {
            this.priority = 98;
        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_CONFIRMATION".equals(action)) {
            this.priority = 101;
        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_CONFIRMATION_COPY".equals(action)) {
            this.priority = 99;
        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_CANCELLATION".equals(action)) {
            this.priority = 90;
        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_CANCELLATION_COPY".equals(action)) {
            this.priority = 89;
        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_VOID".equals(action)) {
            this.priority = 88;
        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_VOID_COPY".equals(action)) {
            this.priority = 87;
        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_REFUND".equals(action)) {
            this.priority = 86;
        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_REFUND_COPY".equals(action)) {
            this.priority = 85;
        }  else if ("org.railwaymen.galmelor.printer.PRINT_KEKEMEKE".equals(action)) {
            this.priority = 80;
        } else if ("org.railwaymen.galmelor.printer.PRINT_DIRECTBISTRO".equals(action)) {
            this.priority = 81;
        } else if ("org.railwaymen.galmelor.printer.PRINT_QR_PROMO".equals(action)) {
            this.priority = 82;
        } else if ("org.railwaymen.galmelor.printer.NOTIFY_DELIVERY".equals(action)) {
            this.priority = 50;
        } else if ("org.railwaymen.galmelor.printer.NOTIFY_KITCHEN".equals(action)) {
            this.priority = 40;
        } else {
            this.priority = 0;
        }
    }

    /**
     * Returns a negative value when this task should come first. Example: on the same printer and
     * the same order, a PRINT_ORDER task (100) compared with a NOTIFY_KITCHEN task (40) returns
     * -1. If the orders differ or either orderId is null, priority is skipped and the job with the
     * smaller createdAt goes first.
     */
    public final int compareOrder(PrintTask another) {

        // Device rank is checked before everything else, so a lower rank sorts ahead regardless of
        // printer id or priority.
        int p0 = DeviceTypeMapper.rank(printerNumber);
        int p1 = DeviceTypeMapper.rank(another.printerNumber);
        if ( p0 < p1 ) return -1;
        if ( p0 > p1 ) return 1;

        if (this.printer.id.equals(another.printer.id)) {
            // Within one order, higher priority tasks go first.
            if (this.job.orderId!= null && another.job.orderId != null && this.job.orderId.equals(another.job.orderId)) {
                if (this.priority < another.priority) {
                    return 1;
                }
                if (this.priority > another.priority) {
                    return -1;
                }
            }
            // Equal priorities within one order also reach this line, so ties fall back to
            // creation order.
            return Long.compare(this.job.createdAt, another.job.createdAt);
        } else {
            return this.printer.id.compareTo(another.printer.id);
        }
    }

    /**
     * Only PRINT_ORDER and PRINT_ORDER_INVOICE tasks can be duplicates: the other task must have
     * the same action, an equal printer and the same order id, and this task's orderId must be
     * non-null; every other action returns false.
     */
    public final boolean isDuplicateOf(PrintTask otherTask) {
        if (otherTask != null) {
            Receipt2 printer = this.printer;

            if (printer != null && this.job != null && this.job.orderId != null &&  otherTask.job != null) {
                String action = this.action;

                if ("org.railwaymen.galmelor.printer.PRINT_ORDER_INVOICE".equals(action) || "org.railwaymen.galmelor.printer.PRINT_ORDER".equals(action)) {
                    boolean action0 = action.equals(otherTask.action);

                    boolean equal = printer.equals(otherTask.printer);
                    if (action0 && equal && this.job.orderId.equals(otherTask.job.orderId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Casts without checking, so comparing with anything but a PrintTask throws
     * ClassCastException.
     */
    @Override
    public final int compareTo(Object o) {
        return compareOrder((PrintTask) o);
    }

    /**
     * Two tasks are equal only when their random taskIds match, so tasks with the same printer,
     * job and action are still distinct.
     */
    @Override
    public final boolean equals(Object o) {
        boolean equal = false;

        if (o instanceof PrintTask) {
            UUID otherTaskId =((PrintTask) o).taskId;

            if (this.taskId.equals(otherTaskId)) {
                equal = true;
            }
        }

        return equal;
    }
}
