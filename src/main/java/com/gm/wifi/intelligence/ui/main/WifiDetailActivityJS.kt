/*
 * Shows one network's name, signal bars, security and connection state. The values come from the
 * WifiInfo that actionStart puts in the intent.
 */
package com.gm.wifi.intelligence.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.util.StatusBarUtil
import com.gm.wifi.intelligence.wificore.WifiInfo

class WifiDetailActivityJS : JSBaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_wifi_detail

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.tv_detail_title))
    }

    override fun initData() {
        // Throws if the screen is started without this extra, so it should be opened through
        // actionStart.
        val info = intent.getSerializableExtra(EXTRA_INFO) as WifiInfo
        // The level is shown as a number of bars, e.g. level 3 gives 信号：3格; the last line depends
        // only on isConnected.
        findViewById<TextView>(R.id.tv_detail_info).text = "名称：${info.ssid}\n信号：${info.level}格\n加密：${info.security}\n" +
            if (info.isConnected) "已连接" else "未连接"
    }

    companion object {
        private const val EXTRA_INFO = "wifi_info"

        /**
         * Started from the fragment, not the activity; the activity is only the Intent's context.
         */
        fun actionStart(activity: Activity, wifiInfo: WifiInfo, fragment: Fragment) =
            fragment.startActivity(Intent(activity, WifiDetailActivityJS::class.java).putExtra(EXTRA_INFO, wifiInfo))
    }
}
