package com.galmelor.posfiscal.db.beans.config

/**
 * Keys of the preferences table. The name is stored in the preferencesKey column and read back
 * with valueOf, so a constant must never be renamed.
 */
enum class PreferencesKey {
    AppExpiryDate,
    AppSettings,
    AppUpdateInstallCheckSum,
    AppUpdateProcessing,
    AppVersionChanges,
    Blocked,
    BrokeDatabase,
    ChangeCurrencyEvent,
    CommandApiConnectionDate,
    CommandApiConnectionErrorMessage,
    CommandCrkApiConnectionDate,
    CommandCrkApiConnectionErrorMessage,
    CurrencyChangeCounter,
    DatabaseIntegrityBroken,
    DataApiConnectionDate,
    DataApiConnectionErrorMessage,
    DataCrkApiConnectionDate,
    DataCrkApiConnectionErrorMessage,
    Emergency,
    EventHubSasTokenValidTo,
    ForeignCurrency,
    LastCRC,
    LastCrkGetScheduleDate,
    LastCrkSendJPKDate,
    LastCrkSendJPKResult,
    LastNTPSyncDate,
    LastNTPSyncSuccess,
    LastSecondsFetchDate,
    LastSecurityVerificationDate,
    OfflinePrintMode,
    OwnerPin,
    SubjectChanges,
    TaxChangeCounter,
    TaxChanges,
    TaxRates
}
