package com.gm.wifi.intelligence.ui.translate

import android.app.Activity
import com.gm.wifi.intelligence.dialog.JSBaseDialog

/** Tells that a permission was refused; its button runs the listener (which opens the settings). */
class LDPermissionsTipDialog(activity: Activity) :
    JSBaseDialog(activity, "权限提示", "拍照翻译需要相机和存储权限，请到设置中开启。") {
    private var listener: OnSelectQuitListener? = null

    interface OnSelectQuitListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun onSure() {
        listener?.sure()
    }
}
