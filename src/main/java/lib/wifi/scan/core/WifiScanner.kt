/*
 * A receiver that, once start registers it, turns Wi-Fi broadcasts into observer calls; stop must
 * be called later to unregister it. scan checks in order that Wi-Fi is on, that location
 * permission is granted and that location is enabled. Only then does it request a scan and deliver
 * the current results at once. A later scan-results broadcast delivers again, while a Wi-Fi state
 * change reruns scan.
 */
package lib.wifi.scan.core

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.location.LocationManagerCompat
import com.gm.wifi.intelligence.wificore.WifiInfo
import lib.wifi.scan.core.observer.WifiStateObserver

/** Reports to [observer] on scan() and on scan-result and Wi-Fi-state broadcasts. */
class WifiScanner(private val context: Context, private val observer: WifiStateObserver) : BroadcastReceiver() {
    private val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun start() {
        context.registerReceiver(this, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            .apply { addAction(WifiManager.WIFI_STATE_CHANGED_ACTION) })
    }

    fun stop() = context.unregisterReceiver(this)

    fun scan() {
        observer.onWifiStateChange(wifi.isWifiEnabled)
        // The state was already reported above, so when Wi-Fi is off no list is sent.
        if (!wifi.isWifiEnabled) return
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            observer.onLocationPermissionDeny()
        } else if (!LocationManagerCompat.isLocationEnabled(context.getSystemService(LocationManager::class.java))) {
            observer.onGpsPermissionDeny()
        } else {
            wifi.startScan()
            // Sends the last known results right away instead of waiting for the new scan to
            // finish.
            deliver()
        }
    }

    private fun deliver() {
        val now = wifi.connectionInfo?.bssid
        observer.onWiFiListChange(wifi.scanResults.map {
            WifiInfo().apply {
                ssid = it.SSID
                bssid = it.BSSID
                // calculateSignalLevel with 4 gives 0..3; adding 1 moves it to the 1..4 range
                // WifiInfo uses.
                level = WifiManager.calculateSignalLevel(it.level, 4) + 1
                security = it.capabilities
                // The connected row is the one whose BSSID equals the current connection's BSSID.
                isConnected = it.BSSID == now
            }
        })
    }

    /** The sticky Wi-Fi state delivered on registering is skipped: the screen scans when it resumes. */
    override fun onReceive(c: Context, intent: Intent) {
        if (isInitialStickyBroadcast) return
        if (intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) deliver() else scan()
    }
}
