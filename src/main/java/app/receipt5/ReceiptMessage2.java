/*
 * Builds one of two printouts, depending on which constructor was used. From a ReceiptLine it
 * prints a balance slip with a bold centred location block, a separator, a title chosen by the
 * balance sign, and the amount. It then adds an optional table line, terminal id, issue time,
 * balance magnitude, description and a footer whose last text also depends on the sign. From a
 * list of strings it prints each string on its own line. The constructor sets payload and variant
 * together, and initMessage casts payload according to variant.
 */
package app.receipt5;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;

import app.model.Receipt2;
import app.model.ReceiptLine;
import app.enums.PrintJobType;
import app.format.TextFormat;

import com.galmelor.poslib.PosApplication;

import java.util.List;

import app.commands.InitCommand;
import app.model.TextUtil;

public final class ReceiptMessage2 extends ReceiptMessage {

    /**
     * Holds a ReceiptLine when variant is 0 and a List of strings when variant is 1. The cast in
     * initMessage relies on this pairing.
     */
    public final Object payload;
    public final int variant;

    public ReceiptMessage2(Receipt2 r, ReceiptLine line, PosApplication ctx) {
        super(r, ctx, PrintJobType.other);
        variant = 0;
        context = ctx;
        payload = line;

        initMessage();
        message = null;
    }

    public ReceiptMessage2(Receipt2 r, List messages, PosApplication ctx) {
        super(r, ctx, PrintJobType.other);
        variant = 1;
        payload = messages;

        initMessage();
        message = null;
    }

