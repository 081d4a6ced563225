package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Answer to a reconciliation request: its result, the kind of reconciliation done and the
 * terminal's reconciliation id.
 */
data class ReconciliationResponse(
        @SerializedName("Response") @field:Element(name = "Response", required = true) @param:Element(name = "Response", required = true) val response: RTRResponse,
        @SerializedName("ReconciliationType") @field:Attribute(name = "ReconciliationType", required = true) @param:Attribute(name = "ReconciliationType", required = true) val reconciliationType: ReconciliationType,
        @SerializedName("POIReconciliationID") @field:Attribute(name = "POIReconciliationID", required = false) @param:Attribute(name = "POIReconciliationID", required = false) val poiReconciliationId: String?
)
