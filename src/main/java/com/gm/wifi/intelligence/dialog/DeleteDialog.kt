package com.gm.wifi.intelligence.dialog

import android.app.Activity

/** Asks to delete the account: type 0 is the first prompt, 1 the last one. */
class DeleteDialog(activity: Activity, type: Int) : JSBaseDialog(
    activity, "注销账号",
    if (type == 0) "注销后将清除您在本应用的全部数据，是否继续？" else "注销后无法恢复，确定注销账号吗？"
) {
    private var listen: OnClickListen? = null

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onSure() {
        listen?.onClickAgree()
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
