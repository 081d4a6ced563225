/*
 * Gives two connectivity checks: a local look at the active network's transports, and a stricter
 * probe that also needs an HTTP 200 from a fixed remote address.
 */
package com.galmelor.posfiscal.utils.connection

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.galmelor.posfiscal.POSFiscalApp
import java.net.HttpURLConnection
import java.net.URL

/**
 * The network request blocks the calling thread, so call this off the main thread; the probe runs
 * only when isNetworkAvailable passes.
 */
fun POSFiscalApp.hasActiveInternetConnection(): Boolean {
    if (isNetworkAvailable(this)) {
        return try {
            val urlc = URL("https://www.google.com").openConnection() as HttpURLConnection
            urlc.setRequestProperty("User-Agent", "Test")
            urlc.setRequestProperty("Connection", "close")
            // Only the connect step is bounded, at 1500 ms; any exception, including a timeout,
            // gives false.
            urlc.connectTimeout = 1500
            urlc.connect()
            (urlc.responseCode == 200)
        } catch (e: Exception) {
            false
        }
    }
    return false
}

@SuppressLint("ObsoleteSdkInt")
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (connectivityManager != null) {
        // Ethernet is not among the accepted transports, so an Ethernet-only network gives false
        // here.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities != null) {
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    return true
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    return true
                }
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                    return true
                }
            }
        }
    }
    return false
}
