package com.galmelor.posfiscal.utils.jwe

/**
 * A128CBC-HS256 - oficjalna nazwa algorytmu JWE, nie zmieniać!
 */
const val A128CBC_HS256 = "A128CBC-HS256"
const val ADDRESS_CHANGE = "adresZm"

/**
 * addressWebAPI
 */
const val ADDRESS_WEB_API = "addressWebAPI"

/**
 * Pole ALG (właściwość alg) nagłówka JWE
 */
const val ALG = "alg"

/**
 * English "attributes", distinct from SCHEDULE_ATTRIBUTES ("atrybuty"). The two keys are not
 * interchangeable.
 */
const val ATTRIBUTES = "attributes"

/**
 * Nabywca
 */
const val BUYER_TAX_ID = "NIP"

/**
 * kasjer
 */
const val CASHIER_NAME = "kasjer"

/**
 * katKasy
 */
const val CASH_CATEGORY = "katKasy"

/**
 * cashRegisterNr
 */
const val CASH_REGISTER_NR = "cashRegisterNr"

/**
 * cashRegisterSN
 */
const val CASH_REGISTER_SN = "cashRegisterSN"

/**
 * CCS
 */
const val CCS = "CCS"
/**
 * Same string as FIRMWARE_SUM, so a key written under one name is found under the other.
 */
const val CHECK_SUM_CHANGE = "sumaZm"

/**
 * Same value as TTT_CNF. Any lookup under either name hits the same key, so changing one without
 * the other splits them.
 */
const val CNF = "CNF"
const val CNF_STATUS = "status"

/**
 * Pole CODE
 */
const val CODE = "Code"

/**
 * Pole command
 */
const val COMMAND = "command"

/**
 * Pole commandId
 */
const val COMMAND_ID = "commandId"

/**
 * Pole zmiany konfiguracji
 */
const val CONFIG_CHANGE = "konfigZm"

/**
 * Pole konfigTyp
 */
const val CONFIG_CHANGE_TYPE = "konfigTyp"

/**
 * CpdApi
 */
const val CPD_API = "CpdApi"
const val CQC = "CQC"
/**
 * "waluta" is also the value of EXCHANGE_INFO_CURRENCY, PAYMENT_CURRENCY and SUBTOTAL_CURRENCY.
 * Which field is meant depends only on the node it sits in.
 */
const val CURRENCY = "waluta"
const val CURRENCY_CHANGE = "walutaZm"

/**
 * DDD
 */
const val DDD = "DDD"

/**
 * opis
 */
const val DEPOSIT_DESCRIPTION = "opis"

/**
 * Pole ze znacznikiem wpłaty zaliczki
 */
const val DEPOSIT_KEY = "zal"

/**
 * Nazwa indywidualna rozliczenia zaliczki
 */
const val DEPOSIT_LABEL = "Rozliczenie zaliczki"

/**
 * suma
 */
const val DEPOSIT_SUM = "suma"

/**
 * idStPTU
 */
const val DEPOSIT_TAX = "idStPTU"

/**
 * Pole wartość wpłaty zaliczki
 */
const val DEPOSIT_VALUE = "wart"

/**
 * A string, not a number, so the leading zeros are part of the value.
 */
const val DEVICE = "001"

/**
 * nrKasy
 */
const val DEVICE_NO = "nrKasy"

const val DFD = "DFD"

/**
 * Certyfikat kasy do szyfrowania
 */
const val DIGITAL_CERTIFICATE_CASH_REGISTER_ENCRYPT = "digitalCertificateCashRegisterEncrypt"

/**
 * Certyfikat TLS kasy
 */
const val DIGITAL_CERTIFICATE_CASH_REGISTER_TLS = "digitalCertificateCashRegisterTLS"
/**
 * Same value as DEPOSIT_DESCRIPTION. Discount and deposit entries share the field name.
 */
const val DISCOUNT_DESCRIPTION = "opis"
const val DISCOUNT_KEY = "rabat"
/**
 * Same value as TAX_VALUE_ITEM_PTU.
 */
const val DISCOUNT_TAX = "wartWgPTU"
/**
 * "wart" is also used by DEPOSIT_VALUE, PAYMENT_VALUE, PTU_VALUE and others. The enclosing node
 * tells them apart.
 */
const val DISCOUNT_VALUE = "wart"

/**
 * Klucz węzła dokument
 */
const val DOCUMENT = "dokument"

/**
 * nrDok
 */
const val DOCUMENT_NO = "nrDok"

/**
 * EFL
 */
