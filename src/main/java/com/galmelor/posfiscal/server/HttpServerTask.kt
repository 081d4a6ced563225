/*
 * Turns request bodies from the device's HTTP server into HandleResult replies, with one suspend
 * handler per kind of request. Each handler takes the same path: a validator parses the raw JSON
 * string, and a builder acts on it by saving a device or printing a receipt, refund, packaging
 * return, printout or report. A fresh JSONObject is then filled with status and message, plus
 * printStatus for the printing calls. Exceptions thrown inside a try block are caught by five
 * clauses, checked in order, which map each exception family to a RequestStatus and an errorCode.
 * The first HandleResult argument is true only on the success path. The handlers share no state;
 * everything they use comes from the passed POSFiscalApp and its dbRepository.
 */
package com.galmelor.posfiscal.server

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.models.report.PeriodicReportType
import com.galmelor.posfiscal.server.builders.MibeNixPrintBuilder
import com.galmelor.posfiscal.server.builders.PeriodicReportBuilder
import com.galmelor.posfiscal.server.builders.ReceiptBuilder
import com.galmelor.posfiscal.server.builders.RefundItemsBuilder
import com.galmelor.posfiscal.server.builders.RegisterDeviceBuilder
import com.galmelor.posfiscal.server.builders.ReportBuilder
import com.galmelor.posfiscal.server.builders.ReturnableValidatorBuilder
import com.galmelor.posfiscal.server.helpers.HandleResult
import com.galmelor.posfiscal.server.helpers.JSONException
import com.galmelor.posfiscal.server.helpers.PrintStatus
import com.galmelor.posfiscal.server.helpers.RequestStatus
import com.galmelor.posfiscal.server.validators.MonthlyReportValidator
import com.galmelor.posfiscal.server.validators.MibeNixPrintValidator
import com.galmelor.posfiscal.server.validators.PeriodicReportValidator
import com.galmelor.posfiscal.server.validators.ReceiptValidator
import com.galmelor.posfiscal.server.validators.RefundItemsValidator
import com.galmelor.posfiscal.server.validators.RegisterValidator
import com.galmelor.posfiscal.server.validators.ReportValidator
import com.galmelor.posfiscal.server.validators.ReturnablePackagingValidator
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import org.json.JSONObject

/**
 * Keys of the response objects. The handlers below write these names as string literals rather
 * than through the constants, so editing a value here changes nothing in their output.
 */
const val TOKEN = "token"
const val SALT = "salt"
const val MESSAGE = "message"
const val STATUS = "status"
const val DATA = "data"
const val DEVICE_ID = "deviceId"
const val DEVICE_FISCAL_ID = "deviceFiscalId"
const val OBJECT = "object"
/**
 * The constant's name and its value differ: this is the "extraInfo" key, which handleReport fills
 * from leftReportInfo.
 */
const val EXTRA_MESSAGE = "extraInfo"
const val PRINT_STATUS = "printStatus"
const val DEVICE_STATUS = "deviceStatus"
const val ERROR_CODE = "errorCode"

/**
 * Holds no fields. Every call builds its own validator and response object, so handlers running in
 * parallel coroutines share nothing through this object.
 */
object HttpServerTask {


