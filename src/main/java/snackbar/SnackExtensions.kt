package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * A long snackbar on this view with the given text; the caller shows it.
 */
fun View.makeSnack(message: String): Snackbar = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
