/*
 * Receipt line with text, type, quantity, price and a paid flag.
 */
package app.model;

public final class ReceiptLine extends BaseRecord {
    public String text;
    public int type;
    public int quantity;
    public double price;
    public int lineNumber;
    public String note;
    public String code;
    public boolean paid;

    public String getDescriptionText() {
        if (this.text != null && (12 == this.type || 13 == this.type)) {
            // Only for line types 12 and 13, an en dash between spaces becomes a plain hyphen; for
            // example "A – B" becomes "A - B". Other types and a null text are returned unchanged.
            return this.text.replace(" – ", " - ");
        } else {
            return this.text;
        }
    }
}
