/*
 * Offers a newer version with its notes as the message. Sure opens downloadUrl through an
 * ACTION_VIEW intent, so whatever app handles the link takes over. For a forced update, the dialog
 * blocks every way of closing it.
 */
package com.gm.wifi.intelligence.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gm.wifi.intelligence.R

/** A newer version: the button opens downloadUrl; a mustUpdate one cannot be closed. */
class UpdateDialog(
    activity: Activity, versionId: String, versionBody: String,
    private val downloadUrl: String, private val mustUpdate: Boolean
) : JSBaseDialog(activity, "发现新版本 $versionId", versionBody) {
    /**
     * For a forced update, the dialog stays open after sure, so returning from the download still
     * shows it.
     */
    override val closeOnSure: Boolean
        get() = !mustUpdate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches close it only when the update is optional; the next
        // line also hides cancel for a forced one.
        setCancelable(!mustUpdate)
        if (mustUpdate) findViewById<View>(R.id.tv_cancel).visibility = View.GONE
        findViewById<TextView>(R.id.tv_sure).text = "立即更新"
    }

    override fun onSure() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
    }
}
