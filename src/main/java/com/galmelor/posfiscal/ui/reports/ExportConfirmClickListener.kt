package com.galmelor.posfiscal.ui.reports

import G3.c_2
import android.content.DialogInterface
import kotlin.jvm.internal.u_2

// Dialog click handler shared by two lambdas; [listId] selects which one runs.
class ExportConfirmClickListener(
    val lambda: c_2,
    val storage: u_2,
    val listId: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // listId 0 confirms saving; any other value, not only 1, confirms sending.
        when (listId) {
            // dialog and which are forwarded unchanged to the chosen handler.
            0 -> ExportFileViewModel.onExtensionConfirmedForSave(lambda, storage, dialog, which)
            else -> ExportFileViewModel.onExtensionConfirmedForSend(lambda, storage, dialog, which)
        }
    }
}
