package com.gm.wifi.intelligence.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /**
     * The install channel: the UMENG_CHANNEL meta-data of the manifest, empty when it has none.
     */
    @JvmStatic
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: ""
}
