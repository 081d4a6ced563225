/*
 * A fiscal command for one printed line, whose message is built once from its fields at
 * construction. Kind 1 concatenates "Z", itemName, sectionCode and the optional extraText. Kind 0
 * fixes the codes at "50" and "58" and ends the message with a fixed prefix plus itemName.
 */
package app.kitchen.print;

import app.model.Receipt2;
import app.enums.PrintJobType;
import app.printing.base.FiscalCommand;

public class PrintLine
        extends FiscalCommand {
    public final int lineKind;
    public final String itemName;
    public final String sectionCode;
    /**
     * Not final, but message is computed in the constructor, so changing extraText afterwards does
     * not alter the message.
     */
    public String extraText;

    public PrintLine(final Receipt2 settings, final String itemName,
            final String sectionCode,
            final PrintJobType notificationType) {
        super(settings, notificationType);
        this.lineKind = 1;
        this.itemName = itemName;
        this.sectionCode = sectionCode;
        // With no extraText, the message is "Z" + itemName + sectionCode.
        this.message = this.initMessage();
    }

    public PrintLine(final Receipt2 settings, final String itemName,
            final String sectionCode,
            final PrintJobType notificationType,
            final String extraText) {
        super(settings, notificationType);
        this.lineKind = 1;
        this.itemName = itemName;
        this.sectionCode = sectionCode;
        this.extraText = extraText;
        // For example, itemName "50", sectionCode "11" and extraText "Soup" give "Z5011Soup".
        this.message = this.initMessage();
    }

    public PrintLine(final Receipt2 settings, final String itemName,
            final PrintJobType notificationType) {
        super(settings, notificationType);
        this.lineKind = 0;
        this.itemName = itemName;
        this.sectionCode = "50";
        this.extraText = "58";
        // Produces "Z5058I:D0:40:40:" followed by itemName.
        this.message = this.initMessage();
    }

    @Override
    public long getResponseTimeout()
    {
        // Both kinds wait 200 ms.
        switch (lineKind) {
            case 0:
                return 200;
            case 1:
            default:
                return 200;
        }
    }

    @Override
    public final String initMessage()
    {
        switch (lineKind) {
            case 0:
                return "Z" +
                        sectionCode +
                        extraText +
                        "I:D0:40:40:" +
                        itemName;
            case 1:
            default:
                final StringBuilder message2 = new StringBuilder(
                        "Z" +
                                itemName +
                                sectionCode);
                // A null extraText adds nothing, so the message ends at sectionCode.
                if (this.extraText != null) {
                    message2.append(extraText);
                }
                return message2.toString();
        }
    }
}
