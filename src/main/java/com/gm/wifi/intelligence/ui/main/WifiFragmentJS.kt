/*
 * Hosts two Wi-Fi lists, types 1 and 2, each backed by a JSWifiAdapter. It also owns a WifiScanner
 * built with WifiFragmentJSWiFiObserver. A location-services receiver, and a network-state
 * receiver during a connect, both trigger rescans; the connect receiver is registered at most once
 * at a time, tracked by connecting. Scanner and location receiver start in onViewCreated and are
 * released in onDestroyView with any pending connect receiver. The connected SSID is stored in
 * WifiSpeedConfig and appended to a JSON list in MmkvUtil.
 */
package com.gm.wifi.intelligence.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.adapter.JSWifiAdapter
import com.gm.wifi.intelligence.util.MmkvUtil
import com.gm.wifi.intelligence.util.RxUtils
import com.gm.wifi.intelligence.util.ToastUtils
import com.gm.wifi.intelligence.wificore.WifiInfo
import com.google.gson.Gson
import jssource.sdk.config.core.WifiSpeedConfig
import lib.wifi.scan.core.WifiScanner

/** The Wi-Fi screen; WifiFragmentJSWiFiObserver applies the scans to it. */
class WifiFragmentJS : Fragment(R.layout.fragment_wifi) {
    var knownAdapter: JSWifiAdapter? = null
    var otherAdapter: JSWifiAdapter? = null
    var mGpsGuideDialog: AlertDialog? = null
    private lateinit var observer: WifiFragmentJSWiFiObserver
    private lateinit var scanner: WifiScanner
    /**
     * The network last tapped; used only to name it in the failure toast.
     */
    private var currClickInfo: WifiInfo? = null
    /**
     * wifiOpen starts false and wifiLoca true, so the first onResume always scans; both are
     * changed from outside through their setters.
     */
    private var wifiOpen = false
    private var wifiLoca = true
    /**
     * True while connectReceiver is registered; it prevents a double registration and an
     * unregister of a receiver that was never registered.
     */
    private var connecting = false

