/*
 * Checks phone and email text against Android's Patterns regexes; empty text returns false without
 * matching.
 */
package com.galmelor.posfiscal.utils.extensions

import android.text.TextUtils
import android.util.Patterns

fun String.isValidPhone() : Boolean {
    if (TextUtils.isEmpty(this)) return false
    else return Patterns.PHONE.matcher(this).matches()
}

fun String.isValidEmail() : Boolean {
    if (TextUtils.isEmpty(this)) return false
    else return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}
