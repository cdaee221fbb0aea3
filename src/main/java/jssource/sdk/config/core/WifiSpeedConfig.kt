package jssource.sdk.config.core

import com.gm.wifi.intelligence.util.MmkvUtil

/**
 * Values the Wi-Fi screen and the speed test share, kept over MmkvUtil.
 */
class WifiSpeedConfig private constructor() {
    /**
     * The connected Wi-Fi's name, written by the Wi-Fi screen.
     */
    var wifiName: String?
        get() = MmkvUtil.getString("wifi_name")
        set(value) = MmkvUtil.set("wifi_name", value)

    /**
     * The latest speed the speed test showed.
     */
    var speed: Float
        get() = MmkvUtil.getFloat("speed")
        set(value) = MmkvUtil.set("speed", value)

    companion object {
        private val instance = WifiSpeedConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
