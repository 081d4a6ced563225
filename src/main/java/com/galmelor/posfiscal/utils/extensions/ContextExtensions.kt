/*
 * Context helpers around a private preference file named "default_pref", plus an installer-package
 * check, an APK checksum and firmware label strings. getPreferencesValue and savePreferencesValue
 * share that file and the same five value types. A value saved under a key should therefore be
 * read back with a default of the same type. The remaining helpers work independently of the
 * preferences.
 */
package com.galmelor.posfiscal.utils.extensions

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.widget.Toast
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.utils.AppDownloadsUtils
import java.io.File

fun <T> Context.getPreferencesValue(key: String, defaultValue: T): T {
    val sharedPreferences: SharedPreferences = getSharedPreferences("default_pref", Context.MODE_PRIVATE)
    // The runtime type of defaultValue selects the typed getter; a null default or any other type
    // throws IllegalArgumentException.
    when (defaultValue) {
        is Int -> return sharedPreferences.getInt(key, defaultValue) as T
        is String -> return sharedPreferences.getString(key, defaultValue) as T
        is Boolean -> return sharedPreferences.getBoolean(key, defaultValue) as T
        is Float -> return sharedPreferences.getFloat(key, defaultValue) as T
        is Long -> return sharedPreferences.getLong(key, defaultValue) as T
        else -> throw IllegalArgumentException()
    }
}

fun Context.getPOSFiscalApp(): POSFiscalApp = applicationContext as POSFiscalApp

fun Context.savePreferencesValue(key: String, value: Any) {
    val sharedPreferences = getSharedPreferences("default_pref", Context.MODE_PRIVATE)
    val edit: SharedPreferences.Editor = sharedPreferences.edit()
    // Only Int, String, Boolean, Float and Long are stored; any other type throws before anything
    // is written.
    when (value) {
        is Int -> edit.putInt(key, value)
        is String -> edit.putString(key, value)
        is Boolean -> edit.putBoolean(key, value)
        is Float -> edit.putFloat(key, value)
        is Long -> edit.putLong(key, value)
        else -> throw IllegalArgumentException()
    }
    // apply() persists asynchronously, while the new value is visible to later reads in this
    // process at once.
    edit.apply()
}

fun Context.isCorrectInstaller(): Boolean {
    return try {
        val allowedInstallerCodes = arrayOf("com.galmelor.posfiscal")
        // From Android R, getInstallSourceInfo is used; older versions use
        // getInstallerPackageName.
        val installerPackageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) packageManager.getInstallSourceInfo(
            "com.galmelor.posfiscal"
        ).installingPackageName else packageManager.getInstallerPackageName("com.galmelor.posfiscal")

        // A null installer name is not in the array, so it yields false.
        allowedInstallerCodes.contains(installerPackageName)
    } catch (e: Exception) {
        e.toString()
        // Any failure in the lookup, such as the package not being found, is reported as false.
        return false
    }
}

fun Context.getFirmwareChecksum(): String {
    val apkFile = File(applicationInfo.sourceDir)
    // Hashes the installed APK found at sourceDir and upper-cases the resulting string.
    return AppDownloadsUtils.getFirmwareChecksum(apkFile).uppercase()
}

fun Context.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun getFirmwareMetadata(): String = "POSfiscal_v1.3.0"
/**
 * Builds the same "POSfiscal_v" prefix followed by the receiver string.
 */
fun String.getUpdateFirmwareMetadata() = "POSfiscal_v$this"
