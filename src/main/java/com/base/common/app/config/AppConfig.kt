package com.base.common.app.config

import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.app.JSMyApplication

object AppConfig {
    /**
     * The umeng_enabled flag of the app's settings.
     */
    @JvmStatic
    fun isUmengEnabled(): Boolean = JSMyApplication.CONTEXT.resources.getBoolean(R.bool.umeng_enabled)
}
