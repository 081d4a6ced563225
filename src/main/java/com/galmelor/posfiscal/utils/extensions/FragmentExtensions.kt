/*
 * Fragment helpers that reach the application through the fragment's context, hide the keyboard
 * through the host activity, show short toasts and obtain view models from either the default
 * provider or a factory that wraps a creator lambda.
 */
package com.galmelor.posfiscal.utils.extensions

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

fun Fragment.getPOSFiscalApp(): POSFiscalApp {
    // Throws when the fragment is detached, because context is then null.
    return context!!.getPOSFiscalApp()
}

/**
 * The application under the name the fragments use for it, the same as getPOSFiscalApp().
 */
val Fragment.POSFiscalApp: POSFiscalApp
    @JvmName("posFiscalApp") get() = getPOSFiscalApp()

fun Fragment.hideKeyboard() = activity?.hideKeyboard()

fun Fragment.showToast(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

inline fun <reified T : ViewModel> Fragment.getViewModel(noinline creator: (() -> T)? = null): T {
    return if (creator != null) {
        ViewModelProvider(this, BaseViewModelFactory(creator)).get(T::class.java)
    } else {
        ViewModelProvider(this).get(T::class.java)
    }
}
