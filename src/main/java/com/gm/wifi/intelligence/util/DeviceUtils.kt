/*
 * Gives the device's model name from Build.MODEL.
 */
package com.gm.wifi.intelligence.util

import android.os.Build

object DeviceUtils {
    @JvmStatic
    fun getModel(): String = Build.MODEL
}
