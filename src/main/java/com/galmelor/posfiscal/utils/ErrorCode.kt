/*
 * Gives each error condition a four-letter code string, exposed as code.
 */
package com.galmelor.posfiscal.utils

enum class ErrorCode(val code: String) {
    DEVICE_NOT_SUPPORTED("DNSE"),

    SHARED_KEY("SHKE"),

    HOMOLOGATION_FAILED("HMFL"),

    HOMOLOGATION_ERROR("HMER"),

    DEVICE_ROOT("DVRT"),

    DATABASE_BROKEN("DBBK"),

    BROKEN_RECEIPT("BKPR"),

    BROKEN_CANCELED_RECEIPT("BKPA"),

    BROKEN_FISCAL_DAILY_REPORT("BRFD"),

    SYNC_TIME("SNTM"),

    CERT_SUBJECT("CRTS"),

    CERT_PAYER_ID("CRTP"),

    CERT_ERROR("CRTE"),

    FISCALIZATION_FORM_FAILED("FIFF"),

    DEVICE_BLOCKED("DVBK"),

    DEVICE_ALREADY_FISCAL("DVAF"),

    DEVICE_NOT_REGISTERED_YET("DNRY"),

    DEVICE_REJECTED_FISCAL("DVRF"),

    NO_INTERNET_CONNECTION("NINC"),

    REJECTED_FISCALIZATION("RJFS"),

    FISCALIZATION_PROCESS_FAILED("FSPF"),

    /**
     * The three _FIX entries reuse the codes of CERT_SUBJECT, CERT_PAYER_ID and
     * HOMOLOGATION_ERROR. A code string alone therefore cannot tell these pairs apart.
     */
    CERT_SUBJECT_FIX("CRTS"),

    CERT_PAYER_ID_FIX("CRTP"),

    HOMOLOGATION_ERROR_FIX("HMER");
}
