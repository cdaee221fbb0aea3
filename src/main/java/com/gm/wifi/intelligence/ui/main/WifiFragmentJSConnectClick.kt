/*
 * Handles a tap on a child view of a Wi-Fi list row. It stores the tapped entry on the fragment
 * and calls the fragment's registerReceiver, then branches on whether that network is connected.
 * For a connected network, confirming the disconnect dialog opens the system Wi-Fi settings.
 * Otherwise, a network matching a saved configuration is joined straight away, and any other
 * network first asks for a password. Both connect paths call fragment.loading and then
 * WifiConnectHelper.connect.
 */
package com.gm.wifi.intelligence.ui.main

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gm.wifi.intelligence.dialog.WiFiConnectDialog
import com.gm.wifi.intelligence.dialog.WiFiDisconnectDialog
import com.gm.wifi.intelligence.wificore.WifiInfo
import lib.wifi.core.base.manager.WifiConnectHelper

internal class WifiFragmentJSConnectClick(private val fragment: WifiFragmentJS) : OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The cast assumes every adapter item is a WifiInfo, and position indexes adapter.data
        // directly.
        val wifiInfo = adapter.data[position] as WifiInfo
        fragment.setCurrClickInfo(wifiInfo)
        fragment.registerReceiver()
        if (wifiInfo.isConnected) {
            WiFiDisconnectDialog(fragment.requireActivity()).apply {
                setOnSelectButtonListener(object : WiFiDisconnectDialog.OnSelectButtonListener {
                    override fun sure() {
                        val wifiSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        fragment.startActivity(wifiSettingsIntent)
                    }
                })
                show()
            }
        } else {
            // WifiManager is fetched from the application context, not the activity.
            val wifiManager =
                fragment.requireActivity().applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiConfig = wifiManager.configuredNetworks
            // Saved SSIDs are stored in quotes, so "Home" becomes Home before comparing with
            // wifiInfo.ssid. The return after the first match skips the password dialog.
            for (config in wifiConfig) {
                // A saved network is joined without asking for the password
                if (config.SSID.replace("\"", "") == wifiInfo.ssid) {
                    fragment.loading()
                    WifiConnectHelper.getInstance().connect(wifiInfo.ssid, wifiInfo.bssid)
                    return
                }
            }
            // Reached only when no saved configuration matched. A null ssid gives the dialog an
            // empty name.
            WiFiConnectDialog(
                fragment.requireActivity(),
                wifiInfo.ssid ?: ""
            ).apply {
                setOnSelectButtonListener(object : WiFiConnectDialog.OnSelectButtonListener {
                    override fun sure(password: String) {
                        fragment.loading()
                        // The password typed in the dialog goes to the helper together with ssid
                        // and bssid.
                        WifiConnectHelper.getInstance().connect(wifiInfo.ssid, wifiInfo.bssid, password)
                    }
                })
                show()
            }
        }
    }
}
