/*
 * Sets Glide's app-wide defaults. It picks a bitmap decode format from the device's RAM class,
 * locks the resulting options and installs them as every request's defaults. It also turns off
 * manifest module parsing.
 */
package com.gm.wifi.intelligence.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class JSMyGlideModule : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val format = run {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 1080x1920 bitmap takes
            // about 4.1 MB instead of 8.3 MB on low-RAM devices.
            if (activityManager.isLowRamDevice) {
                DecodeFormat.PREFER_RGB_565
            } else {
                DecodeFormat.PREFER_ARGB_8888
            }
        }
        configureOptions(requestOptions, format, builder)
    }

    @SuppressLint("CheckResult")
    private fun configureOptions(requestOptions: RequestOptions, format: DecodeFormat, builder: GlideBuilder) {
        // format changes requestOptions in place, so its return value can be ignored, which is why
        // CheckResult is suppressed.
        requestOptions.format(format)
        // Locking stops later changes to this shared default object.
        requestOptions.lock()
        builder.setDefaultRequestOptions(requestOptions)
    }

    override fun isManifestParsingEnabled(): Boolean {
        // Returning false makes Glide skip looking for GlideModule entries in the manifest, so
        // configuration comes from this annotated module.
        return false
    }
}
