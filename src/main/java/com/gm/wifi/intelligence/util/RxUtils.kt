package com.gm.wifi.intelligence.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    /**
     * A click listener that ignores a further tap on the same view within 500 ms.
     */
    @JvmStatic
    fun doubleClick(view: View, event: OnEvent) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= 500) {
                last = now
                event.onEventClick()
            }
        }
    }
}
