/*
 * Loads certificate settings from the stored JPK settings and hands them, with the application and
 * repository, to CRKUtils.getEventSasToken.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.utils.crk.CRKUtils

internal suspend fun checkEventHubSasToken(service: CRKService) {
    val application = service.app
    val dbRepository = service.dbRepository
    val certificates = dbRepository.getJPKSettings().getCertificatesSettings(dbRepository)

    CRKUtils.getEventSasToken(application, certificates, dbRepository)
}
