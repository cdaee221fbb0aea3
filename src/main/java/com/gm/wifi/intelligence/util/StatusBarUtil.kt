package com.gm.wifi.intelligence.util

import android.app.Activity
import android.view.View

/**
 * The app's theme draws every screen under a translucent status bar; each top bar makes room for
 * it here.
 */
object StatusBarUtil {
    /**
     * Adds the status bar's height to the view's top padding.
     */
    @JvmStatic
    fun setPaddingSmart(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /**
     * Dark status bar icons, for a light top bar.
     */
    @JvmStatic
    fun darkMode(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
