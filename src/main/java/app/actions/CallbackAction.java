package app.actions;

/**
 * An event posted on the EventBus when a print step finishes; action names the step (18: a card
 * confirmation slip was printed).
 */
public final class CallbackAction {

    public final int action;

    public CallbackAction(int action) {
        this.action = action;
    }
}
