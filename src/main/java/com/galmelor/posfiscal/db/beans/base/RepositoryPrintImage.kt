/*
 * Suspending contract that builds a print image from shared context; the result is untyped and
 * nullable.
 */
package com.galmelor.posfiscal.db.beans.base

interface RepositoryPrintImage {
    suspend fun getPrintImage(container: RepositoryPrintImageContainer): Any?
}
