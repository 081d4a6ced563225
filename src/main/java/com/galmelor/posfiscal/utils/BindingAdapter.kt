/*
 * Lets layouts bind an errorMessage attribute on a TextInputLayout; a null value clears the error
 * shown.
 */
package com.galmelor.posfiscal.utils

import androidx.databinding.BindingAdapter
import com.google.android.material.textfield.TextInputLayout

@BindingAdapter("errorMessage")
fun setErrorMessage(
    view: TextInputLayout,
    errorMessage: String?
) {
    view.error = errorMessage
}
