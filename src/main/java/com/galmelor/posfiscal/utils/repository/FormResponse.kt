/*
 * Models a form's result state; only Ready carries data, a Subject, while Waiting, Rejected,
 * Unknown and Error are data-free singletons.
 */
package com.galmelor.posfiscal.utils.repository

import com.galmelor.posfiscal.db.beans.config.Subject

sealed class FormResponse {
    class Ready(val subject: Subject) : FormResponse()
    object Waiting : FormResponse()
    object Rejected : FormResponse()
    object Unknown : FormResponse()
    object Error : FormResponse()
}
