/*
 * Takes everything from the launching intent: the language line is built from two extras, and
 * Glide loads the "photos" extra as a file path. Nothing is returned to the caller.
 */
package com.gm.wifi.intelligence.ui.translate

import android.os.Bundle
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.util.StatusBarUtil

/** Shows the photo at "photos" and the chosen languages ("fromTxt" → "toTxt"). */
class LDTranslationActivity : JSBaseActivity() {
    override fun setLayoutId(): Int = R.layout.act_translation

    override fun initView(savedInstanceState: Bundle?) {
        val languages = findViewById<TextView>(R.id.tv_languages)
        // The language line itself takes the status-bar padding.
        StatusBarUtil.setPaddingSmart(this, languages)
        // A missing extra shows as the word null in the line, e.g. "null → 日语".
        languages.text = "${intent.getStringExtra("fromTxt")} → ${intent.getStringExtra("toTxt")}"
        Glide.with(this).load(intent.getStringExtra("photos")).into(findViewById(R.id.iv_photo))
    }

    override fun initData() {
    }
}