const val EFL = "EFL"
const val EMERGENCY_EVENT_NO = "sytAwaryjne"

/**
 * Nazwa pola enc
 */
const val ENC = "enc"
const val ENCRYPTED_COMMAND = "encryptedCommand"
const val ENCRYPTED_DATA = "encryptedData"

/**
 * nrRapDob
 */
const val EVENT_DAILY_REPORT_NO = "nrRapDob"

/**
 * dataCzas
 */
const val EVENT_DATE = "dataCzas"

/**
 * The token and its date are separate keys that differ only by the "Date" suffix.
 */
const val EVENT_HUB_SAS_TOKEN = "eventHubSasToken"
const val EVENT_HUB_SAS_TOKEN_DATE = "eventHubSasTokenDate"

/**
 * info
 */
const val EVENT_INFO = "info"
/**
 * Same value as TTT_TYPE.
 */
const val EVENT_TYPE = "typ"

/**
 * przelicz
 */
const val EXCHANGE_INFO = "przelicz"

/**
 * waluta
 */
const val EXCHANGE_INFO_CURRENCY = "waluta"

/**
 * kurs
 */
const val EXCHANGE_INFO_RATE = "kurs"

/**
 * wart
 */
const val EXCHANGE_INFO_VALUE = "wart"

/**
 * ExecTime
 */
const val EXEC_TIME = "ExecTime"

/**
 * zakRap
 */
const val FINISH_REPORT = "zakRap"

/**
 * zakSprzed
 */
const val FINISH_SALES = "zakSprzed"

/**
 * firmwareChecksum
 */
const val FIRMWARE_CHECKSUM = "firmwareChecksum"

/**
 * firmwareId
 */
const val FIRMWARE_ID = "firmwareId"

/**
 * firmwareMetadata
 */
const val FIRMWARE_METADATA = "firmwareMetadata"

/**
 * sumaZm
 */
const val FIRMWARE_SUM = "sumaZm"

/**
 * dataFisk
 */
const val FISCAL_DATE = "dataFisk"

/**
 * stopka
 */
const val FOOTER = "stopka"

/**
 * FPD
 */
const val FPD = "FPD"

/**
 * GIS
 */
const val GIS = "GIS"

/**
 * Klucz węzła nagłówek
 */
const val HEADER = "naglowek"
const val IMAGE = "obrazDokumentu"

/**
 * typObiektu
 */
const val INFO_OBJECT_TYPE = "typObiektu"
const val IS_LAST = "isLast"

/**
 * Pole klucz węzła pozycja, który zawiera listę towarów (obecnych w  paragonie)
 */
const val ITEMS = "pozycja"

/**
 * Pole towar
 */
const val ITEMS_ITEM = "towar"

const val ITEMS_ITEM_GROSS = "brutto"
const val ITEMS_ITEM_NAME = "nazwa"
const val ITEMS_ITEM_PRICE = "cena"
/**
 * "idStPTU" is also the value of DEPOSIT_TAX, SUBTOTAL_NET_ID and TAX_ITEM_PTU.
 */
const val ITEMS_ITEM_PTU = "idStPTU"
const val ITEMS_ITEM_QUANTITY = "ilosc"
const val ITEMS_ITEM_STORNO = "oper"

/**
 * JPK
 */
const val JPK = "JPK"

/**
 * Pole identyfikuje paragony anulowane
 */
const val JPK_CANCELED_RECEIPT = "paragAnul"

/**
 *  Pole certyfikatu JPK
 */
const val JPK_CERTIFICATE = "jpkcertificate"

/**
 * Pole z zawartością pliku JPK
 */
const val JPK_CONTENT = "content"

/**
 * Pole identyfikuje raport dobowy
 */
const val JPK_DAILY_REPORT = "rapDob"

const val JPK_FISCALIZATION_REPORT = "rapFisk"

/**
 * Pole node zdarzenia
 */
const val JPK_FISCAL_EVENT = "zdarzenie"

/**
 * Nazwa pola info
 */
const val JPK_FISCAL_INFO = "info"

/**
 * dataJPK
 */
const val JPK_HEADER_DATE = "dataJPK"

/**
 * JPKREF
 */
const val JPK_HEADER_REF = "JPKREF"

/**
 * wersja
 */
const val JPK_HEADER_VERSION = "wersja"

/**
 * Oficjalna nazwa, nie zmieniać!
 */
const val JPK_HEADER_VERSION_ORDER_VALUE = "JPK_KASA_PARAGON_v1-0"

