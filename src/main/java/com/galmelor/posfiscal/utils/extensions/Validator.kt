package com.galmelor.posfiscal.utils.extensions

import android.text.TextUtils
import android.util.Patterns

fun isValidPhone(target: String) : Boolean {
    // Empty input is rejected before pattern matching.
    if (TextUtils.isEmpty(target)) return false
    else return Patterns.PHONE.matcher(target).matches()
}

fun isValidEmail(target: String) : Boolean {
    if (TextUtils.isEmpty(target)) return false
    else return Patterns.EMAIL_ADDRESS.matcher(target).matches()
}
