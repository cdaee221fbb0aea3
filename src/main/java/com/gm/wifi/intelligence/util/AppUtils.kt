/*
 * Looks up the installed package's versionName through the application context; a null name comes
 * back as empty text.
 */
package com.gm.wifi.intelligence.util

import com.gm.wifi.intelligence.app.JSMyApplication

object AppUtils {
    @JvmStatic
    fun getAppVersionName(): String {
        val context = JSMyApplication.CONTEXT
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
