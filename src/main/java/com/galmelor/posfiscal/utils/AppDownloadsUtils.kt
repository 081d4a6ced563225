/*
 * Downloads the terms PDF and app update APKs through the system DownloadManager into the app's
 * external Downloads folder, and checks and installs a downloaded APK. downloadTerms and update
 * return a download id, and isSuccess later turns that id into a DownloadState. installApplication
 * takes the finished APK, checks its SHA-512 against the expected checksum, and only then opens
 * the package installer.
 */
package com.galmelor.posfiscal.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Patterns
import androidx.core.content.FileProvider
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.utils.jwe.SHAUtils
import java.io.File
import java.io.FileInputStream
import java.nio.charset.StandardCharsets
import okio.ByteString.Companion.encode

object AppDownloadsUtils {

    /**
     * The result of isSuccess: Success for STATUS_SUCCESSFUL, Error for any other status found,
     * and Unknown when there is no manager, no matching row or no status column.
     */
    enum class DownloadState {
        Success,
        Error,
        Unknown
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun uriFromFile(
        context: Context, file: File
    ): Uri {
        // Gives a content URI under this provider authority, so the installer reads the APK
        // through a granted URI permission rather than a file path.
        return FileProvider.getUriForFile(context, "com.galmelor.posfiscal.provider", file)
    }

    /**
     * Returns null when the configured URL is not an http or https web URL, when the external
     * files dir is unavailable, or when no DownloadManager is present.
     */
    fun downloadTerms(app: POSFiscalApp): Long? {
        val downloadTermsUrl = app.getString(R.string.defaultDownloadTermsUrl)
        val downloadUri: Uri = Uri.parse(downloadTermsUrl)

        if (Patterns.WEB_URL.matcher(downloadTermsUrl).matches()) {
            if (downloadUri.scheme == "http" || downloadUri.scheme == "https") {
                getRegulationPath(app)?.let { path ->
                    val destinationUri = Uri.parse("file://$path")
                    val timestampFile = File(path)
                    // Any earlier copy at the fixed path is deleted first, so the path holds only
                    // the new download.
                    if (timestampFile.exists()) {
                        timestampFile.delete()
                    }
                    val request: DownloadManager.Request =
                        DownloadManager.Request(
                            downloadUri
                        )
                            .setDescription(app.getString(R.string.downloaderNotificationText))
                            .setTitle(app.getString(R.string.appName)).setDestinationUri(
                                destinationUri
                            )
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                            .setAllowedOverMetered(true)
                    val manager =
                        app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                    manager?.let {
                        // The id returned here is the one isSuccess takes.
                        return it.enqueue(request)
                    }
                }
            }
        }

        return null
    }

    /**
     * For version "1.2.0" this gives "<downloads dir>/POSfiscal-1.2.0.apk". It returns null when
     * the external files dir is unavailable.
     */
    fun getApkPath(app: POSFiscalApp, version: String): String? {
        val downloadsDir = app.getExternalFilesDir(
            Environment.DIRECTORY_DOWNLOADS
        )
        return downloadsDir?.let {
            "${it.path}${File.separator}POSfiscal-$version.apk"
        }
    }

    /**
     * The hash string comes from SHAUtils.createSHA512; installApplication compares it with the
     * expected value ignoring case.
     */
    fun getFirmwareChecksum(file: File): String {
        val stream = FileInputStream(file)
        val checksumSHA512 = SHAUtils.createSHA512(stream)
        stream.close()
        return checksumSHA512
    }

    fun getRegulationPath(app: POSFiscalApp): String? {
        val downloadsDir = app.getExternalFilesDir(
            Environment.DIRECTORY_DOWNLOADS
        )
        return downloadsDir?.let {
            "${it.path}${File.separator}POSfiscal_terms.pdf"
        }
    }

    /**
     * Returns silently if the file is missing or its checksum differs. Otherwise it marks an
     * update as in progress, saves the checksum, opens the installer, clears isVerified and
     * finishes the activity.
     */
    suspend fun installApplication(activity: Activity, app: POSFiscalApp, newApk: File, appUpdateCheckSum: String) {
        if (!newApk.exists()) {
            return
        }

        if (!getFirmwareChecksum(newApk).equals(appUpdateCheckSum, ignoreCase = true)) {
            return
        }

        val promptInstall = Intent(Intent.ACTION_VIEW)
        val dataUri = uriFromFile(app, newApk)
        promptInstall.setDataAndType(dataUri, "application/vnd.android.package-archive")
        promptInstall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Without the read grant the installer could not open the content URI.
        promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        promptInstall.putExtra(
            Intent.EXTRA_INSTALLER_PACKAGE_NAME, "com.galmelor.posfiscal"
        )
        try {
            // The preferences are written before startActivity. If no activity handles the intent,
            // they stay saved and the activity is not finished.
            Preferences.saveBoolean(
                app.dbRepository,
                PreferencesKey.AppUpdateProcessing,
                true
            )
            Preferences.saveValue(
                app.dbRepository,
                PreferencesKey.AppUpdateInstallCheckSum,
                appUpdateCheckSum
            )
            activity.startActivity(promptInstall)
            app.isVerified = false
            activity.finish()
        } catch (e: ActivityNotFoundException) {
            // No activity can handle the install intent
        }
    }

    /**
     * Queries the single download row that matches downloadId and reads its status column.
     */
    fun isSuccess(downloadId: Long, app: POSFiscalApp): DownloadState {
        val downloadManager =
            app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        downloadManager?.let {
            val query = DownloadManager.Query().setFilterById(downloadId)
            var cursor = it.query(query)
            if (cursor.moveToFirst()) {
                val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                if (statusIndex >= 0) {
                    val status = cursor.getInt(statusIndex)
                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            cursor.close()
                            return DownloadState.Success
                        }

                        else -> {
                            val reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                            if (reasonIndex > 0) {
                                cursor.getInt(reasonIndex)
                            }
                            cursor.close()
                            return DownloadState.Error;
                        }
                    }
                }
            }
        }

        return DownloadState.Unknown
    }

    /**
     * Works like downloadTerms, but the target path comes from the version and the request carries
     * an Authorization header.
     */
    fun update(url: String, app: POSFiscalApp, version: String): Long? {
        val downloadUri = Uri.parse(url)
        if (Patterns.WEB_URL.matcher(url).matches()) {
            if (downloadUri.scheme == "http" || downloadUri.scheme == "https") {
                getApkPath(app, version)?.let { path ->
                    val destinationUri = Uri.parse("file://$path")
                    val timestampFile = File(path)
                    if (timestampFile.exists()) {
                        timestampFile.delete()
                    }

                    // The user:password string is encoded as ISO-8859-1 bytes and then Base64,
                    // which is the form HTTP Basic authentication expects.
                    val auth =
                        "<apk-user>:<apk-password>".encode(StandardCharsets.ISO_8859_1).base64()
                    val request = DownloadManager.Request(downloadUri)
                        .setDescription(app.getString(R.string.downloaderUpdateNotificationText))
                        .setTitle(app.getString(R.string.appName))
                        .setDestinationUri(destinationUri)
                        .addRequestHeader("Authorization", "Basic $auth")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setAllowedOverMetered(true)
                    val manager =
                        app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                    manager?.let {
                        return it.enqueue(request)
                    }
                }
            }
        }

        return null
    }

}
