/*
 * Content kinds with wire names; BARCODE is spelled BarCode, with a capital C.
 */
package app.protocol.rtr;

public enum ContentType {
    MESSAGEREF("MessageRef"),
    TEXT("Text"),
    XHTML("XHTML"),
    BARCODE("BarCode"),
    MENUENTRY("MenuEntry");

    public final String value;

    ContentType(String value) {
        this.value = value;
    }
}
