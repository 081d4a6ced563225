/*
 * Models a provisioning reply readable from JSON through Gson or from XML through Simple XML.
 */
package app.provision.model

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementMap

/**
 * Only Success is a required XML element; the other properties are optional and private, so
 * outside code sees just success. The map is not inline and keeps its
 * AdditionalProvisionResponseData wrapper element.
 */
data class ProvisionResponse(
    @SerializedName("Success") @field:Element(name = "Success") @param:Element(name = "Success") val success: Boolean,

    @SerializedName("ErrorCode") @field:Element(
        name = "ErrorCode",
        required = false
    ) @param:Element(
        name = "ErrorCode",
        required = false
    ) private val errorCode: Int?,

    @SerializedName("ExternalTerminalId") @field:Element(
        name = "ExternalTerminalId",
        required = false
    ) @param:Element(
        name = "ExternalTerminalId",
        required = false
    ) private val externalTerminalId: String?,

    @SerializedName("AdditionalProvisionResponseData") @field:ElementMap(
        name = "AdditionalProvisionResponseData",
        key = "key",
        required = false,
        value = "value"
    ) @param:ElementMap(
        name = "AdditionalProvisionResponseData",
        key = "key",
        required = false,
        value = "value"
    ) private val additionalProvisionResponseData: Map<String, String>?
) {
    /**
     * Returns success unchanged, so errorCode and externalTerminalId do not affect the result.
     */
    fun isSuccessful(): Boolean = success
}
