/*
 * Serves configuration values from a JSON object stored under the AppSettings preference and
 * caches that object in memory for one DBRepository instance. Each config-backed getter goes
 * through config(), which reloads only when it is called with a different repository, then reads
 * one key with a typed fallback. updateConfig stores a new object, replaces the cache and copies
 * any daily limits into DailyLimits. The integrity, broken-database and offline flags skip the
 * cache and read their own preference keys on each call.
 */
package com.galmelor.posfiscal.service.settings

import com.galmelor.posfiscal.BuildConfig
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.WhiteListDevice
import com.galmelor.posfiscal.models.terminal.PaymentTerminalProtocol
import com.galmelor.posfiscal.utils.ExchangeInfo
import com.galmelor.posfiscal.utils.TaxOffice
import com.galmelor.posfiscal.utils.Voivodeship
import com.galmelor.posfiscal.utils.extensions.toWhiteListDevices
import com.galmelor.posfiscal.utils.security.IllegalDBError
import org.json.JSONArray
import org.json.JSONObject
import printing.PaperSize

/**
 * The switches and addresses the device API's config sets (RepositoryUtils.getConfig ->
 * updateConfig). The config is kept whole in the preferences table and cached here; every value
 * not in it falls back to DefaultSettings or the default given below.
 */
object AppSettings {

    @Volatile
    private var config: JSONObject = JSONObject()

    // The repository the cached config was read from; another one (a new database) reads again.
    @Volatile
    private var source: DBRepository? = null

    /** Base64 logo printed at the top of documents; empty when the config has none. */
    val logo: String
        get() = config.optString("logo", "")

    /**
     * Compares by identity (!==), so a distinct DBRepository instance always triggers a reload;
     * when getJson gives null the cache becomes an empty object and every getter returns its
     * default.
     */
    private suspend fun config(dbRepository: DBRepository): JSONObject {
        if (source !== dbRepository) {
            config = Preferences.getJson(dbRepository, PreferencesKey.AppSettings) ?: JSONObject()
            source = dbRepository
        }
        return config
    }

    /**
     * optString falls back only when the key is missing, so ifEmpty also turns an explicit empty
     * value into the default; for example an api_url of "" yields DefaultSettings.API_URL.
     */
    private suspend fun string(dbRepository: DBRepository, key: String, default: String): String =
        config(dbRepository).optString(key, default).ifEmpty { default }

    private suspend fun flag(dbRepository: DBRepository, key: String, default: Boolean): Boolean =
        config(dbRepository).optBoolean(key, default)

    /**
     * optLong also accepts numeric strings and drops decimals, so 12.9 reads as 12; a value that
     * is not a number gives the default.
     */
    private suspend fun number(dbRepository: DBRepository, key: String, default: Long): Long =
        config(dbRepository).optLong(key, default)

    /**
     * Replaces the stored config with the one the device API sent and applies its daily limits.
     */
    suspend fun updateConfig(dbRepository: DBRepository, newConfig: JSONObject, app: POSFiscalApp) {
        // The value is saved before the cache changes, so if saveJson throws, the in-memory config
        // keeps its previous value.
        Preferences.saveJson(dbRepository, PreferencesKey.AppSettings, newConfig)
        config = newConfig
        source = dbRepository
        // Limits change only when daily_limits is present, and a key missing inside it leaves the
        // current DailyLimits value as it was rather than resetting it.
        newConfig.optJSONObject("daily_limits")?.let { limits ->
            DailyLimits.maxItemsCount = limits.optInt("max_items_count", DailyLimits.maxItemsCount)
            DailyLimits.maxQuantity = limits.optDouble("max_quantity", DailyLimits.maxQuantity)
            DailyLimits.maxItemPrice = limits.optInt("max_item_price", DailyLimits.maxItemPrice)
            DailyLimits.maxReceiptsCount = limits.optInt("max_receipts_count", DailyLimits.maxReceiptsCount)
            DailyLimits.maxTotalizersValue = limits.optLong("max_totalizers_value", DailyLimits.maxTotalizersValue)
            DailyLimits.maxExchangeRate = limits.optInt("max_exchange_rate", DailyLimits.maxExchangeRate)
        }
    }

    // Addresses
    suspend fun getApiUrl(dbRepository: DBRepository): String = string(dbRepository, "api_url", DefaultSettings.API_URL)

