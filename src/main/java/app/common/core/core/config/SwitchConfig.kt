/*
 * Keeps the settings switch's on/off state in MmkvUtil under "switch_on"; each access reads or
 * writes it there through one shared instance.
 */
package app.common.core.core.config

import com.gm.wifi.intelligence.util.MmkvUtil

/**
 * The settings screen's switch, kept over MmkvUtil.
 */
class SwitchConfig private constructor() {
    var switchOn: Boolean
        get() = MmkvUtil.getBoolean("switch_on")
        set(value) = MmkvUtil.set("switch_on", value)

    companion object {
        private val instance = SwitchConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
