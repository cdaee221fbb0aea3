/*
 * Handles a click by requesting fine location permission through PermissionManager. If it is
 * granted, the fragment is told location is available and fetches its Wi-Fi list. If it is denied,
 * the fragment's toSetting is called instead.
 */
package com.gm.wifi.intelligence.ui.main

import android.view.View
import lib.permission.runtime.core.PermissionManager
import lib.permission.runtime.core.callback.PermissionCallback
import lib.permission.runtime.core.model.Permission
import lib.permission.runtime.core.model.Permissions
import android.Manifest

internal class WifiFragmentJSLocationRequest(private val fragment: WifiFragmentJS) :
    View.OnClickListener {
    override fun onClick(view: View) {
        PermissionManager.getInstance()
            .request(Permissions.ofDangerous(Manifest.permission.ACCESS_FINE_LOCATION), object : PermissionCallback {
                // Runs only when the single requested permission is granted.
                override fun onAllPermissionOk(permissions: Array<Permission>) {
                    fragment.setWifiLoca(true)
                    fragment.getWifiList()
                }

                override fun onPermissionDenied(permissions: Array<Permission>) {
                    fragment.toSetting()
                }
            })
    }
}
