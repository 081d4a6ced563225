/*
 * Sends one SNTP request over UDP and reads the answer into the same 48-byte buffer. The client's
 * send time is written as an NTP timestamp and kept aside. After the answer, mode, stratum and the
 * echoed originate time are checked, and the four timestamps give the round trip and clock offset.
 * Any exception, including a receive timeout, yields false and leaves the results from the
 * previous successful call.
 */
package com.galmelor.posfiscal.utils.ntp

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Simple NTP (RFC 4330) client: one request to a server's port 123. After a successful
 * requestTime, ntpTime holds the server's time (ms since 1970) at the moment the answer came,
 * corrected by half the round trip.
 */
class SNTPClient {

    /**
     * Stays 0 until a request succeeds.
     */
    var ntpTime: Long = 0
        private set

    var roundTripTime: Long = 0
        private set

    fun requestTime(host: String, timeout: Int): Boolean {
        return try {
            DatagramSocket().use { socket ->
                socket.soTimeout = timeout
                // All other bytes stay zero, as a client request needs.
                val buffer = ByteArray(NTP_PACKET_SIZE)
                // LI 0, version 3, mode 3 (client)
                buffer[0] = (NTP_VERSION shl 3 or NTP_MODE_CLIENT).toByte()
                val requestTime = System.currentTimeMillis()
                writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime)
                // The copy is kept because the answer overwrites the buffer.
                val sentTimeStamp = buffer.copyOfRange(TRANSMIT_TIME_OFFSET, TRANSMIT_TIME_OFFSET + 8)
                socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(host), NTP_PORT))

                val response = DatagramPacket(buffer, buffer.size)
                // Blocks for at most timeout milliseconds. On timeout an exception is thrown and
                // the method returns false.
                socket.receive(response)
                val responseTime = System.currentTimeMillis()

                val mode = buffer[0].toInt() and 0x7
                val stratum = buffer[1].toInt() and 0xff
                // Stratum 0 is a kiss-of-death answer, and values above 15 are invalid.
                if (mode != NTP_MODE_SERVER || stratum == 0 || stratum > 15) return false

                val receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET)
                val transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET)
                // The server must echo our transmit time, so a stray or stale answer is refused.
                if (!buffer.copyOfRange(ORIGINATE_TIME_OFFSET, ORIGINATE_TIME_OFFSET + 8).contentEquals(sentTimeStamp)) return false

                // Server processing time is taken out. For example, a 100 ms wait with 10 ms on
                // the server gives 90.
                roundTripTime = (responseTime - requestTime) - (transmitTime - receiveTime)
                // With request 1000, receive 1600, transmit 1610 and response 1100, the offset is
                // (600 + 510) / 2 = 555, so ntpTime is 1655.
                val clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
                ntpTime = responseTime + clockOffset
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun readTimeStamp(buffer: ByteArray, offset: Int): Long {
        val seconds = read32(buffer, offset)
        val fraction = read32(buffer, offset + 4)
        // An all-zero timestamp is read as 0 rather than a time before 1970.
        if (seconds == 0L && fraction == 0L) return 0
        // The fraction is in units of 2^-32 s, so 0x80000000 becomes 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L
    }

    /**
     * The four bytes are read big-endian and unsigned into a Long.
     */
    private fun read32(buffer: ByteArray, offset: Int): Long =
        (0 until 4).fold(0L) { value, i -> (value shl 8) or (buffer[offset + i].toLong() and 0xff) }

    private fun writeTimeStamp(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000 + OFFSET_1900_TO_1970
        // Milliseconds are scaled to 2^-32 s, so 500 ms becomes 0x80000000.
        val fraction = (time % 1000) * 0x100000000L / 1000
        for (i in 0 until 4) {
            // The most significant byte is written first, as the NTP format uses.
            buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }

    private companion object {
        const val NTP_PORT = 123
        const val NTP_PACKET_SIZE = 48
        const val NTP_VERSION = 3
        const val NTP_MODE_CLIENT = 3
        const val NTP_MODE_SERVER = 4
        /**
         * The offsets are byte positions of the originate, receive and transmit timestamps. Each
         * timestamp is 8 bytes: 4 for seconds and 4 for the fraction.
         */
        const val ORIGINATE_TIME_OFFSET = 24
        const val RECEIVE_TIME_OFFSET = 32
        const val TRANSMIT_TIME_OFFSET = 40
        // Seconds from 1900-01-01 to 1970-01-01
        const val OFFSET_1900_TO_1970 = 2208988800L
    }
}
