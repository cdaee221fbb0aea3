/*
 * Shows a frame animation in a window pinned to the bottom of the screen, as wide as the screen
 * and as tall as its content. The animation starts once the layout is inflated in onCreate, and
 * onDestroy stops it only if it is still running.
 */
package com.gm.wifi.intelligence.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.gm.wifi.intelligence.R

class UsageDialogActivityJS : AppCompatActivity() {
    private var drawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        val imageView = findViewById<ImageView>(R.id.iv_usage_anim)
        // Throws if the image's drawable is not an AnimationDrawable.
        drawable = imageView.drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (drawable != null) {
            if (drawable!!.isRunning) {
                drawable!!.stop()
            }
        }
    }
}
