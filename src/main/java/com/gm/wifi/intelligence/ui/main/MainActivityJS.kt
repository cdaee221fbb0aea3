/*
 * Builds the launcher screen. It pads the container below the status bar, puts WifiFragmentJS into
 * it on a fresh start, and wires three views through RxUtils.doubleClick. Each view starts its own
 * class through ActivityLauncher.
 */
package com.gm.wifi.intelligence.ui.main

import android.app.Activity
import android.os.Bundle
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.ui.mine.MineActivityJS
import com.gm.wifi.intelligence.ui.netspeed.NetSpeedActivity
import com.gm.wifi.intelligence.ui.translate.CameraNewFragment
import com.gm.wifi.intelligence.util.RxUtils
import com.gm.wifi.intelligence.util.StatusBarUtil
import lib.core.core.common.ActivityLauncher

/**
 * The launcher: the Wi-Fi screen, with one entry each to the speed test, the camera translation
 * and the settings.
 */
class MainActivityJS : JSBaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.fl_container))
        StatusBarUtil.darkMode(this)
        // After recreation the fragment manager restores the existing WifiFragmentJS. Replacing it
        // again would create a second instance and drop the restored state.
        if (savedInstanceState == null) {
            // commitNow adds the fragment synchronously, so its view exists before initView
            // returns.
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, WifiFragmentJS()).commitNow()
        }
        entry(R.id.tv_net_speed, NetSpeedActivity::class.java)
        entry(R.id.tv_camera, CameraNewFragment::class.java)
        entry(R.id.tv_mine, MineActivityJS::class.java)
    }

    /**
     * Each call captures its own clazz, so the three listeners start different screens.
     */
    private fun entry(id: Int, clazz: Class<out Activity>) {
        RxUtils.doubleClick(findViewById(id), object : RxUtils.OnEvent {
            override fun onEventClick() = ActivityLauncher.start(this@MainActivityJS, clazz)
        })
    }

    /**
     * Nothing to load here; the fragment runs its own scanning.
     */
    override fun initData() {
    }
}
