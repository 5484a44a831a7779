/*
 * Joins a Wi-Fi network by SSID and passphrase, then reports through isCredentialsValid whether
 * the join worked. On Android 10 and later it builds a WifiNetworkSpecifier request and registers
 * a NetworkCallback with ConnectivityManager, after first dropping any earlier callback. On older
 * releases it adds a WifiConfiguration through WifiManager and listens for network state
 * broadcasts with a receiver that replaces any earlier one. Both paths post to the same LiveData
 * from system callbacks, and any exception during setup posts false.
 */
package com.prirera.gopowermonitor.gpdispbattery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.PatternMatcher

import androidx.lifecycle.MutableLiveData

import com.prirera.gopowermonitor.R

import unnamed.tryCatch

class WifiReceiver(private val context: Context) {
    /**
     * Assigned only on the Android 10+ path, and unregisterNetwork reads it, so it must be set
     * before that call can succeed.
     */
    lateinit var networkCallback: NetworkCallback
    private var wifiStateReceiver: BroadcastReceiver? = null
    /**
     * Uses postValue because callbacks and broadcasts arrive off the main thread, so observers see
     * only the latest value when several are posted quickly.
     */
    var isCredentialsValid = MutableLiveData<Boolean>()

    fun connectToWiFi(context: Context, connectivityManager: ConnectivityManager, pin: String, ssid: String) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The prefix pattern matches any SSID that begins with ssid, so "Dev" would also
                // match "Dev-01".
                val specifier = WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(pin)
                    .setSsidPattern(PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
                    .build()

                // Build a request for Wi-Fi with the above specifier.
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier)
                    .build()

                // On the first call networkCallback is not yet assigned, so reading it throws
                // UninitializedPropertyAccessException inside tryCatch. On later calls this drops
                // the previous request before a new one is made.
                tryCatch {
                    unregisterNetwork(connectivityManager)
                }
                networkCallback = object : NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        isCredentialsValid.postValue(true)
                        // Binds the whole process to this network, so sockets the process opens go
                        // through it rather than the default network.
                        connectivityManager.bindProcessToNetwork(network)
                    }

                    override fun onUnavailable() {
                        super.onUnavailable()
                        isCredentialsValid.postValue(false)
                    }

                    // Losing the network after a join both shows the out-of-range toast and sets
                    // the state back to false.
                    override fun onLost(network: Network) {
                        super.onLost(network)
                        SmartShuntBatteryUtil.showToast(context, context.getString(R.string.out_of_range))
                        isCredentialsValid.postValue(false)
                    }
                }

                // Request the network, this trigger our network callback state changes.
                connectivityManager.requestNetwork(request, networkCallback)
            } else {
                val wifiManager =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val configuration = WifiConfiguration()
                // WifiConfiguration expects text SSIDs and passphrases in double quotes, so MyNet
                // becomes "MyNet".
                configuration.SSID = "\"$ssid\""
                configuration.preSharedKey = "\"$pin\""
                // Returns the id of the added network, or -1 if the configuration is rejected.
                val netId = wifiManager.addNetwork(configuration)
                // Disconnecting first and then enabling with attemptConnect true makes the device
                // leave its current network for this one.
                wifiManager.disconnect()
                wifiManager.enableNetwork(netId, true)
                wifiManager.reconnect()

                val intentFilter = IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                wifiStateReceiver?.let { old -> tryCatch { context.unregisterReceiver(old) } }
                wifiStateReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        val netInfo = intent?.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                        // Every broadcast that is not CONNECTED posts false, including in-between
                        // states such as CONNECTING, so observers may see false before a later
                        // true.
                        if (netInfo?.state == NetworkInfo.State.CONNECTED) {
                            isCredentialsValid.postValue(true)
                        } else {
                            isCredentialsValid.postValue(false)
                        }
                    }
                }
                context.registerReceiver(wifiStateReceiver, intentFilter)
            }
        } catch (e: java.lang.Exception) {
            isCredentialsValid.postValue(false)
        }
    }

    private fun unregisterNetwork(connectivityManager: ConnectivityManager) {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
