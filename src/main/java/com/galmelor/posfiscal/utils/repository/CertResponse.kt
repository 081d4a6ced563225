/*
 * Holds a device fiscal identifier together with the certificate settings that go with it.
 */
package com.galmelor.posfiscal.utils.repository

import com.galmelor.posfiscal.db.beans.config.CertificateSettings

class CertResponse(
    val deviceFiscalId: String,
    val certificateSettings: CertificateSettings,
)
