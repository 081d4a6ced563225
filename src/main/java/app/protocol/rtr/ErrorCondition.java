/*
 * Error conditions a response can report, each with its wire string. Declaration order, and so
 * ordinal(), is not alphabetical: INVALIDCARD, UNREACHABLEHOST and WRONGPIN come after
 * UNAVAILABLESERVICE.
 */
package app.protocol.rtr;

public enum ErrorCondition {
    ABORTED("Aborted"),
    BUSY("Busy"),
    CANCEL("Cancel"),
    DEVICEOUT("DeviceOut"),
    INSERTEDCARD("InsertedCard"),
    INPROGRESS("InProgress"),
    LOGGEDOUT("LoggedOut"),
    MESSAGEFORMAT("MessageFormat"),
    NOTALLOWED("NotAllowed"),
    NOTFOUND("NotFound"),
    PAYMENTRESTRICTION("PaymentRestriction"),
    REFUSAL("Refusal"),
    UNAVAILABLEDEVICE("UnavailableDevice"),
    UNAVAILABLESERVICE("UnavailableService"),
    INVALIDCARD("InvalidCard"),
    UNREACHABLEHOST("UnreachableHost"),
    WRONGPIN("WrongPIN");

    public final String value;

    ErrorCondition(String value) {
        this.value = value;
    }
}
