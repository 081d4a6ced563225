/*
 * Describes a provisioning request that can be serialized to JSON with Gson or to XML with Simple
 * XML, using one wire name per property.
 */
package app.provision.model

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementMap

/**
 * Compared with ProvisionData, every element is optional and ProvisionType is added. The
 * properties are private, so Kotlin callers cannot read them back once built; the serializers
 * reach the fields by reflection. AdditionalProvisionData is inline with entry name value, so each
 * map entry is written as a value element holding a key element, directly under the parent with no
 * AdditionalProvisionData wrapper.
 */
data class ProvisionRequest(
    @SerializedName("TechnicalUserName") @field:Element(
        name = "TechnicalUserName",
        required = false
    ) @param:Element(
        name = "TechnicalUserName",
        required = false
    ) private val technicalUserName: String?,

    @SerializedName("TechnicalUserPassword") @field:Element(
        name = "TechnicalUserPassword",
        required = false
    ) @param:Element(
        name = "TechnicalUserPassword",
        required = false
    ) private val technicalUserPassword: String?,

    @SerializedName("AllianceCode") @field:Element(
        name = "AllianceCode",
        required = false
    ) @param:Element(
        name = "AllianceCode",
        required = false
    ) private val allianceCode: String?,

    @SerializedName("MID") @field:Element(name = "MID", required = false) @param:Element(name = "MID", required = false) private val mID: Long?,

    @SerializedName("StoreID") @field:Element(
        name = "StoreID",
        required = false
    ) @param:Element(
        name = "StoreID",
        required = false
    ) private val storeID: String?,

    @SerializedName("ClientID") @field:Element(
        name = "ClientID",
        required = false
    ) @param:Element(
        name = "ClientID",
        required = false
    ) private val clientId: String?,

    @SerializedName("ProvisionType") @field:Element(
        name = "ProvisionType",
        required = false
    ) @param:Element(
        name = "ProvisionType",
        required = false
    ) private val provisionType: String?,

    @SerializedName("AdditionalProvisionData") @field:ElementMap(
        name = "AdditionalProvisionData",
        key = "key",
        entry = "value",
        inline = true,
        required = false
    ) @param:ElementMap(
        name = "AdditionalProvisionData",
        key = "key",
        entry = "value",
        inline = true,
        required = false
    ) private val additionalProvisionData: Map<String, String>?
)
