package app.common.core.core.config

import com.gm.wifi.intelligence.util.MmkvUtil

object SpHelper {
    /**
     * Whether the user has accepted the agreements; cleared when the account is deleted or the
     * agreement revoked.
     */
    @JvmStatic
    fun setUnlocked(unlocked: Boolean) = MmkvUtil.set("unlocked", unlocked)
}
