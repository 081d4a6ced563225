/*
 * Publishes whether a cellular, Wi-Fi or Ethernet network is up, as a LiveData of
 * InternetConnectionStatus. The ConnectivityManager callback is registered only while the LiveData
 * has active observers. The nested callback posts true on onAvailable and false on onLost. On each
 * onAvailable it also posts a SyncOnConnection event to the default EventBus.
 */
package com.galmelor.posfiscal.utils.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import com.galmelor.posfiscal.models.connection.InternetConnectionStatus
import com.galmelor.posfiscal.models.events.SyncOnConnection
import org.greenrobot.eventbus.EventBus

class ConnectionLiveData(context: Context) : MutableLiveData<InternetConnectionStatus>() {
    /**
     * When several transports are added to one request, a network that has any of them matches.
     */
    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        .build()

    private val networkClass: NetworkClass = NetworkClass(this)
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun onActive() {
        connectivityManager.registerNetworkCallback(networkRequest, networkClass)
        // The value resets to false on each activation, and a network that is already up is then
        // reported as true through onAvailable.
        postValue(InternetConnectionStatus(false))
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkClass)
    }

    class NetworkClass(private val connectionLiveData: ConnectionLiveData) :
        ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            connectionLiveData.postValue(InternetConnectionStatus(true))
            EventBus.getDefault().post(SyncOnConnection())
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            connectionLiveData.postValue(InternetConnectionStatus(false))
        }
    }
}
