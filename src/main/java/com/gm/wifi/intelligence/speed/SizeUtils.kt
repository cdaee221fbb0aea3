package com.gm.wifi.intelligence.speed

import java.util.Locale

object SizeUtils {
    class SizeAndUnit(val value: Double, val unit: String)

    /** KB/s as a value with its unit: MB/s from 1024 KB/s up. */
    @JvmStatic
    fun formartkbSize(kb: Long): SizeAndUnit =
        if (kb >= 1024) SizeAndUnit(kb / 1024.0, "MB/s") else SizeAndUnit(kb.toDouble(), "KB/s")

    /** Two decimals, always with a dot. */
    @JvmStatic
    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)
}
