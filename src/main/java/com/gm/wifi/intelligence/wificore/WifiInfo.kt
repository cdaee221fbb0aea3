package com.gm.wifi.intelligence.wificore

import java.io.Serializable

/** A scanned network; [signalLevel] is [level] (1..4). */
class WifiInfo : Serializable {
    var ssid: String? = null
    var bssid: String? = null
    var level = 0
    val signalLevel get() = level
    var security: String? = null
    var isConnected = false
}
