package events;

import app.protocol.rtr.OutcomeStatus;
import app.protocol.rtr.RTRSaleToPOIResponse;

import fiservevents.FiservPaymentEventState;

/**
 * Posted when the Fiserv app answers a sale. The state comes from the payment response's result:
 * Success, Failure, or unknown when the answer holds no payment response.
 */
public final class FiservPaymentEvent {

    public final RTRSaleToPOIResponse response;
    public final FiservPaymentEventState event;
    public boolean confirmed;

    public FiservPaymentEvent(RTRSaleToPOIResponse response) {
        this.response = response;
        if (response.getPaymentResponse() == null) {
            this.event = FiservPaymentEventState.FISERV_UNKNOWN_ERROR;
        } else if (response.getPaymentResponse().getResponse().getResult() == OutcomeStatus.SUCCESS) {
            this.event = FiservPaymentEventState.FISERV_PAYMENT_SUCCESS;
        } else {
            this.event = FiservPaymentEventState.FISERV_PAYMENT_FAILED;
        }
    }

    /**
     * Marks the answer as taken over by the sale screen.
     */
    public void onConfirmPaymentEvent() {
        confirmed = true;
    }

    @Override
    public String toString() {
        return "FiservPaymentEvent(event=" + event + ", confirmed=" + confirmed + ", response=" + response + ")";
    }
}
