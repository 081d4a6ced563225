/*
 * Forwards a dialog item click to one of two handlers, casting the untyped target and items fields
 * to the types the chosen handler expects.
 */
package com.galmelor.posfiscal.ui.reports

import android.content.DialogInterface
import com.galmelor.posfiscal.ui.settings.options.OptionsFragment
import com.galmelor.posfiscal.utils.FileExtension
import kotlin.jvm.internal.u_2

// Dialog click handler shared by two lambdas; [index] selects which one runs.
class ChoiceClickListener(
    val index: Int,
    val target: Any,
    val items: Any
) :
    DialogInterface.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (index) {
            // Index 0 routes to the file-extension choice; every other value, not only 1, falls
            // through to the auto-logout handler.
            0 -> ExportFileViewModel.onFileExtensionSelected(
                target as u_2, items as Array<FileExtension>, dialog, which
            )
            else -> OptionsFragment.onAutoLogoutValueSelected(
                target as OptionsFragment, items as ArrayList<*>, dialog, which
            )
        }
    }
}
