package com.gm.wifi.intelligence.ui.web

import android.app.Activity
import android.widget.TextView
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.util.StatusBarUtil
import lib.core.core.common.ActivityLauncher

object WebHelperJS {
    /** Opens the backend's page for [key] in WebActivityJS, titled [title]. */
    @JvmStatic
    fun showWeb(activity: Activity, key: String, title: String) {
        ActivityLauncher.start(activity, WebActivityJS::class.java, arrayOf(Pair("key", key), Pair("title", title)))
    }

    /** Sets up the top bar (layout mine_top_bar) of the settings' sub-screens. */
    @JvmStatic
    fun initTop(activity: Activity, title: String?) {
        StatusBarUtil.setPaddingSmart(activity, activity.findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(activity)
        activity.findViewById<TextView>(R.id.tv_title).text = title
        activity.findViewById<android.view.View>(R.id.iv_back).setOnClickListener { activity.finish() }
    }
}
