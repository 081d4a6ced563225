/*
 * Returns every fiscal event whose type is ScheduleSave, highest jpkNo first, without paging.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType

suspend fun DBBaseRepositoryImpl.getScheduleChangeEvents(): List<FiscalEvent> {
  // The type is compared by its string form, quoted as an SQL literal.
  return  dbHelper.getAllBeanFromDB(
        FiscalEvent::class,
        "fiscalEventType = ".plus("'"+FiscalEventType.ScheduleSave+"'"),
        "jpkNo DESC"
    )
}
