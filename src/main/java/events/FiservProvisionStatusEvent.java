/*
 * Immutable event holding an integer provisioning status, compared by that value alone.
 */
package events;

import java.util.Objects;

import mapping.DeviceTypeMapper;

public final class FiservProvisionStatusEvent {

    public final int provisonStatus;

    public FiservProvisionStatusEvent(int provisonStatus) {
        Objects.requireNonNull(provisonStatus, "provisonStatus");

        this.provisonStatus = provisonStatus;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FiservProvisionStatusEvent(provisonStatus=");
        // Codes 1 to 5 print as named statuses, for example 2 prints BOARDING_COMPLETED; any other
        // value, including 0, prints the text null rather than failing.
        sb.append(provisonStatus == 1 ? "LOGIN_REQUIRED" : provisonStatus == 2 ? "BOARDING_COMPLETED" : provisonStatus == 3 ? "WAITING_FOR_BOARDING" : provisonStatus == 4 ? "BOARDING_IN_PROGRESS" : provisonStatus == 5 ? "WAITING_FOR_CAP_REGISTRATION" : "null");
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // The hash comes from DeviceTypeMapper.hash on the status, while equals compares the raw
        // int.
        return DeviceTypeMapper.hash(provisonStatus);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FiservProvisionStatusEvent)) {
            return false;
        }
        return provisonStatus == ((FiservProvisionStatusEvent) other).provisonStatus;
    }
}
