/*
 * Joins Wi-Fi networks through a WifiManager looked up fresh on each use. It either joins a saved
 * network matched by SSID or adds a new WPA network built from an SSID and password.
 */
package lib.wifi.core.base.manager

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.gm.wifi.intelligence.app.JSMyApplication

object WifiConnectHelper {
    private val wifi get() = JSMyApplication.CONTEXT.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun getInstance() = this

    fun connect(ssid: String?, bssid: String?) {
        // Saved SSIDs are stored in quotes, so the quotes are stripped before comparing; when
        // nothing matches, nothing happens.
        val config = wifi.configuredNetworks.firstOrNull { it.SSID.replace("\"", "") == ssid } ?: return
        join(config.networkId)
    }

    /** Adds [ssid] as a WPA network and joins it. */
    fun connect(ssid: String?, bssid: String?, password: String) = join(wifi.addNetwork(WifiConfiguration().apply {
        // WifiConfiguration expects a named SSID and a passphrase inside double quotes.
        SSID = "\"$ssid\""
        preSharedKey = "\"$password\""
    }))

    private fun join(id: Int) {
        wifi.enableNetwork(id, true)
        wifi.reconnect()
    }
}
