package com.gm.wifi.intelligence.util

object AppSizeUtils {
    /**
     * True when latest is a higher dotted version than current, compared part by part as numbers
     * ("1.10" is above "1.9"); a missing or non-numeric part counts as 0.
     */
    @JvmStatic
    fun isUpdata(current: String, latest: String): Boolean {
        val now = current.split(".")
        val next = latest.split(".")
        for (i in 0 until maxOf(now.size, next.size)) {
            val a = now.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = next.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (a != b) return b > a
        }
        return false
    }
}
