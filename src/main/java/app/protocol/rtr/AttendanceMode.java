/*
 * Three attendance modes, each holding its camel-case wire name in value.
 */
package app.protocol.rtr;

public enum AttendanceMode {
    ATTENDED("Attended"),
    SEMIATTENDED("SemiAttended"),
    UNATTENDED("Unattended");

    public final String value;

    AttendanceMode(String value) {
        this.value = value;
    }
}
