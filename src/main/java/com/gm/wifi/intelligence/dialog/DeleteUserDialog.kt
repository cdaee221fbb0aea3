/*
 * Confirms revoking the user agreement. Tapping sure calls the listener given to setSureListen, if
 * one was set, before the base dialog closes.
 */
package com.gm.wifi.intelligence.dialog

import android.app.Activity

/** Asks to revoke the user agreement. */
class DeleteUserDialog(activity: Activity) :
    JSBaseDialog(activity, "撤销协议", "撤销后将退出应用，再次使用需重新同意协议，确定撤销吗？") {
    private var listen: OnClickListen? = null

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onSure() {
        listen?.onClickSure()
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
