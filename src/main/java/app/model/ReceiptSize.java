/*
 * Paper width choices, each mapped to a column count: small is 32, medium is 40 and large is 60.
 */
package app.model;

public enum ReceiptSize {
    small, medium, large;

    public int getColumns() {
        int columns;
        switch (this) {
            case medium:
                columns = 40;
                break;
            case large:
                columns = 60;
                break;
            default:
                columns = 32;
                break;
        }
        return columns;
    }
}
