/*
 * Carries provisioning credentials and store identifiers in a form that Gson maps to JSON and
 * Simple XML maps to XML elements, using the same PascalCase names for both.
 */
package app.provision.model

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementMap

data class ProvisionData(
    @SerializedName("TechnicalUserName")
    @field:Element(name = "TechnicalUserName") @param:Element(name = "TechnicalUserName") val technicalUserName: String?,

    @SerializedName("TechnicalUserPassword")
    @field:Element(name = "TechnicalUserPassword") @param:Element(name = "TechnicalUserPassword") val technicalUserPassword: String?,

    @SerializedName("AllianceCode") @field:Element(name = "AllianceCode") @param:Element(name = "AllianceCode") val allianceCode: String?,

    @SerializedName("MID") @field:Element(name = "MID") @param:Element(name = "MID") val mId: Long?,

    @SerializedName("StoreID") @field:Element(name = "StoreID") @param:Element(name = "StoreID") val storeId: String?,

    @SerializedName("ClientID") @field:Element(name = "ClientID", required = false) @param:Element(name = "ClientID", required = false) val clientId: String?,

    @SerializedName("AdditionalProvisionData")
    @field:ElementMap(
        name = "AdditionalProvisionData",
        key = "key",
        required = false,
        value = "value"
    ) @param:ElementMap(
        name = "AdditionalProvisionData",
        key = "key",
        required = false,
        value = "value"
    ) val additionalProvisionData: Map<String, String>?
)