    private val gpsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any provider change rechecks whether location services as a whole are on; a scan
            // follows only when they are.
            val on = LocationManagerCompat.isLocationEnabled(context.getSystemService(LocationManager::class.java))
            observer.onGpsStateChange(on)
            if (on) getWifiList()
        }
    }

    /** Connected or password refused: loading ends. */
    private val connectReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The sticky network-state broadcast arrives at registration with the current state.
            // Skipping it keeps an already connected network from ending loading at once.
            if (isInitialStickyBroadcast) return
            // A wrong password arrives as a supplicant-state broadcast with ERROR_AUTHENTICATING;
            // other supplicant errors are not treated as failure.
            val failed = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING
            if (failed) ToastUtils.showShort("${currClickInfo?.ssid} 连接失败")
            // Either outcome ends the wait. Broadcasts for states in between, such as still
            // connecting, fall through and keep the receiver listening.
            if (failed || intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)?.isConnected == true) {
                // Unregistered before the rescan so the next connect attempt can register again.
                unregisterConnect()
                requireView().findViewById<View>(R.id.pb_loading).visibility = View.GONE
                getWifiList()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each list gets its own click handler on btn_connect; the adapter receives type 1 or 2
        // and the fragment itself.
        knownAdapter = list(R.id.rv_wifi_1, 1, WifiFragmentJSConnectClick(this))
        otherAdapter = list(R.id.rv_wifi_2, 2, WifiFragmentJSConnectClick(this))
        RxUtils.doubleClick(view.findViewById(R.id.ll_xhqd), WifiFragmentJSSignalClick())
        view.findViewById<View>(R.id.tv_wifi_name).setOnClickListener(WifiFragmentJSLocationRequest(this))
        // The observer must exist before the scanner and gpsReceiver are set up, since both call
        // into it.
        observer = WifiFragmentJSWiFiObserver(this)
        // start() here pairs with stop() in onDestroyView, tying the scanner to the view's
        // lifetime.
        scanner = WifiScanner(requireContext(), observer).apply { start() }
        requireContext().registerReceiver(gpsReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    /**
     * Uses requireView, so it works only from onViewCreated onward.
     */
    private fun list(id: Int, type: Int, click: OnItemChildClickListener) = JSWifiAdapter(requireActivity(), type, this).apply {
        addChildClickViewIds(R.id.btn_connect)
        setOnItemChildClickListener(click)
        requireView().findViewById<RecyclerView>(id).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = this
        }
    }

    /** Back from settings: scan again if Wi-Fi was off or location denied. */
    override fun onResume() {
        super.onResume()
        // On the first resume wifiOpen is still false, so this scans even before any result has
        // arrived.
        if (!wifiOpen || !wifiLoca) getWifiList()
    }

    override fun onDestroyView() {
        // gpsReceiver is registered unconditionally in onViewCreated, so this unregister always
        // has a registration to match.
        scanner.stop()
        requireContext().unregisterReceiver(gpsReceiver)
        // Drops a pending connect listener if the view goes away mid-connect.
        unregisterConnect()
        super.onDestroyView()
    }

    fun getWifiList() = scanner.scan()

    fun setCurrClickInfo(info: WifiInfo) {
        currClickInfo = info
    }

    fun setWifiOpen(open: Boolean) {
        wifiOpen = open
    }

    fun setWifiLoca(loca: Boolean) {
        wifiLoca = loca
    }

    fun showWifiOpen() = show(R.id.ll_wifi_list)

    fun showWifiClose() = show(R.id.ll_wifi_no_open)

    /**
     * Exactly one of the three panels is visible after each call; both callers here hide
     * ll_wifi_no_loca.
     */
    private fun show(id: Int) {
        for (v in intArrayOf(R.id.ll_wifi_list, R.id.ll_wifi_no_open, R.id.ll_wifi_no_loca)) {
            requireView().findViewById<View>(v).visibility = if (v == id) View.VISIBLE else View.GONE
        }
    }

    /**
     * In this fragment, only connectReceiver hides the loading view again, on success or on a
     * wrong password.
     */
    fun loading() {
        requireView().findViewById<View>(R.id.pb_loading).visibility = View.VISIBLE
    }

    /** Listens for the result of the connection started now; once. */
    fun registerReceiver() {
        // A second connect while one is pending keeps the existing registration instead of
        // registering twice.
        if (connecting) return
        connecting = true
        // Both actions are needed: success comes as a network-state change, a wrong password as a
        // supplicant-state change.
        requireContext().registerReceiver(connectReceiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            .apply { addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) })
    }

    private fun unregisterConnect() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, hence
        // the flag check.
        if (connecting) requireContext().unregisterReceiver(connectReceiver)
        connecting = false
    }

    fun toSetting() =
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))

    fun showGpsGuideDialog() {
        // The dialog is built on the first call and reused afterward.
        mGpsGuideDialog = mGpsGuideDialog ?: AlertDialog.Builder(requireActivity()).setMessage("扫描WiFi需要开启定位服务")
            .setPositiveButton("去开启") { _, _ -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }.create()
        mGpsGuideDialog!!.show()
    }

    /**
     * When Gson yields null, as it does for no stored text, the result is an empty list.
     */
    fun getListAt(): List<String?> = Gson().fromJson(MmkvUtil.getString("wifi_list"), ListTypeToken().type) ?: emptyList()

    fun saveWifiName(wifiList: List<WifiInfo>) {
        // Only the first connected entry counts. With none connected, nothing is saved and
        // WifiSpeedConfig keeps its old name.
        val ssid = wifiList.firstOrNull { it.isConnected }?.ssid ?: return
        WifiSpeedConfig.getInstance().wifiName = ssid
        val list = getListAt()
        // Example: with ["A"] stored, connecting to B saves ["A","B"]; connecting to A again
        // leaves the list unchanged, so no duplicate is added.
        if (ssid !in list) MmkvUtil.set("wifi_list", Gson().toJson(list + ssid))
    }
}