    @Override
    public final String initMessage() {
        switch (variant) {
            case 0: {
                ReceiptLine reportData = (ReceiptLine) payload;

                InitCommand ic = new InitCommand(14);
                commands.add(ic.toBytes());

                createTimeFormat();

                StringBuilder sb = new StringBuilder();
                // Collects the location block separately, then copies it into sb as a single bold
                // centred block.
                StringBuilder emptySb = new StringBuilder();
                append(emptySb, "%s\r\n", context.getCurrentLocation().displayName);

                // The conditions are nested: the city prints only when a street exists, and the
                // postal code only when a city exists. For example, street S, city C and postal
                // code P give "S C/P"; a city with no street prints nothing.
                if (!TextUtils.isEmpty(context.getCurrentLocation().street)) {
                    append(emptySb, "%s", context.getCurrentLocation().street);

                    if (!TextUtils.isEmpty(context.getCurrentLocation().city)) {
                        append(emptySb, " %s", context.getCurrentLocation().city);

                        if (!TextUtils.isEmpty(context.getCurrentLocation().postalCode)) {
                            append(emptySb, "/%s", context.getCurrentLocation().postalCode);
                        }
                    }
                    append(emptySb, "\r\n");
                }

                // The name line prints when either part is non-empty.
                if (!TextUtils.isEmpty(context.getCurrentLocation().firstName) ||
                        !TextUtils.isEmpty(context.getCurrentLocation().lastName)) {
                    append(emptySb, "%s %s\r\n", context.getCurrentLocation().firstName, context.getCurrentLocation().lastName);
                }

                append(emptySb, "%s: %s\n", context.getString(2131953761), context.getCurrentLocation().phone);
                sb.append(emptySb.toString());

                String receipt = sb.toString();
                final int sectionStyle = Typeface.BOLD;
                commands.add(renderText(receipt, textSize, sectionStyle, Layout.Alignment.ALIGN_CENTER));
                sb.setLength(0);

                sb.append(getSeparatorLine());
                receipt = sb.toString();
                commands.add(renderText(receipt, textSize, Typeface.NORMAL, Layout.Alignment.ALIGN_NORMAL));
                sb.setLength(0);

                // A negative balance selects one title resource; zero or positive selects the
                // other. Both are upper-cased.
                if (reportData.balance < 0) {
                    sb.append(context.getString(2131951931).toUpperCase()).append("\r\n");
                } else {
                    sb.append(context.getString(2131951930).toUpperCase()).append("\r\n");
                }

                receipt = sb.toString();
                commands.add(renderText(receipt, textSize, sectionStyle, Layout.Alignment.ALIGN_CENTER));
                sb.setLength(0);

                sb.append(" ");
                TextUtil.appendResource(context, 2131953777, sb, ": ");
                // The amount is appended with StringBuilder's default conversion, not with
                // TextFormat.
                sb.append(reportData.amount);

                receipt = sb.toString();
                commands.add(renderText(receipt, textSize, Typeface.NORMAL, Layout.Alignment.ALIGN_NORMAL));
                sb.setLength(0);

                // The table line is printed only when a table name is present.
                if (!TextUtils.isEmpty(reportData.tableName)) {
                    sb.append(" ").append(context.getString(2131953834)).append(reportData.tableName);

                    receipt = sb.toString();
                    commands.add(renderText(receipt, textSize, Typeface.NORMAL, Layout.Alignment.ALIGN_NORMAL));
                    sb.setLength(0);
                }

                append(sb, " %s %s", context.getString(2131954348), context.getTerminalShortId());

                receipt = sb.toString();
                commands.add(renderText(receipt, textSize, Typeface.NORMAL, Layout.Alignment.ALIGN_NORMAL));
                sb.setLength(0);

                sb.append(" ");
                TextUtil.appendResource(context, 2131951925, sb, ": ");
                sb.append(TextFormat.formatDateTime(reportData.issuedAt)).append("\r\n");

                if (reportData.balance < 0) {
                    sb.append(" ");
                    TextUtil.appendResource(context, 2131953952, sb, " ");
                    // A negative balance is negated so the printed value is never negative. For
                    // example, -12.5 prints as 12.5 under the same label the non-negative branch
                    // uses.
                    sb.append(TextFormat.formatDecimal(reportData.balance * -1d)).append("\r\n");
                } else {
                    sb.append(" ");
                    TextUtil.appendResource(context, 2131953952, sb, " ");
                    sb.append(TextFormat.formatDecimal(reportData.balance)).append("\r\n");
                }

                sb.append(" ").append(context.getString(2131951926)).append(" ").append(reportData.getDescriptionText()).append("\r\n");
                sb.append("\r\n").append("\r\n");

                receipt = sb.toString();
                final int footerStyle = Typeface.NORMAL;
                commands.add(renderText(receipt, textSize, footerStyle, Layout.Alignment.ALIGN_NORMAL));
                sb.setLength(0);

                // A fixed 30-dash rule, centred.
                sb.append("------------------------------");
                receipt = sb.toString();
                commands.add(renderText(receipt, textSize, footerStyle, Layout.Alignment.ALIGN_CENTER));
                sb.setLength(0);

                sb.append(context.getString(2131951929)).append("\r\n").append("\r\n");
                TextUtil.appendJoined("\r\n", "------------------------------", "\r\n", sb);

                // The closing text also follows the balance sign: negative selects 2131953752,
                // otherwise 2131953750.
                receipt = reportData.balance < 0 ? sb.append(context.getString(2131953752)).append("\r\n").append("\r\n").toString() :
                        sb.append(context.getString(2131953750)).append("\r\n").append("\r\n").toString();
                commands.add(renderText(receipt, textSize, footerStyle, Layout.Alignment.ALIGN_CENTER));
                sb.setLength(0);

                byte[] cutPaper = "\u001b*rB".getBytes();
                commands.add(cutPaper);
                return null;
            }
            default: {
                List<String> messages = (List<String>) payload;

                // Unlike variant 0, this path does not call createTimeFormat.
                InitCommand ic = new InitCommand(14);
                commands.add(ic.toBytes());

                StringBuilder sb = new StringBuilder();

                // Each string is followed by a newline. An empty list yields an empty text block,
                // but the init bytes and the final bytes are still added.
                for (String message : messages) {
                    sb.append(message).append("\n");
                }

                String receipt = sb.toString();
                commands.add(renderText(receipt, textSize, Typeface.NORMAL, Layout.Alignment.ALIGN_NORMAL));
                byte[] cutPaper = "\u001b*rB".getBytes();
                commands.add(cutPaper);
                return null;
            }
        }
    }

}
