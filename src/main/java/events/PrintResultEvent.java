package events;

import app.enums.OperationResult;

/**
 * Posted on EventBus when a print task that carried an external identifier has finished.
 */
public final class PrintResultEvent {

    public final OperationResult result;

    public final String externalId;

    public PrintResultEvent(OperationResult result, String externalId) {
        this.result = result;
        this.externalId = externalId;
    }
}
