/*
 * Shows short or long toasts through the application context, so callers need no activity.
 */
package com.gm.wifi.intelligence.util

import android.widget.Toast
import com.gm.wifi.intelligence.app.JSMyApplication

object ToastUtils {
    @JvmStatic
    fun showShort(text: String) = Toast.makeText(JSMyApplication.CONTEXT, text, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showLong(text: String) = Toast.makeText(JSMyApplication.CONTEXT, text, Toast.LENGTH_LONG).show()
}
