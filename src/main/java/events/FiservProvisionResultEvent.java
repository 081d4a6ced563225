package events;

import app.provision.model.ProvisionResponse;

/**
 * Posted when the Fiserv app answers a provisioning (login) request.
 */
public final class FiservProvisionResultEvent {

    public final ProvisionResponse result;

    public FiservProvisionResultEvent(ProvisionResponse result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "FiservProvisionResultEvent(result=" + result + ")";
    }
}