/**
 * Spelled "JPKID" in capitals, unlike the camel-case LAST_JPK_ID ("lastJPKId"). Keys are matched
 * case-sensitively.
 */
const val JPK_ID = "JPKID"
/**
 * A schema version identifier, like JPK_HEADER_VERSION_ORDER_VALUE, but a different one. Both must
 * be sent exactly as written, and they are not interchangeable.
 */
const val JPK_KASA_HEADER_VERSION_ORDER_VALUE = "JPK_KASA_v2-0"

/**
 * jpkmetadata
 */
const val JPK_META_DATA = "jpkmetadata"

/**
 *  Pole identyfikuje wydruki niefiskalne
 */
const val JPK_NON_FISCAL_PRINTOUTS = "wydrNiefisk"

/**
 * Pole z informacją o sposobie wysyłki
 */
const val JPK_SEND_TYPE = "wysylka"

/**
 * Żądanie wysyłki JPK - wartość dla pola JPK_SEND_TYPE
 */
const val JPK_SEND_TYPE_REQUEST = "Z"

/**
 * Standardowa wysyłka - wartość dla pola JPK_SEND_TYPE
 */
const val JPK_SEND_TYPE_STANDARD = "S"

/**
 * SHA256 - oficjalna nazwa, nie zmieniać!
 */
const val JPK_SHA = "SHA256"

/**
 * Pole KCS
 */
const val KCS = "KCS"
const val KEY_CHANGE = "kluczZm"

/**
 * Pole typu klucza
 */
const val KEY_TYPE = "kluczTyp"

/**
 * Pole KFD
 */
const val KFD = "KFD"

/**
 * Pole id klucza
 */
const val KID = "kid"

/**
 * Pole lastJPKId
 */
const val LAST_JPK_ID = "lastJPKId"

/**
 * kodLoteryjny
 */
const val LOTTERY_QRCODE = "kodLoteryjny"

/**
 * pamiecChr
 */
const val MEMORY = "pamiecChr"

/**
 * MFP
 */
const val MFP = "MFP"

/**
 * Pole cashRegisterNr
 */
const val MFP_CASH_REGISTER_NO = "cashRegisterNr"

/**
 * Pole status fiskalny
 */
const val MFP_STATUS = "statusFisc"

/**
 * Pole kod
 */
const val MFP_STATUS_CODE = "code"

/**
 * Pole opis
 */
const val MFP_STATUS_DESC = "desc"
const val MODEL = "model"

/**
 * Sztywne monterId
 */
const val MONTER = "KW123"

/**
 * Pole monter id
 */
const val MONTER_ID = "monterId"

/**
 * Bare "netto", distinct from SUBTOTAL_NET ("sumaNetto").
 */
const val NETTO = "netto"
const val NEW_SOURCE = "noweZr"
const val NON_FISCAL_CONTENT = "zawart"
const val NON_FISCAL_DATE = "zak"
const val NON_FISCAL_GRAPHICS = "grafika"

/**
 * Pole kodKreskowy
 */
const val NON_FISCAL_ITEM_BARCODE = "kodKreskowy"

/**
 * Pole kodGraficzny
 */
const val NON_FISCAL_ITEM_QR_CODE = "kodGraficzny"

/**
 * Pole tekst
 */
const val NON_FISCAL_ITEM_TEXT = "tekst"

/**
 * Pole numeru dokumentu niefiskalnego
 */
const val NON_FISCAL_PRINTOUTS_NO = "dokNiefisk"

const val ORDER = "paragon"
const val ORDER_NO = "nrParag"

/**
 * zakSprzed
 */
const val ORDER_TIME = "zakSprzed"

/**
 * Pole packageNr
 */
const val PACKAGE_NR = "packageNr"

/**
 * Pole node platnosc
 */
const val PAYMENTS = "platnosc"

/**
 * waluta
 */
const val PAYMENT_CURRENCY = "waluta"

/**
 * kursWal
 */
const val PAYMENT_EXCHANGE_FACTOR = "kursWal"

/**
 * wartWaluty
 */
const val PAYMENT_EXCHANGE_VALUE = "wartWaluty"

/**
 * Pole nazwa płatności
 */
const val PAYMENT_NAME = "nazwa"

/**
 * reszta
 */
const val PAYMENT_REST = "reszta"

/**
 * Pole właściwości forma
 */
const val PAYMENT_TYPE = "forma"

/**
 * Wartość płatności
 */
const val PAYMENT_VALUE = "wart"

const val PLF = "PLF"

/**
 * Node zmiany bazy towarowej
 */
