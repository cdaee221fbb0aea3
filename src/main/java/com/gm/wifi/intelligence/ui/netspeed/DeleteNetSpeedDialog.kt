/*
 * Builds a confirmation dialog for clearing speed test history, centred on a transparent
 * background and sized to a share of the screen width. onCreate loads the layout and the display
 * metrics and wires both buttons to one click handler. onAttachedToWindow then applies the width.
 * A caller registers an OnSelectButtonListener to be told when the user confirms.
 */
package com.gm.wifi.intelligence.ui.netspeed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.gm.wifi.intelligence.R

class DeleteNetSpeedDialog(private val activity: Activity) : Dialog(activity, R.style.Theme_dialog) {
    var dm: DisplayMetrics? = null
    var widthScale = 1.0f
    var width = 0
    var listener: OnSelectButtonListener? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = this.window
        widthScale = 0.9f
        // Relies on dm from onCreate, which Dialog.show runs before attaching the window. For
        // example, a screen 1080 px wide at 0.9 gives 972 px.
        width = if (widthScale == 0.0f) ViewGroup.LayoutParams.WRAP_CONTENT else (dm!!.widthPixels.toFloat() * widthScale).toInt()
        val params = window!!.attributes
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_netspeed_history)
        // Neither back nor a touch outside closes the dialog, so it ends only through one of its
        // two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dm = activity.resources.displayMetrics
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_sure).setOnClickListener(mClickListener())
        val mFlAContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        mFlAContainer.visibility = View.GONE
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure()
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_cancel -> dismiss()
                // The listener, if one is set, runs before the dialog is dismissed.
                R.id.tv_sure -> {
                    listener?.sure()
                    dismiss()
                }
            }
        }
    }
}
