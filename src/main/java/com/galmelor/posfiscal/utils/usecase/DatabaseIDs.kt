/*
 * Pairs a jpkId with an otherDocumentId, both kept as Long database identifiers.
 */
package com.galmelor.posfiscal.utils.usecase

data class DatabaseIDs(
    val jpkId: Long,
    val otherDocumentId: Long
)