    /**
     * Without api_data_url the main API address is used, which itself falls back to
     * DefaultSettings.API_URL.
     */
    suspend fun getApiDataUrl(dbRepository: DBRepository): String = string(dbRepository, "api_data_url", getApiUrl(dbRepository))

    /**
     * For example, an api_url of <api> with no products_url gives <api>/device/products.
     */
    suspend fun getProductsUrl(dbRepository: DBRepository): String =
        string(dbRepository, "products_url", "${getApiUrl(dbRepository)}/device/products")

    suspend fun isCrkProduction(dbRepository: DBRepository): Boolean = flag(dbRepository, "crk_production", false)

    /**
     * crk_production only picks the default address; an explicit crk_url wins whatever the flag
     * says.
     */
    suspend fun getCrkUrl(dbRepository: DBRepository): String = string(
        dbRepository, "crk_url",
        if (isCrkProduction(dbRepository)) DefaultSettings.CRK_PRODUCTION_URL else DefaultSettings.CRK_TEST_URL
    )

    /**
     * Derived from the resolved CRK address, so changing crk_production also moves the command
     * endpoint unless crk_command_url is set.
     */
    suspend fun getCrkCommandUrl(dbRepository: DBRepository): String =
        string(dbRepository, "crk_command_url", "${getCrkUrl(dbRepository)}/api/Cpd")

    // Start verification steps
    suspend fun isCheckRoot(dbRepository: DBRepository): Boolean = flag(dbRepository, "check_root", true)

    /**
     * These start checks default to true, so a config without them runs every check; only an
     * explicit false turns one off.
     */
    suspend fun isCheckDate(dbRepository: DBRepository): Boolean = flag(dbRepository, "check_date", true)

    suspend fun isCheckSum(dbRepository: DBRepository): Boolean = flag(dbRepository, "check_sum", true)

    suspend fun isCheckCerts(dbRepository: DBRepository): Boolean = flag(dbRepository, "check_certs", true)

    suspend fun isCheckSharedKey(dbRepository: DBRepository): Boolean = flag(dbRepository, "check_shared_key", true)

    suspend fun isCheckWhiteList(dbRepository: DBRepository): Boolean = flag(dbRepository, "check_white_list", true)

    suspend fun isVerifyDB(dbRepository: DBRepository): Boolean = flag(dbRepository, "verify_db", true)

    /**
     * Unlike the checks above, database repair stays off unless the config enables it.
     */
    suspend fun isDatabaseFixEnabled(dbRepository: DBRepository): Boolean = flag(dbRepository, "database_fix_enabled", false)

    /**
     * A white_list array in the config replaces DefaultSettings.WHITE_LIST entirely rather than
     * adding to it.
     */
    suspend fun getWhiteListDevices(dbRepository: DBRepository): List<WhiteListDevice> =
        (config(dbRepository).optJSONArray("white_list") ?: JSONArray(DefaultSettings.WHITE_LIST)).toWhiteListDevices()

    // Database integrity, kept locally
    suspend fun saveDatabaseIntegrityBroken(dbRepository: DBRepository) =
        Preferences.saveBoolean(dbRepository, PreferencesKey.DatabaseIntegrityBroken, true)

    /**
     * Clears the flag that isDatabaseIntegrityBroken throws on.
     */
    suspend fun fixDatabaseIntegrity(dbRepository: DBRepository) =
        Preferences.saveBoolean(dbRepository, PreferencesKey.DatabaseIntegrityBroken, false)

    /**
     * Throws IntegrityBrokenIllegalError while a broken document is on record, so a verification
     * stops on it until fixBrokenDatabase clears the flag.
     */
    @Throws(IllegalDBError::class)
    suspend fun isDatabaseIntegrityBroken(dbRepository: DBRepository): Boolean {
        // Read straight from the preferences on each call, so a flag set by
        // saveDatabaseIntegrityBroken is seen on the very next check.
        if (Preferences.getBoolean(dbRepository, PreferencesKey.DatabaseIntegrityBroken, false)) {
            throw IllegalDBError.IntegrityBrokenIllegalError()
        }
        // Callers never receive true; a broken state is reported only through the exception.
        return false
    }

