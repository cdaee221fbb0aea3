/*
 * Keeps the history as one JSON array string under a single MMKV key, and each add reads, prepends
 * to and rewrites the whole array.
 */
package com.gm.wifi.intelligence.ui.netspeed

import com.gm.wifi.intelligence.util.MmkvUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The saved speed-test results, newest first, kept as a JSON list. */
object NetSpeedHistoryUtils {
    private const val KEY = "net_speed_history"

    fun getNetSpeedList(): MutableList<NetSpeedBean> =
        Gson().fromJson(MmkvUtil.getString(KEY), object : TypeToken<MutableList<NetSpeedBean>>() {}.type) ?: mutableListOf()

    fun addNetSpeed(bean: NetSpeedBean) {
        // The newest record goes to index 0, which is what keeps the list newest first.
        MmkvUtil.set(KEY, Gson().toJson(getNetSpeedList().apply { add(0, bean) }))
    }

    fun clear() = MmkvUtil.set(KEY, null)
}
