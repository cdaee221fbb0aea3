/*
 * Confirms going to system settings to leave the current Wi-Fi; sure calls the listener, which
 * must be set first.
 */
package com.gm.wifi.intelligence.dialog

import android.app.Activity

class WiFiDisconnectDialog(activity: Activity) : JSBaseDialog(activity, "断开WiFi", "去系统设置断开当前WiFi？") {
    interface OnSelectButtonListener {
        fun sure()
    }

    private lateinit var listener: OnSelectButtonListener

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onSure() = listener.sure()
}
