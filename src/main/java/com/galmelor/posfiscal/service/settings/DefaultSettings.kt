package com.galmelor.posfiscal.service.settings

/**
 * Values AppSettings falls back to until the device API's config sets them. The device API base
 * URL can be given with the system property posfiscal.api.url, so a run can point the app at a
 * server of its own.
 */
object DefaultSettings {
    val API_URL: String = System.getProperty("posfiscal.api.url") ?: "https://api.posfiscal.example/api/v1"

    const val CRK_TEST_URL = "https://test-e-kasy.mf.gov.pl"
    const val CRK_PRODUCTION_URL = "https://e-kasy.mf.gov.pl"

    // Devices the app is known to run on; the config's "white_list" replaces it.
    const val WHITE_LIST = """[
        {"manufacture": "SUNMI", "model": "V2"},
        {"manufacture": "SUNMI", "model": "V2_PRO"},
        {"manufacture": "SUNMI", "model": "V2s"},
        {"manufacture": "SUNMI", "model": "P2"},
        {"manufacture": "PAX", "model": "A920"},
        {"manufacture": "PAX", "model": "A910"},
        {"manufacture": "Ingenico", "model": "APOS A8"}
    ]"""

    const val API_SEND_DATA_INTERVAL = 300L
    const val LOW_MEMORY_WARNING_POINT = 500
    const val LOW_MEMORY_SIMULATION_POINT = 400L
    const val DAILY_REPORTS_MAX_SIZE = 1830L
    const val DAILY_REPORTS_WARNING_POINT = 1800L
    const val RECEIPTS_PER_REPORT_SIZE = 10L
}
