/*
 * Builds the login command from the cashier's sanitized short name, the terminal short id and a
 * flag for printing the header.
 */
package app.fiscal.commands;

import app.R;

import app.model.Receipt2;
import app.model.TextUtil;
import app.model.User2;

import app.enums.PrintJobType;

import app.fiscal.base.ReceiptBase;

import app.format.TextFormat;

import com.galmelor.poslib.PosApplication;


public final class LoginCommand extends ReceiptBase {
    public final boolean printHeader;
    public final User2 cashier;
    public final PosApplication context;

    public LoginCommand(Receipt2 printer, PosApplication context, User2 cashier, boolean printHeader) {
        super(printer, PrintJobType.receipt);
        this.cashier = cashier;
        this.context = context;
        this.printHeader = printHeader;
        // cashier, context and printHeader must be set before this call, because initMessage reads
        // all three.
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        // A null cashier, or a name that sanitizes to empty, falls back to the administrator
        // string, which is then used without sanitizing.
        String shortName = cashier == null ? context.getString(R.string.administrator) : cashier.getShortName();
        String sanitized = TextFormat.sanitizeText(shortName);
        if (sanitized.isEmpty()) {
            sanitized = context.getString(R.string.administrator);
        }
        return TextUtil.appendAndBuild(TextUtil.joinToBuilder("login\tna", sanitized, "\tnk", context.getTerminalShortId(), "\tdr"),
                "\t", printHeader ? 1 : 0);
    }
}
