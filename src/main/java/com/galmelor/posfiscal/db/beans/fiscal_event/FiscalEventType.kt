/*
 * Defines fiscal event kinds, each with a fixed numeric code, and turns an event into a JSON
 * object keyed by that code. Callers go through createFiscalEventObject, which picks a description
 * (the caller's text, or the fixed text from translateFiscalEvent) and passes it with any extra
 * fields to createBasicObject. The boolean properties sort the constants into emergency,
 * fiscalization, manual-update and software-update groups.
 */
package com.galmelor.posfiscal.db.beans.fiscal_event

import org.json.JSONObject
import java.util.Locale

/**
 * The codes run 0 to 21 in declaration order but are given explicitly, so the JSON key follows
 * number, not ordinal, if the constants are reordered.
 */
enum class FiscalEventType(val number: Int) {
    Fiscalization(0),
    Emergency(1),
    ProtectedMemoryError(2),
    PowerSupplyFailure(3),
    SalesBlock(4),
    UpdateError(5),
    FiscalOrderContinuationError(6),
    TaxRatesUpdate(7),
    DateManualUpdate(8),
    FiscalCurrencyUpdate(9),
    DataTransferConfigurationUpdate(10),
    AlgorithmBaseDelete(11),
    ReadOnlyMode(12),
    SoftwareUpdate(13),
    ServiceMode(14),
    FiscalMemoryReplacement(15),
    TechnicalInspection(16),
    SoftwareUpdateSource(17),
    AddressChange(18),
    PublicKeyUpdate(19),
    OtherReasonSalesBlock(20),
    ScheduleSave(21);

    /**
     * Puts the fields in an inner object under number formatted to at least two digits:
     * TaxRatesUpdate with info "X" yields {"07": {"info": "X"}}. otherInfo is written after info,
     * so an entry named info replaces the description, and a null value removes its key instead of
     * storing JSON null.
     */
    private fun createBasicObject(info: String, otherInfo: Map<String, Any?>) : JSONObject {
        val defaultObject = JSONObject()
        val internalObject = JSONObject()

        internalObject.put("info",info)
        otherInfo.forEach {
            internalObject.put(it.key, it.value)
        }
        defaultObject.put(String.format(Locale.US, "%02d", number), internalObject)

        return defaultObject
    }

    /**
     * Eight constants count as emergencies. ReadOnlyMode, ServiceMode, AlgorithmBaseDelete,
     * TechnicalInspection and ScheduleSave fall in none of the four groups.
     */
    val isEmergency: Boolean
        get() = this == Emergency || this == ProtectedMemoryError || this == PowerSupplyFailure || this == SalesBlock || this == OtherReasonSalesBlock || this == FiscalMemoryReplacement || this == UpdateError || this == FiscalOrderContinuationError

    val isFiscalizationEvent: Boolean
        get() = this == Fiscalization

    /**
     * Fiscalization is also true for isFiscalizationEvent, so the groups overlap.
     * SoftwareUpdateSource counts as manual, while SoftwareUpdate is only in isUpdate.
     */
    val isManualUpdate: Boolean
        get() = this == TaxRatesUpdate || this == DateManualUpdate || this == FiscalCurrencyUpdate || this == DataTransferConfigurationUpdate || this == SoftwareUpdateSource || this == PublicKeyUpdate || this == AddressChange || this == Fiscalization

    val isUpdate: Boolean
        get() = this == SoftwareUpdate

    companion object {
        /**
         * When info is null, the fixed text from translateFiscalEvent is used. The default
         * otherInfo is empty, so the inner object then holds only info.
         */
        fun createFiscalEventObject(fiscalEventType: FiscalEventType, otherInfo: Map<String, Any?> = mutableMapOf(), info: String? = null) : JSONObject {
            return fiscalEventType.createBasicObject(info ?: translateFiscalEvent(fiscalEventType), otherInfo)
        }

        fun translateFiscalEvent(fiscalEventType: FiscalEventType): String {
            // The when is an expression and must be exhaustive, so a new constant fails to compile
            // until it gets a text here.
            return when(fiscalEventType) {
                Fiscalization -> "Fiskalizacja"
                Emergency -> "Sytuacje awaryjne"
                ProtectedMemoryError -> "Błędy weryfikacji danych zawartych w pamięci chronionej"
                PowerSupplyFailure -> "Awaria zasilania kasy podczas pracy, uniemożliwiająca kontynuację rozpoczętych zadań"
                SalesBlock -> "Blokada możliwości prowadzenia ewidencji"
                UpdateError -> "Błędy aktualizacji programu pracy kasy"
                FiscalOrderContinuationError -> "Utrata ciągłości numeracji dokumentów fiskalnych i niefiskalnych"
                TaxRatesUpdate -> "Zmiana stawki podatku"
                DateManualUpdate -> "Ręczna zmiana ustawień daty i czasu"
                FiscalCurrencyUpdate -> "Zmiana waluty ewidencyjnej"
                DataTransferConfigurationUpdate -> "Zmiana konfiguracji przekazu danych z wyłączeniem dostępu do konfiguracji sieci"
                AlgorithmBaseDelete -> "Kasowanie bazy algorytmu weryfikującego"
                ReadOnlyMode -> "Zakończenie pracy w trybie fiskalnym"
                SoftwareUpdate -> "Aktualizacja programu pracy kasy wraz z jego sumą kontrolną"
                ServiceMode -> "Włączenie i wyłączenie trybu serwisowego"
                FiscalMemoryReplacement -> "Wymiana pamięci chronionej powiązanej z pamięcią fiskalną"
                TechnicalInspection -> "Przegląd techniczny"
                SoftwareUpdateSource -> "Programowania źródła aktualizacji programu pracy kasy"
                AddressChange -> "Zmiana adresu punktu sprzedaży"
                PublicKeyUpdate -> "Wymiana klucza publicznego kasy"
                OtherReasonSalesBlock -> "Inna przyczyna blokady rejestracji sprzedaży"
                ScheduleSave -> "Zapis harmonogramu transmisji danych w pamięci chronionej"
            }
        }
    }
}
