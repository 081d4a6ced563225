/*
 * Builds a payment message from a code and an amount. It is sent with job type other and relies on
 * the base reply handling.
 */
package app.pegas.commands;

import app.model.Receipt2;
import app.enums.PrintJobType;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public final class PaymentCommand extends PegasCommand {
    public final String code;
    public final double sum;

    public PaymentCommand(Receipt2 receipt2, String str, double d) {
        super(receipt2, PrintJobType.other);
        this.code = str;
        this.sum = d;
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Fields follow the command byte in this order: "Pegas006", the code, the whole part of
        // the amount, and "1". Each field is NUL-terminated.
        byteArrayOutputStream.write(190);
        PegasCommand.writeText("Pegas006", byteArrayOutputStream);
        PegasCommand.writeText(this.code, byteArrayOutputStream);
        Locale locale = Locale.ENGLISH;
        // The cast truncates toward zero, so a sum of 12.99 is sent as "12" and -3.7 as "-3".
        PegasCommand.writeText("" + ((int) this.sum), byteArrayOutputStream);
        PegasCommand.writeText("1", byteArrayOutputStream);
        return new String(byteArrayOutputStream.toByteArray());
    }
}
