/*
 * On the event, builds a WifiInfo with fixed values (set SSID, level 99, WPA/WPA2, connected) and
 * starts WifiDetailActivityJS with it, passing the observer's fragment and its activity.
 */
package com.gm.wifi.intelligence.ui.main

import com.gm.wifi.intelligence.util.RxUtils
import com.gm.wifi.intelligence.wificore.WifiInfo

internal class WifiFragmentJSWiFiObserverLocationDenied(private val observer: WifiFragmentJSWiFiObserver) :
    RxUtils.OnEvent {
    override fun onEventClick() {
        val info = WifiInfo().apply {
            ssid = "unknown ssid"
            level = 99
            security = "WPA/WPA2"
            isConnected = true
        }
        WifiDetailActivityJS.actionStart(observer.wifiFragment.requireActivity(), info, observer.wifiFragment)
    }
}
