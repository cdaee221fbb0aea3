/*
 * Formats a date by the given pattern in the device locale, using a new formatter on each call.
 */
package com.gm.wifi.intelligence.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    @JvmStatic
    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
