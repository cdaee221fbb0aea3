/*
 * Sets a title bar through WebHelperJS and shows the version name with a V in front, e.g. 1.2.0
 * shows as V1.2.0.
 */
package com.gm.wifi.intelligence.ui.mine

import android.os.Bundle
import android.widget.TextView
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.ui.web.WebHelperJS
import com.gm.wifi.intelligence.util.AppUtils

/** The app's name and version. */
class AboutUsActivityJS : JSBaseActivity() {
    override fun setLayoutId(): Int = R.layout.js_activity_about

    override fun initView(savedInstanceState: Bundle?) {
        WebHelperJS.initTop(this, "关于我们")
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getAppVersionName()
    }

    /**
     * Nothing to load; all content is set in initView.
     */
    override fun initData() {
    }
}
