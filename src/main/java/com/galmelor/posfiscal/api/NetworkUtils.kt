/*
 * Finds the local IPv4 address used in discovery replies and derives a network name from an
 * address string.
 */
package com.galmelor.posfiscal.api

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.regex.Pattern

object NetworkUtils {
    private val logTag = NetworkUtils::class.simpleName

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
     * there is none or enumeration throws.
     */
    fun getIPStringAddress():InetAddress? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces().toList()
            interfaces.forEach {
                it.inetAddresses.toList().forEach {
                    if (!it.isLoopbackAddress) {
                        when(it) {
                            is Inet4Address -> return it
                        }
                    }
                }
            }
        } catch (e:Exception) {
            // no usable interface found
        }

        return null
    }

    fun getNetName(address:String):String {
        val matcher = Pattern.compile("(\\d+\\D\\d+)(\\D\\d+\\D\\d+)").matcher(address)

        return when(matcher.matches()) {
            true -> "net${matcher.group(2)}"
            false -> "POSfiscal"
        }
    }
}
