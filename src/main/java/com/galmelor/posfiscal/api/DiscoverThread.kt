/*
 * Listens for UDP discovery broadcasts on a fixed port and answers each valid one with a
 * HelloFiscal reply. A packet is valid when its hash sum matches one recomputed from its own
 * timestamp and id. The reply goes to the ip and port named inside the packet, not to the
 * datagram's source. It advertises a local address: the packet's ip when that is loopback,
 * otherwise the first non-loopback IPv4 address from NetworkUtils. startServer must set app before
 * the thread runs, because replies read the fiscal configuration through its repository.
 */
package com.galmelor.posfiscal.api

import com.galmelor.posfiscal.POSFiscalApp
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

object DiscoverThread:Thread() {
    lateinit var app:POSFiscalApp
    private const val port = 5004
    private var running = false
    private val logTag = DiscoverThread::class.simpleName
    /**
     * Binds when the object is first touched, so a port already in use fails object
     * initialization.
     */
    private val serverSocket = DatagramSocket(port)
    /**
     * Database reads run here through runBlocking, so the receive loop waits until each lookup
     * finishes.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private fun handleConnection(packet:DatagramPacket) {
        try {
            packet.data.apply {
                // The hash check ignores case, so upper and lower case hex digits both match;
                // parse errors, unknown codes and mismatches all drop the packet silently.
                String(this,0,packet.length).parseBroadcastObject().takeIf { it.hashSum.equals(createHashSum(it.timestamp,it.id),ignoreCase = true) }?.apply {
                    // Inside apply, ip and port resolve to the parsed object's fields, so port is
                    // the sender's text port converted to Int.
                    isLoopback(this)?.let { sendResponse(it,InetAddress.getByName(ip),port.toInt()) } ?: NetworkUtils.getIPStringAddress()?.let { sendResponse(it,InetAddress.getByName(ip),port.toInt()) }
                }
            }
        } catch (e:Exception) {
            // malformed packets are ignored
        }
    }

    private fun isLoopback(broadcastObject:BroadcastObject):InetAddress? {
        return try {
            InetAddress.getByName(broadcastObject.ip).apply {
                if(!isLoopbackAddress)
                    return null
            }
        } catch (e:Exception) {
            null
        }
    }

    private fun packetFromString(data:String,group:InetAddress,port:Int):DatagramPacket {
        val array = data.toByteArray()
        return DatagramPacket(array,array.size,group,port)
    }

    private fun sendResponse(localAddress:InetAddress,serverAddress:InetAddress,serverPort:Int) {
        localAddress.hostAddress?.uppercase(Locale.getDefault())?.let { hostAddress ->
            runBlocking(dispatcher) { app.dbRepository.getFiscalConfig() }.let { config ->
                val deviceIdNumber = config.deviceIdNumber ?: UUID.randomUUID().toString()

                // Here port is this listener's own port, 5004. A missing deviceIdNumber gets a
                // fresh random UUID on each reply.
                val hfBroadcast = BroadcastObject(hostAddress,"$port",terminalShortId = "",messageType = BroadcastMessageType.HelloFiscal,id = deviceIdNumber)
                when {
                    // Fiscal or read-only terminals put the JPK device fiscal id into
                    // terminalShortId; other terminals leave it empty.
                    config.isFiscalOrReadOnly -> runBlocking(dispatcher) { app.dbRepository.getJPKSettings() }.let { jpkSettings ->
                        packetFromString(hfBroadcast.toJson(jpkSettings.deviceFiscalId),serverAddress,serverPort).apply { serverSocket.send(this) }
                    }
                    else -> packetFromString(hfBroadcast.toJson(null),serverAddress,serverPort).apply { serverSocket.send(this) }
                }
            }
        }
    }

    override fun run() {
        running = true

        // The 60 s timeout makes receive return periodically so the running flag is checked again;
        // timeouts are swallowed inside the loop.
        serverSocket.soTimeout = 60000
        serverSocket.reuseAddress = true

        try {
            while(running) {
                try {
                    // A fresh buffer per packet keeps one datagram's bytes from leaking into the
                    // next.
                    val buf = ByteArray(MAX_BROADCAST_PACKET_SIZE)
                    val packet = DatagramPacket(buf,buf.size)

                    serverSocket.receive(packet)
                    if(running)
                        packet.address.hostAddress.apply { handleConnection(packet) }
                } catch (e:SocketTimeoutException) {
                    //nothing to do
                }
            }
        } catch (e:Exception) {
            // any other socket failure ends the listener
        }
    }

    fun startServer(app:POSFiscalApp) {
        this.app = app
        // Each call replaces app, and the thread is started only while running is false.
        if(!running) start()
    }
}
