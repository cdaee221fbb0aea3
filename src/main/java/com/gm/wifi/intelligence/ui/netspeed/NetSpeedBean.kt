package com.gm.wifi.intelligence.ui.netspeed

import java.io.Serializable

/** One saved speed-test result, as the screen showed it. */
class NetSpeedBean : Serializable {
    var wifiName: String? = null
    var downSpeed: String? = null
    var upSpeed: String? = null
    var nds: String? = null
    var deviceName: String? = null
    var createTime: String? = null

    /** The result as lines of text, for the history list and the result screen. */
    fun summary() = "Wi-Fi：$wifiName\n下载速度：$downSpeed\n上传速度：$upSpeed\n网络延迟：$nds ms\n设备：$deviceName\n时间：$createTime"
}