    /**
     * Registers the calling device. RegisterValidator parses the body, RegisterDeviceBuilder.save
     * stores the device together with the caller's IP, and the reply returns the saved token and
     * salt plus the fiscal ids from settings. Unlike the other handlers, its replies have no
     * printStatus, since nothing is printed.
     */
    suspend fun handleDevice(json: String, remoteIpAddress: String, posFiscalApp: POSFiscalApp): HandleResult {
        // Only the tag lookup of the logging calls remains; nothing is written out.
        HttpServerTask::class.simpleName
        return try {
            val validator = RegisterValidator(json)
            // save returns a nullable device. The !! on the next lines turns a null into a
            // NullPointerException, and only the final Exception clause handles that, giving
            // errorCode Unknown.
            val device = RegisterDeviceBuilder.save(validator, remoteIpAddress, posFiscalApp)
            // This shadows the request string parameter, so from here on json is the response
            // object.
            val json = JSONObject()
            json.put("status", RequestStatus.Ok)
            // Token and salt appear only in this success reply; no failure reply carries them.
            json.put("token", device!!.token)
            json.put("salt", device.salt)
            json.put("deviceFiscalId", posFiscalApp!!.dbRepository.getJPKSettings().deviceFiscalId)
            val deviceIdNumber = posFiscalApp!!.dbRepository.getFiscalConfig().deviceIdNumber
            // deviceId is added only when the fiscal config holds a number; otherwise the key is
            // left out rather than sent as null.
            if (deviceIdNumber != null) {
                json.put(
                    "deviceId",
                    deviceIdNumber
                )
            }
            HandleResult(true, json)
        } catch (e: com.galmelor.posfiscal.server.helpers.DataException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DataError)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: JSONException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.JsonError)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalDatabaseChangeException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("message", e.info)
            json.put("errorCode", e.serverErrorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalArgumentException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("message", e.message)
            json.put("errorCode", "IncorrectDeviceStatus")
            HandleResult(false, json)
        } catch (e: Exception) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("message", e.message)
            json.put("errorCode", "Unknown")
            HandleResult(false, json)
        }
    }

    /**
     * Prints a fiscal receipt. The validator is built against the current JPK settings and held in
     * a variable outside try, so the DataException clause can still reach it and print a canceled
     * receipt.
     */
    suspend fun handleOrder(json: String, posFiscalApp: POSFiscalApp): HandleResult {
        HttpServerTask::class.simpleName
        // Stays null if the ReceiptValidator constructor throws. So a DataException raised during
        // validation prints no canceled receipt, while one raised by buildAndPrint does.
        var receiptValidator: ReceiptValidator? = null
        return try {
            receiptValidator = ReceiptValidator(json, posFiscalApp!!.dbRepository.getJPKSettings())
            // buildAndPrint decides printStatus. A receipt it reports as not printed still gets
            // status Ok and a true result, with that printStatus in the reply.
            val printStatus: PrintStatus =
                ReceiptBuilder.buildAndPrint(receiptValidator, posFiscalApp)
            val json = JSONObject()
            json.put("status", RequestStatus.Ok)
            json.put("printStatus", printStatus)
            json.put("message", "Receipt success")
            HandleResult(true, json)
        } catch (e: com.galmelor.posfiscal.server.helpers.DataException) {
            HttpServerTask::class.simpleName
            e.toString()
            if (receiptValidator != null) {
                ReceiptBuilder.buildAndPrintCanceled(receiptValidator, posFiscalApp)
            }
            val json = JSONObject()
            json.put("status", RequestStatus.DataError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: JSONException) {
            HttpServerTask::class.simpleName
            e.toString()
            // A JSON error can still identify the order. When the exception carries an id, its
            // items and that id are used to print a canceled receipt without any validator; with
            // no id, nothing is printed.
            val id = e.id
            if (id != null) {
                ReceiptBuilder.buildAndPrintCanceledJSONException(
                    e.items, id,
                    posFiscalApp
                )
            }
            val json = JSONObject()
            json.put("status", RequestStatus.JsonError)
            // Every failure reply from the printing handlers carries printStatus NotPrinted next
            // to the error fields.
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalDatabaseChangeException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.info)
            json.put("errorCode", e.serverErrorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalArgumentException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "IncorrectDeviceStatus")
            HandleResult(false, json)
        } catch (e: Exception) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "Unknown")
            HandleResult(false, json)
        }
    }

    /**
     * Prints a refund of items using the current JPK settings. Unlike handleOrder, a failure here
     * prints no canceled document.
     */
    suspend fun handleRefundItems(json: String, posFiscalApp: POSFiscalApp): HandleResult {
        HttpServerTask::class.simpleName
        return try {
            val refundItemsValidator =
                RefundItemsValidator(json, posFiscalApp!!.dbRepository.getJPKSettings())
            val printStatus: PrintStatus =
                RefundItemsBuilder.buildAndPrint(refundItemsValidator, posFiscalApp)

            val json = JSONObject()
            json.put("status", RequestStatus.Ok)
            json.put("printStatus", printStatus)
            // An empty object rather than no key, so a successful reply from this handler always
            // contains data.
            json.put("data", JSONObject())
            json.put("message", "RefundsItems success")
            HandleResult(true, json)
        } catch (e: com.galmelor.posfiscal.server.helpers.DataException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DataError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: JSONException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.JsonError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalDatabaseChangeException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.info)
            json.put("errorCode", e.serverErrorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalArgumentException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "IncorrectDeviceStatus")
            HandleResult(false, json)
        } catch (e: Exception) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "Unknown")
            HandleResult(false, json)
        }

    }

    /**
     * Prints a returnable-packaging document. The builder's return value goes straight into
     * printStatus, and data echoes the validator's id so the caller can match the reply to its
     * request.
     */
    suspend fun handleReturnablePackaging(json: String, posFiscalApp: POSFiscalApp): HandleResult {
        HttpServerTask::class.simpleName
        return try {

            val returnablePackagingValidator =
                ReturnablePackagingValidator(json, posFiscalApp!!.dbRepository.getJPKSettings())
            val returnablePackage =
                ReturnableValidatorBuilder.buildAndPrint(returnablePackagingValidator, posFiscalApp)

            val json = JSONObject()
            json.put("status", RequestStatus.Ok)
            json.put("printStatus", returnablePackage)
            val data = JSONObject()
            // The id is read from the validator after printing, so only requests that passed
            // validation and printing reach this line.
            data.put("id", returnablePackagingValidator.id)
            json.put("data", data)
            json.put("message", "ReturnablePackaging success")
            HandleResult(true, json)
        } catch (e: com.galmelor.posfiscal.server.helpers.DataException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DataError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: JSONException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.JsonError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalDatabaseChangeException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.info)
            json.put("errorCode", e.serverErrorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalArgumentException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "IncorrectDeviceStatus")
            HandleResult(false, json)
        } catch (e: Exception) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "Unknown")
            HandleResult(false, json)
        }
    }

    /**
     * Prints a printout from the validator's lines through MibeNixPrintBuilder. Unlike the other
     * printing handlers, the validator here takes no JPK settings. data.id echoes the request id,
     * which the builder also uses to find and reprint a stored printout.
     */
    suspend fun handleMibeNixPrint(json: String, posFiscalApp: POSFiscalApp): HandleResult {
        HttpServerTask::class.simpleName
        return try {
            val mibeNixPrintValidator = MibeNixPrintValidator(json)
            val printStatus: PrintStatus =
                MibeNixPrintBuilder.print(mibeNixPrintValidator, posFiscalApp)
            val json = JSONObject()
            json.put("status", RequestStatus.Ok)
            // When the printer is unavailable, the builder returns NotPrinted without throwing, so
            // the reply is still status Ok with a true result.
            json.put("printStatus", printStatus)
            val data = JSONObject()
            data.put("id", mibeNixPrintValidator.id)
            json.put("data", data)
            json.put("message", "MibeNixPrintout success")
            HandleResult(true, json)
        } catch (e: com.galmelor.posfiscal.server.helpers.DataException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DataError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: JSONException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.JsonError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalDatabaseChangeException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.info)
            json.put("errorCode", e.serverErrorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalArgumentException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "IncorrectDeviceStatus")
            HandleResult(false, json)
        } catch (e: Exception) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "Unknown")
            HandleResult(false, json)
        }
    }

    /**
     * Prints a report described by ReportValidator. The builder's result supplies printStatus, the
     * data payload and an optional leftReportInfo.
     */
    suspend fun handleReport(json: String, posFiscalApp: POSFiscalApp): HandleResult {
        HttpServerTask::class.simpleName
        return try {
            val reportValidator = ReportValidator(json)
            val reportPrint = ReportBuilder.buildAndPrint(reportValidator, posFiscalApp)
            val json = JSONObject()
            json.put("status", RequestStatus.Ok)
            json.put("printStatus", reportPrint.printStatus)
            json.put("message", "Report success")
            json.put("data", reportPrint.data)
            // extraInfo is added only when the builder returned leftReportInfo; otherwise the key
            // is absent.
            val leftReportInfo = reportPrint.leftReportInfo
            if (leftReportInfo != null) {
                json.put("extraInfo", leftReportInfo)
            }
            HttpServerTask::class.simpleName
            json.toString()
            HandleResult(true, json)
        } catch (e: com.galmelor.posfiscal.server.helpers.DataException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DataError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: JSONException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.JsonError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("object", e.value)
            json.put("errorCode", e.errorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalDatabaseChangeException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.info)
            json.put("errorCode", e.serverErrorCode.name)
            HandleResult(false, json)
        } catch (e: IllegalArgumentException) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "IncorrectDeviceStatus")
            HandleResult(false, json)
        } catch (e: Exception) {
            HttpServerTask::class.simpleName
            e.toString()
            val json = JSONObject()
            json.put("status", RequestStatus.DeviceError)
            json.put("printStatus", PrintStatus.NotPrinted)
            json.put("message", e.message)
            json.put("errorCode", "Unknown")
            HandleResult(false, json)
        }
    }

    /**
     * Monthly report. The validator's month is widened to the bounds returned by
     * DateUtils.atStartOfMonth and atEndOfMonth, and PeriodicReportBuilder prints that range as
     * MONTHLY.
     */
    suspend fun handleMonthlyReport(json: String, posFiscalApp: POSFiscalApp): HandleResult {
        HttpServerTask::class.simpleName
        return try {
            val monthlyReportValidator = MonthlyReportValidator(json)
            val startDate = DateUtils.atStartOfMonth(monthlyReportValidator.month)
            val endDate = DateUtils.atEndOfMonth(monthlyReportValidator.month)
            val peripdicReport = PeriodicReportBuilder.print(
                startDate,
                endDate,
                PeriodicReportType.MONTHLY,
                posFiscalApp
            )
            // Named jsonResponse, so unlike the earlier handlers the request parameter json is not
            // shadowed here.
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.Ok)
            jsonResponse.put("printStatus", peripdicReport.printStatus)
            // Empty data is still a success. For example, data whose length() is 0 gives status
            // Ok, a true result and the message Empty report; a length of 3 gives Report success.
            jsonResponse.put(
                "message", if (peripdicReport.data.length() > 0) "Report success"
                else "Empty report"
            )
            // data is sent whether or not it is empty, so clients can check its size themselves.
            jsonResponse.put("data", peripdicReport.data)
            HandleResult(true, jsonResponse)
        } catch (e: com.galmelor.posfiscal.server.helpers.DataException) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.DataError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.message)
            jsonResponse.put("object", e.value)
            jsonResponse.put("errorCode", e.errorCode.name)
            HandleResult(false, jsonResponse)
        } catch (e: JSONException) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.JsonError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.message)
            jsonResponse.put("object", e.value)
            jsonResponse.put("errorCode", e.errorCode.name)
            HandleResult(false, jsonResponse)
        } catch (e: IllegalDatabaseChangeException) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.DeviceError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.info)
            jsonResponse.put("errorCode", e.serverErrorCode.name)
            HandleResult(false, jsonResponse)
        } catch (e: IllegalArgumentException) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.DeviceError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.message)
            jsonResponse.put("errorCode", "IncorrectDeviceStatus")
            HandleResult(false, jsonResponse)
        } catch (e: Exception) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.DeviceError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.message)
            jsonResponse.put("errorCode", "Unknown")
            HandleResult(false, jsonResponse)
        }
    }

    /**
     * Works like handleMonthlyReport, but takes startsAt and endsAt from the request unchanged and
     * prints them as PERIODIC. No range adjustment happens in this handler.
     */
    suspend fun handlePeriodicReport(json: String, posFiscalApp: POSFiscalApp): HandleResult {
        HttpServerTask::class.simpleName
        return try {
            val periodicReportValidator = PeriodicReportValidator(json)
            val startDate = periodicReportValidator.startsAt
            val endDate = periodicReportValidator.endsAt
            val peripdicReport =
                PeriodicReportBuilder.print(startDate, endDate, PeriodicReportType.PERIODIC,
                    posFiscalApp)
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.Ok)
            jsonResponse.put("printStatus", peripdicReport.printStatus)
            // Same empty-data rule as the monthly report: a zero-length data still answers Ok.
            jsonResponse.put(
                "message", if (peripdicReport.data.length() > 0) "Report success" else "Empty report"
            )
            jsonResponse.put("data", peripdicReport.data)
            HandleResult(true, jsonResponse)
        } catch (e: com.galmelor.posfiscal.server.helpers.DataException) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.DataError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.message)
            jsonResponse.put("object", e.value)
            jsonResponse.put("errorCode", e.errorCode.name)
            HandleResult(false, jsonResponse)
        } catch (e: JSONException) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.JsonError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.message)
            jsonResponse.put("object", e.value)
            jsonResponse.put("errorCode", e.errorCode.name)
            HandleResult(false, jsonResponse)
        } catch (e: IllegalDatabaseChangeException) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.DeviceError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.info)
            jsonResponse.put("errorCode", e.serverErrorCode.name)
            HandleResult(false, jsonResponse)
        } catch (e: IllegalArgumentException) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.DeviceError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.message)
            jsonResponse.put("errorCode", "IncorrectDeviceStatus")
            HandleResult(false, jsonResponse)
        } catch (e: Exception) {
            HttpServerTask::class.simpleName
            e.toString()
            val jsonResponse = JSONObject()
            jsonResponse.put("status", RequestStatus.DeviceError)
            jsonResponse.put("printStatus", PrintStatus.NotPrinted)
            jsonResponse.put("message", e.message)
            jsonResponse.put("errorCode", "Unknown")
            HandleResult(false, jsonResponse)
        }
    }
}
