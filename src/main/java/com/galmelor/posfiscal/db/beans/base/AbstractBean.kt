/*
 * Base for persisted beans identified by a UUID id and a creation date. Equality and hashing use
 * only the id. Subclasses supply getObjectMap, insertIntoDB hands the bean to DBRepository, and
 * toString lists the bean's properties by reflection.
 */
package com.galmelor.posfiscal.db.beans.base

import com.galmelor.posfiscal.db.DBRepository
import java.util.Date
import java.util.UUID
import kotlin.reflect.full.memberProperties

abstract class AbstractBean(open val id: UUID,
                            open val createdAt: Date){
    /**
     * Any two beans with the same id are equal, whatever their other fields or concrete subclass.
     * hashCode below uses that same id, so hash-based sets and maps stay consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other is AbstractBean) {
            return this.id == other.id
        }
        return false
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    abstract fun getObjectMap() : Map<String,Any?>

    /**
     * By default the read-only mode and fiscal report time checks are on and the low device memory
     * check is off. The bean and all three flags go to DBRepository unchanged.
     */
    open suspend fun insertIntoDB(dbRepository: DBRepository,
                                  checkReadOnlyModeConditions: Boolean = true,
                                  checkLowDeviceMemoryConditions: Boolean = false,
                                  checkFiscalReportTime: Boolean = true){
        dbRepository.insertIntoDB(
            this,
            checkReadOnlyModeConditions,
            checkLowDeviceMemoryConditions,
            checkFiscalReportTime
        )
    }

    override fun toString(): String {
        val result = StringBuilder()
        // properties of List type are left out
        this::class.memberProperties.forEach {
            if (it.returnType.classifier != List::class){
                if (result.isEmpty()){
                    result.append(this::class.simpleName)
                    result.append(": ")
                    result.append(it.name)
                    result.append(" = ")
                    result.append(it.getter.call(this))
                } else {
                    result.append(", ")
                    result.append(it.name)
                    result.append(" = ")
                    result.append(it.getter.call(this))
                }
            }
        }
        return result.toString()
    }

}