const val PRODUCT_CHANGE = "zmBazyTow"

/**
 * Pole typWlasn
 */
const val PROPERTY_TYPE = "typWlasn"

/**
 * Oznaczenie dla stawki podatku ZW - zwolnione
 */
const val PTU_FREE = "ZW"

/**
 * id
 */
const val PTU_ID = "id"

/**
 * Oznaczenie dla stawki podatku Nd - nie dotyczy
 */
const val PTU_ND = "---"

/**
 * wart
 */
const val PTU_VALUE = "wart"

/**
 * kodWeryfikujacy
 */
const val QRCODE = "kodWeryfikujacy"

/**
 * Pole reasonReadOnly
 */
const val REASON_READ_ONLY = "reasonReadOnly"

/**
 * Liczba paragonów anulowanych
 */
const val RECEIPT_CANCELED_COUNT = "liczbaParAnul"

const val RECEIPT_CANCELED_SALE = "wartParAnul"
const val RECEIPT_COUNT = "liczbaPar"
/**
 * Differs from RECEIPT_COUNT ("liczbaPar") only by name and value, so the two keys must not be
 * swapped.
 */
const val RECEIPT_COUNTER = "licznikParag"

/**
 * Oficjalna nazwa, nie zmieniać!
 */
const val RECEIPT_KEY = "eParagon.mf.gov.pl"

/**
 * sprzedPar
 */
const val RECEIPT_SALE = "sprzedPar"

/**
 * nrRap
 */
const val REPORT_NO = "nrRap"

/**
 * opak
 */
const val RETURNABLE_PACKAGING = "opak"

/**
 * daneOpak
 */
const val RETURNABLE_PACKAGING_DETAILS = "daneOpak"

/**
 * wart
 */
const val RETURNABLE_PACKAGING_VALUE = "wart"

/**
 * Oficjalna nazwa, nie zmieniać!
 */
const val RS1_5 = "RSA1_5"

/**
 * Oficjalna nazwa, nie zmieniać!
 */
const val RS256 = "RS256"

/**
 * RSA
 */
const val RSA = "RSA"

/**
 * sprzedBrutto
 */
const val SALE_TOTAL = "sprzedBrutto"

/**
 * Pole wartość tokena Event Hub
 */
const val SAS_VALUE = "sasValue"

/**
 * Pole atrybuty zaplanowanych operacji
 */
const val SCHEDULE_ATTRIBUTES = "atrybuty"

/**
 * Klucz pola częstotliwości sprawdzania oczekujących na serwerze zapytań
 */
const val SCHEDULE_CHECK_FREQ = "checkFreqWebApi"

/**
 * Oryginalna postać
 */
const val SCHEDULE_CPD_SERVICE_NAME = "CPDServiceName"

/**
 * Postać pisana małą literą
 */
const val SCHEDULE_CPD_SERVICE_NAME_LOWERCASE = "cpdServiceName"

/**
 * Pole kod QR
 */
const val SCHEDULE_QR_CODE = "qrCode"

/**
 * Pole zakres operacji zaplanowanych
 */
const val SCHEDULE_SCOPE = "scope"

/**
 * Klucz pola częstotliwości wysyłki (sendFreq) do Event Hub
 */
const val SCHEDULE_SEND_FREQ = "sendFreqEventHub"

/**
 * Pole typ wysyłki dla operacji zaplanowanych
 */
const val SCHEDULE_SHIPMENT_TYPE = "shippmentType"

/**
 * serwID
 */
const val SERVICE_ID = "serwID"

/**
 * Pole tryb usługi
 */
const val SERVICE_MODE = "tryb"

/**
 * Oficjalna wartość, nie zmieniać!
 */
const val SHA = "SHA"

/**
 * podpis
 */
const val SIGN = "podpis"

/**
 * Pairs with FINISH_SALES ("zakSprzed"), which ORDER_TIME also uses.
 */
const val START_SALES = "rozpSprzed"

/**
 * stPTU
 */
const val ST_PTU = "stPTU"

/**
 * podmiot1
 */
const val SUBJECT = "podmiot1"

/**
 * adresPod
 */
const val SUBJECT_ADDRESS = "adresPod"

const val SUBJECT_ADDRESS_APARTMENT_NO = "nrLok"
const val SUBJECT_ADDRESS_BUILDING_NO = "nrDomu"

/**
 * poczta
 */
const val SUBJECT_ADDRESS_POST = "poczta"

/**
 * kodPoczt
 */
const val SUBJECT_ADDRESS_POST_CODE = "kodPoczt"

