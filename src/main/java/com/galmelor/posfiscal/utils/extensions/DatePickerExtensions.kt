/*
 * Shows a Material date-range picker from a fragment and reports the chosen range through a
 * callback. The title depends on the two flags, and the callback runs only when the user confirms
 * the selection. Both ends of the range are normalised through DateUtils before they are
 * delivered.
 */
package com.galmelor.posfiscal.utils.extensions

import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.utils.DateUtils
import java.util.Date

fun Fragment.openFilterDataPicker(
    isFiscal: Boolean,
    isReadOnly: Boolean,
    result: (Date, Date) -> Unit
) {
    val dateRangePicker = MaterialDatePicker.Builder.dateRangePicker()
        .apply {
            // isFiscal takes precedence; otherwise isReadOnly picks between the view-mode and
            // edit-mode suffixes.
            if (isFiscal) setTitleText(getString(R.string.string_x_date))
            else if (isReadOnly) setTitleText(getString(R.string.string_x_date) + " (${getString(R.string.action_title_record_view_mode)})")
            else setTitleText(getString(R.string.string_x_date) + " (${getString(R.string.action_title_record_edit_mode)})")
        }
        .build()
    dateRangePicker.show(parentFragmentManager, dateRangePicker.toString())

    // first and second are asserted non-null; the start passes through atStartOfDay and the end
    // through atEndOfDay.
    dateRangePicker.addOnPositiveButtonClickListener { selection ->
        result.invoke(
            DateUtils.atStartOfDay(Date(selection.first!!)),
            DateUtils.atEndOfDay(Date(selection.second!!))
        )
    }
}
