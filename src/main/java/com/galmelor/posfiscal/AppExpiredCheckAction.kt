/*
 * No-argument action that reruns checkApplication on the held activity each time it is invoked.
 */
package com.galmelor.posfiscal

class AppExpiredCheckAction(private val activity: FiscalActivity): () -> Unit {
    override fun invoke() {
        activity.checkApplication()
    }
}