const val SUBJECT_ADDRESS_STREET = "ulica"

/**
 * miejsc
 */
const val SUBJECT_ADDRESS_TOWN = "miejsc"

/**
 * nrFabr
 */
const val SUBJECT_FACTORY_NO = "nrFabr"

/**
 * nazwaPod
 */
const val SUBJECT_NAME = "nazwaPod"

/**
 * nrEwid
 */
const val SUBJECT_RECORD_NO = "nrEwid"

/**
 * Pole NIP podatnika
 */
const val SUBJECT_TAX_PAYER_NO = "NIP"

/**
 * nrUnik
 */
const val SUBJECT_UNIQUE_NO = "nrUnik"

/**
 * Parent node for the SUBTOTAL_* keys below, whose values are looked up inside it.
 */
const val SUBTOTAL = "podsum"
const val SUBTOTAL_CURRENCY = "waluta"

/**
 * sumaOpust
 */
const val SUBTOTAL_DISCOUNT = "sumaOpust"

/**
 * sumaBrutto
 */
const val SUBTOTAL_GROSS = "sumaBrutto"

/**
 * sumaNetto
 */
const val SUBTOTAL_NET = "sumaNetto"

/**
 * Wewnątrz podsum
 */
const val SUBTOTAL_NET_GROSS = "brutto"

/**
 * Same key as ITEMS_ITEM_PTU and TAX_ITEM_PTU, here inside the subtotal node.
 */
const val SUBTOTAL_NET_ID = "idStPTU"
/**
 * Same value as VAT.
 */
const val SUBTOTAL_NET_VAT = "vat"

/**
 * sumaPod
 */
const val SUBTOTAL_TAX = "sumaPod"

/**
 * Pole klucz stPTU
 */
const val TAXES = "stPTU"

/**
 * idStPTU
 */
const val TAX_ITEM_PTU = "idStPTU"

/**
 * Pole kod urzędu skarbowego
 */
const val TAX_OFFICE_CODE = "kodUS"

/**
 * Pole taxpayerId
 */
const val TAX_PAYER_ID = "taxpayerId"

/**
 * podatekNal
 */
const val TAX_TOTAL = "podatekNal"

/**
 * wartStPTU
 */
const val TAX_VALUE_DISCOUNT_PTU = "wartStPTU"

/**
 * wartWgPTU
 */
const val TAX_VALUE_ITEM_PTU = "wartWgPTU"

/**
 * TCS
 */
const val TCS = "TCS"

/**
 * TFD
 */
const val TFD = "TFD"

/**
 * timeoutInSec
 */
const val TIMEOUT_IN_SEC = "timeoutInSec"

const val TIME_CHANGE = "czasZm"
/**
 * English "total", a different key from TOTAL_VALUE ("zaplZwrot").
 */
const val TOTAL = "total"

/**
 * zaplZwrot
 */
const val TOTAL_VALUE = "zaplZwrot"

/**
 * TTT
 */
const val TTT = "TTT"
/**
 * Same string as CNF, so the two names read and write one key. Its siblings are inconsistent:
 * TTT_CNF_INS and TTT_CNF_CLS carry a "CNF_" prefix in the value, but TTT_CNF_DEL is just "DEL".
 */
const val TTT_CNF = "CNF"

/**
 * CNF/DEL
 */
const val TTT_CNF_DEL = "DEL"

/**
 * Wstawianie w węźle TTT/CNF
 */
const val TTT_CNF_INS = "CNF_INS"

/**
 * TTT/CNF
 */
const val TTT_CNF_CLS = "CNF_CLS"

/**
 * Pole typ
 */
const val TTT_TYPE = "typ"

/**
 * Oficjalna nazwa, nie zmieniać!
 */
const val TYPE_ENC = "ENC"

/**
 * Pairs with TYPE_ENC, matching the TLS and encryption certificate keys.
 */
const val TYPE_TLS = "TLS"

/**
 * zdarzProgramO
 */
const val UPDATE_EVENT_NO = "zdarzProgramO"

/**
 * zdarzProgramL
 */
const val UPDATE_MANUAL_EVENT_NO = "zdarzProgramL"

/**
 * urlToSend
 */
const val URL_TO_SEND = "urlToSend"

/**
 * sposobUzytk
 */
const val USE_TYPE = "sposobUzytk"

/**
 * Same value as SUBTOTAL_NET_VAT.
 */
const val VAT = "vat"

/**
 * WebApi
 */
const val WEB_API = "WebApi"

/**
 * x5c
 */
const val X5C = "x5c"
