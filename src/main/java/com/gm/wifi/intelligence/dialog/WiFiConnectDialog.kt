/*
 * Asks for a Wi-Fi password with the network's name as title, showing the text field that the base
 * dialog hides.
 */
package com.gm.wifi.intelligence.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.gm.wifi.intelligence.R

class WiFiConnectDialog(activity: Activity, ssid: String) : JSBaseDialog(activity, ssid, "请输入WiFi密码") {
    interface OnSelectButtonListener {
        fun sure(password: String)
    }

    /**
     * Must be set before sure is tapped, or reading the unset lateinit throws.
     */
    private lateinit var listener: OnSelectButtonListener

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.et_input).visibility = View.VISIBLE
    }

    /**
     * Passes the field's text as typed, untrimmed; an empty field gives an empty string.
     */
    override fun onSure() = listener.sure(findViewById<EditText>(R.id.et_input).text.toString())
}
