/*
 * Bridges the scan library's callbacks to WifiFragmentJS, turning Wi-Fi, GPS and
 * location-permission events into view visibility changes, adapter contents and dialogs on that
 * fragment. Each handler that reaches views goes through requireView(), so those callbacks must
 * arrive while the fragment has a view; most return early if a key child view is missing. A
 * non-empty scan is split between the fragment's known and other adapters, then drives the
 * connected-name label, the signal icon and the tap target for the detail screen. The file-level
 * suppression lets this class assign the adapters' internal data setter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package com.gm.wifi.intelligence.ui.main

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.util.RxUtils
import com.gm.wifi.intelligence.wificore.WifiInfo
import lib.permission.runtime.core.PermissionManager
import lib.permission.runtime.core.callback.PermissionCallback
import lib.permission.runtime.core.model.Permission
import lib.permission.runtime.core.model.Permissions
import lib.wifi.scan.core.observer.WifiStateObserver

class WifiFragmentJSWiFiObserver(internal val wifiFragment: WifiFragmentJS) :
    WifiStateObserver {
    override fun onGpsPermissionDeny() {
        wifiFragment.showGpsGuideDialog()
    }

    /**
     * This is not an observer override, so callers must invoke it directly. It only closes the
     * guide dialog shown by onGpsPermissionDeny once GPS turns on; turning GPS off does nothing.
     */
    fun onGpsStateChange(open: Boolean) {
        if (open) {
            if (wifiFragment.mGpsGuideDialog != null && wifiFragment.mGpsGuideDialog!!.isShowing) {
                wifiFragment.mGpsGuideDialog!!.dismiss()
            }
        }
    }

    override fun onWiFiListChange(wifiList: List<WifiInfo>?) {
        // Null and empty scans are handled alike: both list sections hide and the empty
        // placeholder shows. Only ll_list_1 is checked, so ll_list_2 and ll_list_empty are assumed
        // present whenever it exists.
        if (wifiList == null || wifiList.isEmpty()) {
            if (wifiFragment.requireView().findViewById<View>(R.id.ll_list_1) == null) {
                return
            }
            wifiFragment.requireView().findViewById<View>(R.id.ll_list_1).visibility = View.GONE
            wifiFragment.requireView().findViewById<View>(R.id.ll_list_2).visibility = View.GONE
            wifiFragment.requireView().findViewById<View>(R.id.ll_list_empty).visibility =
                View.VISIBLE
        } else {
            if (wifiFragment.requireView().findViewById<View>(R.id.ll_list_1) == null) {
                return
            }
            wifiFragment.requireView().findViewById<View>(R.id.ll_list_1).visibility = View.VISIBLE
            wifiFragment.requireView().findViewById<View>(R.id.ll_list_2).visibility = View.VISIBLE
            wifiFragment.requireView().findViewById<View>(R.id.ll_list_empty).visibility = View.GONE
            val knownSsids = wifiFragment.getListAt()
            val knownList = ArrayList<WifiInfo>()
            val otherList = ArrayList<WifiInfo>()
            // Splits the scan by whether the SSID appears in getListAt(). Matches go to knownAdapter
            // and the rest to otherAdapter. Scan order and duplicates are kept, so each entry lands
            // in exactly one adapter.
            for(wi in wifiList){
                val known = knownSsids.firstOrNull { it == wi.ssid }
                if(known == null){
                    otherList.add(wi)
                }else{
                    knownList.add(wi)
                }
            }
            // data 的 setter 为 internal
            wifiFragment.knownAdapter!!.data = knownList
            wifiFragment.knownAdapter!!.notifyDataSetChanged()
            wifiFragment.otherAdapter!!.data = otherList
            wifiFragment.otherAdapter!!.notifyDataSetChanged()

            if (wifiFragment.requireView().findViewById<View>(R.id.tv_wifi_name) == null) {
                return
            }
            val tv_wifi_name =
                wifiFragment.requireView().findViewById<TextView>(R.id.tv_wifi_name)
            // The label takes the first entry flagged as connected; if none is, it receives null.
            tv_wifi_name.text = wifiList.firstOrNull { it.isConnected }?.ssid
            wifiFragment.saveWifiName(wifiList)
            val iv_wifi_now = wifiFragment.requireView().findViewById<ImageView>(R.id.iv_wifi_now)
            val ll_xhqd = wifiFragment.requireView().findViewById<LinearLayout>(R.id.ll_xhqd)
            // The icon follows the first scan entry, which need not be the connected one. Example:
            // level 3 loads ic_wifi_signal_3, while any level outside 1 to 4 leaves the previous
            // image in place.
            when (wifiList[0].level) {
                1 -> Glide.with(wifiFragment.requireActivity()).load(R.mipmap.ic_wifi_signal_1).into(iv_wifi_now)
                2 -> Glide.with(wifiFragment.requireActivity())
                    .load(R.mipmap.ic_wifi_signal_2)
                    .into(iv_wifi_now)
                3 -> Glide.with(wifiFragment.requireActivity())
                    .load(R.mipmap.ic_wifi_signal_3)
                    .into(iv_wifi_now)
                4 -> Glide.with(wifiFragment.requireActivity())
                    .load(R.mipmap.ic_wifi_signal_4)
                    .into(iv_wifi_now)
                else -> {
                }
            }

            // The handler captures this scan's list, so a tap opens details for wifiList[0] of the
            // scan that bound it and passes the fragment along.
            RxUtils.doubleClick(ll_xhqd, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    WifiDetailActivityJS.actionStart(wifiFragment.requireActivity(), wifiList[0], wifiFragment)
                }
            })
        }
    }

    override fun onWifiStateChange(open: Boolean) {
        // The flag is stored first, then exactly one of the open or closed views is shown.
        wifiFragment.setWifiOpen(open)
        if (open) {
            wifiFragment.showWifiOpen()
        } else {
            wifiFragment.showWifiClose()
        }
    }

    override fun onLocationPermissionDeny() {
        // The flag is cleared even when the view check below returns early.
        wifiFragment.setWifiLoca(false)
        if (wifiFragment.requireView().findViewById<View>(R.id.ll_wifi_list) == null) {
            return
        }
        wifiFragment.requireView().findViewById<View>(R.id.ll_wifi_no_open).visibility = View.GONE
        wifiFragment.requireView().findViewById<View>(R.id.ll_wifi_list).visibility = View.GONE
        wifiFragment.requireView().findViewById<View>(R.id.ll_wifi_no_loca).visibility =
            View.VISIBLE

        val ll_xhqd = wifiFragment.requireView().findViewById<LinearLayout>(R.id.ll_xhqd)
        // The signal area's tap target is bound to the denied-state handler, which receives this
        // observer.
        RxUtils.doubleClick(ll_xhqd, WifiFragmentJSWiFiObserverLocationDenied(this))
        val tv_wifi_loca =
            wifiFragment.requireView().findViewById<TextView>(R.id.tv_wifi_loca)
        // Tapping asks for fine location; on grant the flag is set back to true and the fragment
        // reloads its list, and on denial the settings route runs instead.
        tv_wifi_loca.setOnClickListener {
            // 申请定位权限
            PermissionManager.getInstance().request(
                Permissions.ofDangerous(Manifest.permission.ACCESS_FINE_LOCATION),
                object : PermissionCallback {
                    override fun onAllPermissionOk(permissionKeys: Array<Permission>) {
                        wifiFragment.setWifiLoca(true)
                        wifiFragment.getWifiList()
                    }

                    override fun onPermissionDenied(permissionKeys: Array<Permission>) {
                        // 打开app设置界面
                        wifiFragment.toSetting()
                    }
                })
        }
    }

}
