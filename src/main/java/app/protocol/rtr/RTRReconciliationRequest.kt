package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Asks the terminal to reconcile (close its batch) with the acquirer.
 */
data class RTRReconciliationRequest(
        @SerializedName("ReconciliationType") @field:Attribute(name = "ReconciliationType", required = true) @param:Attribute(name = "ReconciliationType", required = true) val reconciliationType: ReconciliationType,
        @SerializedName("POIReconciliationID") @field:Attribute(name = "POIReconciliationID", required = false) @param:Attribute(name = "POIReconciliationID", required = false) val poiReconciliationId: String?,
        @SerializedName("AcquirerID") @field:Element(name = "AcquirerID", required = false) @param:Element(name = "AcquirerID", required = false) val acquirerId: String?
)
