/*
 * Holds one print job: the caller's list of print commands, a random job id, a nanoTime creation
 * stamp and the id of the first order found among the commands. It also carries progress fields
 * (state, attempts, finished) that other code reads and writes, kept volatile so changes are
 * visible across threads. The action string is not set here; PrintTask's constructor writes it,
 * and getReportType maps that action onto a PrintJobType. Equality and hashing go by jobId alone,
 * so two jobs built from the same commands are still distinct.
 */
package com.galmelor.poslib.printer;

import app.enums.PrintJobType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class PrintJob {

    /**
     * Volatile so a flag set on one thread is seen by threads calling isFinished; reset puts it
     * back to false.
     */
    public volatile boolean finished = false;

    /**
     * Starts at -1 before any state is set; reset leaves it untouched, and only setState changes
     * it.
     */
    public volatile int state = -1;

    /**
     * Null when no command carries an order, including for an empty command list; PrintTask then
     * skips priority ordering and never treats the task as a duplicate.
     */
    public final UUID orderId;

    /**
     * Taken from System.nanoTime, so it is only meaningful when compared with other stamps from
     * the same process run; PrintTask uses it to put older jobs first.
     */
    public final long createdAt;

    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show
     * through here.
     */
    public final List entries;

    /**
     * Written by PrintTask's constructor; until a task wraps this job it stays null and
     * getReportType returns other.
     */
    public String action;
    public volatile int attempts = 0;
    public ArrayList items;
    public final UUID jobId;

    public PrintJob(List commands) {
        this(commands, 0);
    }

    // The second argument is not used.
    public PrintJob(List commands, int unused) {

        this.jobId = UUID.randomUUID();
        this.attempts = 0;
        this.finished = false;
        this.state = -1;
        this.entries = commands;
        this.createdAt = System.nanoTime();

        UUID order = null;
        // Scans in list order and stops at the first command whose getOrder is non-null, so with
        // commands [no order, order A, order B] orderId becomes A's id; each element reached must
        // be a PrintCommand or the cast throws.
        for (Iterator iterator = commands.iterator(); iterator.hasNext();) {
            final PrintCommand command = (PrintCommand) iterator.next();
            if (command.getOrder() != null) {
                order = command.getOrder().id;
                break;
            }
        }

        this.orderId = order;
    }

    /**
     * Compares the current action against fixed strings, always with the literal on the left, so a
     * null action matches nothing and falls through to other. Several actions share one type:
     * PRINT_CARD_TRANSACTION_VOID_COPY gives credit_card_canceled, and LOGIN_CASHIER gives
     * receipt.
     */
    public final PrintJobType getReportType() {
        String action = this.action;


        if ("org.railwaymen.galmelor.printer.REPORT_MONTHLY".equals(action)) {
            return PrintJobType.monthly_report;

        } else if ("org.railwaymen.galmelor.printer.REPORT_DAILY".equals(action)) {
            return PrintJobType.daily_report;

        } else if ("org.railwaymen.galmelor.printer.REPORT_DAILY_DATA".equals(action)) {
            // The data-fetch actions in this and the next few branches are reported as
            // daily_report, the same as the daily report itself.
            return PrintJobType.daily_report;

        } else if ("org.railwaymen.galmelor.printer.REPORT_RETURN_REPORT_DATA".equals(action)) {
            return PrintJobType.daily_report;

        } else if ("org.railwaymen.galmelor.printer.ACTION_GET_PRINTER_DATA".equals(action)) {
            return PrintJobType.daily_report;

        } else if ("org.railwaymen.galmelor.printer.GOT_DAILY_REPORT_DATA".equals(action)) {
            return PrintJobType.daily_report;

        } else if ("org.railwaymen.galmelor.printer.REPORT_CUSTOM".equals(action)) {
            return PrintJobType.custom_report;

        } else if ("org.railwaymen.galmelor.printer.REFUND_ORDER".equals(action)) {
            return PrintJobType.item_return;

        } else if ("org.railwaymen.galmelor.printer.PRINT_ORDER_TRIAL".equals(action)) {
            return PrintJobType.trial;

        } else if ("org.railwaymen.galmelor.printer.PRINT_ORDER".equals(action)) {
            return PrintJobType.receipt;

        } else if ("org.railwaymen.galmelor.printer.PRINT_ORDER_INVOICE".equals(action)) {
            return PrintJobType.invoice;

        } else if ("org.railwaymen.galmelor.printer.PRINT_SHORT_NO".equals(action)) {
            return PrintJobType.short_no;

        } else if ("org.railwaymen.galmelor.printer.PRINT_BARCODE".equals(action)) {
            return PrintJobType.barcode;

        } else if ("org.railwaymen.galmelor.printer.REFUNDABLE_DEPOSIT".equals(action)) {
            return PrintJobType.refundable_deposit;

        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_CONFIRMATION".equals(action) || "org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_CONFIRMATION_COPY".equals(action)) {
            return PrintJobType.credit_card_confirmation;

        } else if ("org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_CANCELLATION".equals(action) || "org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_CANCELLATION_COPY".equals(action) || "org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_VOID".equals(action) || "org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_VOID_COPY".equals(action) || "org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_REFUND".equals(action) || "org.railwaymen.galmelor.printer.PRINT_CARD_TRANSACTION_REFUND_COPY".equals(action)) {
            return PrintJobType.credit_card_canceled;

        } else if ("org.railwaymen.galmelor.printer.PRINT_ORDER_DEPOSIT_CONFIRMATION".equals(action) || "org.railwaymen.galmelor.printer.PRINT_ORDER_SETTLE_DEPOSIT_CONFIRMATION".equals(action)) {
            return PrintJobType.deposit_confirmation;

        } else if ("org.railwaymen.galmelor.printer.PRINT_KEKEMEKE".equals(action) || "org.railwaymen.galmelor.printer.PRINT_DIRECTBISTRO".equals(action)) {
            return PrintJobType.client_card_code;

        } else if ("org.railwaymen.galmelor.printer.PRINT_QR_PROMO".equals(action)) {
            return PrintJobType.other;

        } else if ("org.railwaymen.galmelor.printer.NOTIFY_DELIVERY".equals(action) || "org.railwaymen.galmelor.printer.NOTIFY_AUTO_DELIVERY".equals(action)) {
            return PrintJobType.delivery;

        } else if ("org.railwaymen.galmelor.printer.NOTIFY_KITCHEN".equals(action)) {
            return PrintJobType.kitchen_notification;

        } else if ("org.railwaymen.galmelor.printer.PRINT_ADD_POINTS".equals(action) || "org.railwaymen.galmelor.printer.PRINT_CHARGE_POINTS".equals(action)) {
            return PrintJobType.card_points;

        } else if ("org.railwaymen.galmelor.printer.RECEIPT_COPY".equals(action)) {
            return PrintJobType.receipt;

        } else if ("org.railwaymen.galmelor.printer.PRINT_CASH_ENTRY".equals(action)) {
            return PrintJobType.cash_report;

        } else if ("org.railwaymen.galmelor.printer.PRINT_KITCHEN_COMPLETION".equals(action)) {
            return PrintJobType.completed;

        } else if ("org.railwaymen.galmelor.printer.LOGIN_CASHIER".equals(action) || "org.railwaymen.galmelor.printer.LOGOUT_CASHIER".equals(action)) {
            return PrintJobType.receipt;

        } else if ("org.railwaymen.galmelor.printer.PRINT_CART_NO".equals(action)) {
            return PrintJobType.short_no;

        } else if ("org.railwaymen.galmelor.printer.PRINT_USER_NOTIFICATION".equals(action) || "org.railwaymen.galmelor.printer.OPEN_DRAWER".equals(action)) {
            return PrintJobType.other;

        } else if ("org.railwaymen.galmelor.printer.PRINT_REPORT".equals(action)) {
            return PrintJobType.custom_report;

        } else if ("org.railwaymen.galmelor.printer.PRINT_TEST".equals(action)) {
            return PrintJobType.other;

        } else {
            // Default to other if we don't recognize this.
            return PrintJobType.other;
        }
    }

    public final int getState() {
        return this.state;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Clears attempts and finished so the job can run again, but keeps state and every identifier,
     * so the job still equals itself and hashes the same.
     */
    public final void reset() {
        this.attempts = 0;
        this.finished = false;
    }

    public final void setState(int state) {
        this.state = state;
    }


    /**
     * True only for another PrintJob with the same jobId; entries, state and action are not
     * compared.
     */
    @Override
    public final boolean equals(Object o) {
        boolean equal = false;

        if (o instanceof PrintJob) {
            UUID otherJobId = ((PrintJob) o).jobId;

            if (this.jobId.equals(otherJobId)) {
                equal = PrintJob.class.equals(o.getClass());
            }
        }

        return equal;
    }

    /**
     * Uses jobId so it agrees with equals; every constructor path sets jobId.
     */
    @Override
    public final int hashCode() {
        return this.jobId != null ? this.jobId.hashCode() : 0;
    }
}
