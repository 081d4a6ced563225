/*
 * Base for beans that carry a JPK number, synced, backup and printed flags and a hash. Subclasses
 * must validate that hash against certificate settings and the previous JWS signature, which may
 * be null, and must supply the JSON members of RepositoryJSONObject.
 */
package com.galmelor.posfiscal.db.beans.base

import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.utils.crk.CRKObjectType
import org.json.JSONObject
import java.util.Date
import java.util.UUID

abstract class SyncBean(id: UUID,
                        createdAt: Date,
                        val jpkNo: Long,
                        val synced: Boolean,
                        val backup: Boolean,
                        val printed: Boolean,
                        val hash: String)
    : AbstractBean(id, createdAt), RepositoryJSONObject {

    abstract fun validateHash(certificateSettings: CertificateSettings, previousJWSSign: String?): Boolean

    /**
     * Returns a fresh object of the form {"info": {"pamiecChr": 1, "JPKID": jpkNo, "typObiektu":
     * crk value}}, and callers can add further keys to it.
     */
    fun createInfoObject(crkObjectType: CRKObjectType): JSONObject {
        val infoObject = JSONObject()
        infoObject.put("pamiecChr", 1)
        infoObject.put("JPKID", jpkNo)
        infoObject.put("typObiektu", crkObjectType.toCRKValue())

        val obj = JSONObject()
        obj.put("info", infoObject)
        return obj
    }

}
