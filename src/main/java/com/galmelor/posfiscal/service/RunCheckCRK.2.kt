/*
 * Replaces certificates when CRKUtils.checkCertificates rejects the stored set. It asks for new
 * ones, writes them into the JPK settings, and records the port registration id both on the
 * service and in a new CRKSettings row. It then configures the port with that id. If the
 * configuration reports a different id, it stores the returned key, certificate and id the same
 * way. All of this runs inside runBlocking, so the calling thread waits until the database writes
 * finish.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.utils.crk.CRKUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

private fun CoroutineScope.runCheckCRK(service: CRKService) = runBlocking {
    val application = service.app
    val dbRepository = service.dbRepository

    var certificates = dbRepository.getJPKSettings().getCertificatesSettings(dbRepository)

    if (!CRKUtils.checkCertificates(certificates)) {
        // try to get and save new certificates
        val tmpCerts: CRKCertificates? = CRKUtils.getCertificatesIfNeeded(certificates)

        if (tmpCerts != null) {

            dbRepository.getJPKSettings().let {
                // Each field is force-unwrapped, so a non-null result that lacks any of them
                // throws before the settings are updated.
                it.private_key = tmpCerts.private_key!!
                it.certificate = tmpCerts.certificate!!
                it.port_registration_id = tmpCerts.port_registration_id!!

                dbRepository.updateJPKSettings(it, null)
            }

            if (tmpCerts.port_registration_id != null) {

                service.setPortRegistrationId(tmpCerts.port_registration_id)

                dbRepository.updateJPKSettings(jpkSettings = null, crkSettings = CRKSettings(tmpCerts.port_registration_id!!))

                // Uses the certificates loaded at the start, with only the port id swapped for the
                // new one.
                val portConfig = CRKUtils.configurePort(application, certificates.copy(port_registration_id = tmpCerts.port_registration_id))

                // save values if changed
                if (tmpCerts.port_registration_id != portConfig.certificates?.port_registration_id) {

                    dbRepository.getJPKSettings().let {
                        it.private_key = portConfig.certificates?.private_key!!
                        it.certificate = portConfig.certificates.certificate!!
                        it.port_registration_id = portConfig.certificates.port_registration_id!!

                        dbRepository.updateJPKSettings(it, null)
                    }

                    if (portConfig.certificates?.port_registration_id != null) {
                        service.setPortRegistrationId(portConfig.certificates.port_registration_id)

                        dbRepository.updateJPKSettings(jpkSettings = null, crkSettings = CRKSettings(portConfig.certificates.port_registration_id))
                    }

                }
            }
        }
    }
}
