/*
 * Rebuilds a print request from an Intent. Each extra holds a string id, and readExtra resolves it
 * to an in-memory object through the application's getPassableBean. The constructor resolves every
 * field once and throws ClassCastException if an invoice, invoice-settings, cart or
 * terminal-settlement extra is present. After construction only pendingItems and reprinted can
 * change; they start as null and false.
 */
package com.galmelor.poslib.printer;

import android.content.Intent;

import app.database.AppConstants;
import util.PaymentTerminalInfo;
import app.model.Discount2;
import app.model.Order;
import app.model.Payment;
import app.model.Summary;
import app.model.User2;
import com.galmelor.poslib.PosApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PrintRequest implements AppConstants {
    public final Summary report;
    public final Order order;
    public final User2 cashier;
    public final User2 cancelledBy;
    public final Set refundedItems;
    public final PrintJob transaction;
    public final Discount2 loyaltyCard;
    public final List lines;
    public final List paidWithPoints;
    public final List commands;
    public final PaymentTerminalInfo terminalInfo;
    public final PosApplication context;
    public ArrayList pendingItems;
    public boolean reprinted;

    public PrintRequest(PosApplication service, Intent extras)
    {
        this.pendingItems = null;
        this.reprinted = false;
        context = service;
        // Each cast applies to whatever bean is stored under the id, so a bean of another type
        // under that key throws ClassCastException here.
        report = (Summary)readExtra(extras, "bundle_print_service_report_id");
        order = (Order)readExtra(extras, "bundle_print_service_order_id");
        if (readExtra(extras, "bundle_print_service_invoice_id") != null)
        {
            throw new ClassCastException();
        }
        cashier = (User2)readExtra(extras, "bundle_print_service_cashier_id");
        cancelledBy = (User2)readExtra(extras, "bundle_order_cancelled_by");
        refundedItems = (Set)readExtra(extras, "bundle_order_items_already_refunded");
        transaction = (PrintJob)readExtra(extras, "bundle_transaction_id");
        Payment payment = (Payment)readExtra(extras, "bundle_payment_id");
        if (readExtra(extras, "bundle_invoice_settings_id") != null)
        {
            throw new ClassCastException();
        }
        if (readExtra(extras, "bundle_cart_id") != null)
        {
            throw new ClassCastException();
        }
        loyaltyCard = (Discount2)readExtra(extras, "bundle_print_service_loyalty_card_id");
        paidWithPoints = (List)readExtra(extras, "bundle_print_service_paid_with_points");
        if (readExtra(extras, "bundle_print_service_terminal_settlement_id") != null)
        {
            throw new ClassCastException();
        }
        lines = (List)readExtra(extras, "bundle_print_service_lines");
        commands = (List)readExtra(extras, "bundle_print_commands");
        terminalInfo = (PaymentTerminalInfo)readExtra(extras, "bundle_payment_terminal_info");
    }

    public final Set getRefundedItems()
    {
        return refundedItems;
    }

    /**
     * Returns null when the Intent, its extras bundle or the key is missing. Otherwise the string
     * under the key is an id passed to getPassableBean, so the Intent carries ids rather than the
     * objects themselves.
     */
    public final Object readExtra(Intent extras, String key)
    {
        if ((extras == null) || (extras.getExtras() == null))
        {
            return null;
        } else
        {
            String bestId = extras.getExtras().getString(key);
            return bestId == null ? null : context.getPassableBean(bestId);
        }
    }

    public final User2 getCancelledBy() {
        return cancelledBy;
    }

    public final List getCommands()
    {
        return commands;
    }

    public final PaymentTerminalInfo getTerminalInfo()
    {
        return terminalInfo;
    }

    public final List getPendingItems() {
        return pendingItems;
    }

    public final List getLines() {
        return lines;
    }

    public final Order getOrder() {
        return order;
    }

    public final Summary getReport() {
        return report;
    }

    public final boolean isReprinted()
    {
        return reprinted;
    }
}
