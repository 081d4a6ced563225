/*
 * Three outcome states, each with its wire name in value.
 */
package app.protocol.rtr;

public enum OutcomeStatus {
    SUCCESS("Success"),
    FAILURE("Failure"),
    PARTIAL("Partial");

    public final String value;

    OutcomeStatus(String value) {
        this.value = value;
    }
}