    /**
     * BrokeDatabase is a flag separate from DatabaseIntegrityBroken; reading it returns a plain
     * Boolean and throws nothing.
     */
    suspend fun saveBrokeDatabase(brokeDatabase: Boolean, dbRepository: DBRepository) =
        Preferences.saveBoolean(dbRepository, PreferencesKey.BrokeDatabase, brokeDatabase)

    suspend fun isBrokeDatabase(dbRepository: DBRepository): Boolean =
        Preferences.getBoolean(dbRepository, PreferencesKey.BrokeDatabase, false)

    suspend fun isOfflineMode(dbRepository: DBRepository): Boolean =
        Preferences.getBoolean(dbRepository, PreferencesKey.OfflinePrintMode, false)

    /**
     * With no time registry row the offset is 0.
     */
    suspend fun getTimeOffset(dbRepository: DBRepository): Long = dbRepository.getTimeRegistryIfExist()?.timeOffset ?: 0L

    // Contacts and PINs
    suspend fun getHelpDeskPhoneNo(app: POSFiscalApp): String = string(app.dbRepository, "help_desk_phone_no", "")

    /**
     * Falls back to the help-desk number, which defaults to empty, so both can be empty.
     */
    suspend fun getBOKPhoneNo(app: POSFiscalApp): String = string(app.dbRepository, "bok_phone_no", getHelpDeskPhoneNo(app))

    /** The owner's recovery PIN, null when the config gives none. */
    suspend fun getRecoveryPin(app: POSFiscalApp): String? =
        config(app.dbRepository).optString("recovery_pin", "").ifEmpty { null }

    /**
     * Groups offices under the voivodeship whose id equals their voivodeshipId; offices matching
     * no voivodeship are left out, and a voivodeship without offices maps to an empty list.
     */
    suspend fun getTaxOffices(app: POSFiscalApp): Map<Voivodeship, List<TaxOffice>> {
        val config = config(app.dbRepository)
        val taxOffices = TaxOffice.parseData(config.optJSONArray("tax_offices") ?: JSONArray())
        return Voivodeship.parseData(config.optJSONArray("voivodeships") ?: JSONArray())
            .associateWith { voivodeship -> taxOffices.filter { it.voivodeshipId == voivodeship.id } }
    }

    // Limits
    suspend fun getLowMemoryWarningPoint(dbRepository: DBRepository): Int =
        number(dbRepository, "low_memory_warning_point", DefaultSettings.LOW_MEMORY_WARNING_POINT.toLong()).toInt()

    suspend fun getLowMemorySimulationPoint(dbRepository: DBRepository): Long =
        number(dbRepository, "low_memory_simulation_point", DefaultSettings.LOW_MEMORY_SIMULATION_POINT)

    suspend fun getDailyReportsMaxSize(dbRepository: DBRepository): Long =
        number(dbRepository, "daily_reports_max_size", DefaultSettings.DAILY_REPORTS_MAX_SIZE)

    suspend fun getDailyReportsWaringPoint(dbRepository: DBRepository): Long =
        number(dbRepository, "daily_reports_warning_point", DefaultSettings.DAILY_REPORTS_WARNING_POINT)

    suspend fun getReceiptsPerReportsSize(dbRepository: DBRepository): Long =
        number(dbRepository, "receipts_per_report_size", DefaultSettings.RECEIPTS_PER_REPORT_SIZE)

    /** Seconds between two sends of data to the device API. */
    suspend fun getApiSendDataInterval(dbRepository: DBRepository): Long =
        number(dbRepository, "api_send_data_interval", DefaultSettings.API_SEND_DATA_INTERVAL)

    // Application update
    suspend fun getAppUpdateVersion(dbRepository: DBRepository): String =
        string(dbRepository, "app_update_version", BuildConfig.VERSION_NAME)

    /**
     * An empty source means no update is offered, since isAppUpdateWaiting needs it to be
     * non-empty.
     */
    suspend fun getAppUpdateSource(dbRepository: DBRepository): String = string(dbRepository, "app_update_source", "")

    /**
     * Uppercased, so a checksum given in either letter case reads the same.
     */
    suspend fun getAppUpdateChecksum(dbRepository: DBRepository): String =
        string(dbRepository, "app_update_checksum", "").uppercase()

