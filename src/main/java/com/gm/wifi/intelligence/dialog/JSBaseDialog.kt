package com.gm.wifi.intelligence.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gm.wifi.intelligence.R

/**
 * The app's confirm dialogs: a title, a message, a text field that is hidden unless a dialog
 * shows it, and cancel and sure buttons. Sure runs onSure, then closes the dialog unless
 * closeOnSure says otherwise.
 */
abstract class JSBaseDialog(activity: Activity, private val title: String, private val content: String) :
    Dialog(activity, R.style.Theme_dialog) {
    protected open val closeOnSure: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        window!!.setLayout((context.resources.displayMetrics.widthPixels * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            onSure()
            if (closeOnSure) dismiss()
        }
    }

    protected abstract fun onSure()
}
