package lib.wifi.scan.core.observer

import com.gm.wifi.intelligence.wificore.WifiInfo

/**
 * WifiScanner's reports: Wi-Fi state, missing location permission or service, and scanned lists.
 */
interface WifiStateObserver {
    fun onGpsPermissionDeny()

    fun onWiFiListChange(wifiList: List<WifiInfo>?)

    fun onWifiStateChange(open: Boolean)

    fun onLocationPermissionDeny()
}
