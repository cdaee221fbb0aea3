package com.gm.wifi.intelligence.wificore

import java.io.Serializable

/** A scanned network; [level] is its signal (1..4). */
class WifiInfo : Serializable {
    var ssid: String? = null
    var bssid: String? = null
    var level = 0
    var security: String? = null
    var isConnected = false
}
