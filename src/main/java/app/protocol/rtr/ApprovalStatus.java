/*
 * Enumerates approval states, each constant carrying the capitalised string in value used on the
 * wire.
 */
package app.protocol.rtr;

public enum ApprovalStatus {
    FORBIDDEN("Forbidden"),
    PROCESSED("Processed"),
    ALLOWED("Allowed"),
    PROPOSED("Proposed"),
    REQUIRED("Required");

    public final String value;

    ApprovalStatus(String value) {
        this.value = value;
    }
}
