/*
 * Supplies an RxUtils.OnEvent whose onEventClick has no body, so the event has no effect.
 */
package com.gm.wifi.intelligence.ui.main

import com.gm.wifi.intelligence.util.RxUtils

internal class WifiFragmentJSSignalClick : RxUtils.OnEvent {
    override fun onEventClick() {
    }
}
