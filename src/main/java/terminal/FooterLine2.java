package terminal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.galmelor.posfiscal.POSFiscalApp;
import com.galmelor.posfiscal.R;

import connection.ReceiptLine;

/**
 * A frame the terminal sent: its message code, the data it quotes and its fields. The fields of a
 * final answer (code 6) are read in order: approval code, amount, transaction number, merchant id,
 * terminal id, authorisation code.
 */
public final class FooterLine2 {

    public final int code;
    public final String data;
    private final List<String> fields;
    private int next = 1;

    public FooterLine2(int code, String data, List<String> fields) {
        this.code = code;
        this.data = data;
        this.fields = fields;
    }

    /**
     * Parses "code|data|field|field…" (the payload between STX and ETX).
     */
    public static FooterLine2 parse(String payload) {
        String[] parts = payload.split("\\|", -1);
        List<String> fields = parts.length > 2 ? Arrays.asList(parts).subList(2, parts.length) : new ArrayList<>();
        return new FooterLine2(Integer.parseInt(parts[0].trim()), parts.length > 1 ? parts[1] : "", fields);
    }

    private String field(int index) {
        return index < fields.size() ? fields.get(index) : "";
    }

    private String nextField() {
        return field(next++);
    }

    /** Text the terminal wants shown to the cashier. */
    public String buildMessage(POSFiscalApp app) {
        String text = field(0);
        return text.isEmpty() ? app.getString(R.string.start_transaction) : text;
    }

    /** The terminal approves with "00". */
    public boolean isApproved() {
        return "00".equals(field(0));
    }

    public double parseAmount(double requested) {
        String text = nextField();
        return text.isEmpty() ? requested : Double.parseDouble(text);
    }

    public String getTransactionNumber() {
        return nextField();
    }

    public String getMerchantId() {
        return nextField();
    }

    /** Skips the next field. */
    public void discard() {
        next++;
    }

    public String getAuthCode() {
        return nextField();
    }

    /** Slip lines "type:text" the terminal wants printed. */
    public List<ReceiptLine> getPendingItems() {
        List<ReceiptLine> lines = new ArrayList<>();
        for (String field : fields) {
            int colon = field.indexOf(':');
            if (colon > 0) {
                lines.add(new ReceiptLine(field.substring(colon + 1), Integer.parseInt(field.substring(0, colon))));
            } else {
                lines.add(new ReceiptLine(field, 0));
            }
        }
        return lines;
    }

    @Override
    public String toString() {
        return "FooterLine2(code=" + code + ", data=" + data + ", fields=" + fields + ")";
    }
}