    /** True when the config names a version other than the running one and where to get it. */
    suspend fun isAppUpdateWaiting(dbRepository: DBRepository): Boolean =
        getAppUpdateVersion(dbRepository) != BuildConfig.VERSION_NAME && getAppUpdateSource(dbRepository).isNotEmpty()

    // Sale and printing
    suspend fun getDefaultCurrency(dbRepository: DBRepository): Currency =
        Currency.valueOf(string(dbRepository, "default_currency", Currency.PLN.name))

    /**
     * valueOf throws IllegalArgumentException when paper_width, or default_currency above, names
     * no constant of the enum.
     */
    suspend fun getPaperWidth(dbRepository: DBRepository): PaperSize =
        PaperSize.valueOf(string(dbRepository, "paper_width", PaperSize.Small.name))

    /**
     * ExchangeInfo defaults are used only when exchange_info is missing or is not an object.
     */
    suspend fun getExchangeInfo(dbRepository: DBRepository): ExchangeInfo =
        config(dbRepository).optJSONObject("exchange_info")?.let { ExchangeInfo.fromJson(it) } ?: ExchangeInfo.getDefaultValue()

    /** Exchange rates by currency name. */
    suspend fun getCurrencyExchange(dbRepository: DBRepository): JSONObject =
        config(dbRepository).optJSONObject("currency_exchange") ?: JSONObject()

    /**
     * Null unless viva_wallet is an object; inside it, missing fees become 0 and missing
     * credentials become strings from optString.
     */
    suspend fun getVivaWallet(dbRepository: DBRepository): VivaWallet? =
        config(dbRepository).optJSONObject("viva_wallet")?.let {
            VivaWallet(it.optDouble("fee_percentage", 0.0), it.optInt("fixed_fee", 0),
                it.optString("client_id"), it.optString("client_secret"), it.optString("source_code"))
        }

    /**
     * The Fiserv client settings: the config's "fiserv" object with the terminal's own settings
     * over it; null for a terminal of another protocol.
     */
    suspend fun getFiservData(dbRepository: DBRepository, paymentTerminal: PaymentTerminal): JSONObject? {
        if (paymentTerminal.paymentTerminalProtocol != PaymentTerminalProtocol.FISERV) return null
        // Rebuilt from its string form so that the puts below change a copy and not the cached
        // config object.
        val data = JSONObject(config(dbRepository).optJSONObject("fiserv")?.toString() ?: "{}")
        // Terminal settings override config keys of the same name, e.g. config {a:1,b:2} with
        // terminal {b:3} gives {a:1,b:3}.
        paymentTerminal.settings.keys().forEach { key -> data.put(key, paymentTerminal.settings.get(key)) }
        return data
    }

    // Features
    suspend fun isEnableRefundItems(dbRepository: DBRepository): Boolean = flag(dbRepository, "enable_refund_items", true)

    /**
     * Refund, returnable-item and print API features default on; the features below them default
     * off.
     */
    suspend fun isEnableReturnableItems(dbRepository: DBRepository): Boolean = flag(dbRepository, "enable_returnable_items", true)

    suspend fun isEnablePrintApiService(dbRepository: DBRepository): Boolean = flag(dbRepository, "enable_print_api_service", true)

    suspend fun isEnableCertificationOption(dbRepository: DBRepository): Boolean =
        flag(dbRepository, "enable_certification_option", false)

    suspend fun isServiceModuleEnabled(dbRepository: DBRepository): Boolean = flag(dbRepository, "service_module_enabled", false)

    suspend fun isSupportLargePaperWidth(dbRepository: DBRepository): Boolean =
        flag(dbRepository, "support_large_paper_width", false)

    suspend fun isImportProducts(dbRepository: DBRepository): Boolean = flag(dbRepository, "import_products", false)

    suspend fun isPngSave(dbRepository: DBRepository): Boolean = flag(dbRepository, "png_save", false)

    suspend fun isApiDataSendGeneratedImages(dbRepository: DBRepository): Boolean =
        flag(dbRepository, "api_data_send_generated_images", false)

    /** ISV fee the Viva Wallet sale adds: a percentage of the amount plus a fixed part. */
    data class VivaWallet(val feePercentage: Double, val fixedFee: Int, val clientId: String, val clientSecret: String, val sourceCode: String)
}
