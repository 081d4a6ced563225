/*
 * Models a login request for both Simple XML and Gson. Each constructor parameter carries matching
 * XML and JSON names: the @param copy lets Simple XML build the object through the constructor,
 * and the @field copy serves writing and Gson.
 */
package app.protocol.rtr

import org.threeten.bp.LocalDateTime as DateTime
import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * DateTime and SaleSoftware become child elements and the scalars become attributes.
 * SaleTerminalData is an inline list, written as repeated SaleTerminalData entries with no wrapper
 * element. Only DateTime, SaleSoftware and OperatorLanguage are required, so the nullable rest may
 * be absent when reading.
 */
data class RTRLoginRequest(
    @param:Element(name = "DateTime", required = true) @field:Element(name = "DateTime", required = true) @field:SerializedName("DateTime")
    private val dateTime: DateTime,
    @param:Element(name = "SaleSoftware", required = true) @field:Element(name = "SaleSoftware", required = true) @field:SerializedName("SaleSoftware")
    private val saleSoftware: RTRSaleSoftware,
    @param:Attribute(name = "OperatorLanguage", required = true) @field:Attribute(name = "OperatorLanguage", required = true) @field:SerializedName("OperatorLanguage")
    private val operatorLanguage: String,
    @param:ElementList(entry = "SaleTerminalData", inline = true, required = false) @field:ElementList(entry = "SaleTerminalData", inline = true, required = false) @field:SerializedName("SaleTerminalData")
    private val saleTerminalData: List<Any>?,
    @param:Attribute(name = "TrainingModeFlag", required = false) @field:Attribute(name = "TrainingModeFlag", required = false) @field:SerializedName("TrainingModeFlag")
    private val trainingModeFlag: Boolean?,
    @param:Attribute(name = "OperatorID", required = false) @field:Attribute(name = "OperatorID", required = false) @field:SerializedName("OperatorID")
    private val operatorId: String?,
    @param:Attribute(name = "ShiftNumber", required = false) @field:Attribute(name = "ShiftNumber", required = false) @field:SerializedName("ShiftNumber")
    private val shiftNumber: String?,
    @param:Attribute(name = "POISerialNumber", required = false) @field:Attribute(name = "POISerialNumber", required = false) @field:SerializedName("POISerialNumber")
    private val poiSerialNumber: String?
)
